/*
 * Framed label that draws a white rectangle shifted one pixel right and down before the coul3D
 * rectangle at its own position, leaving a light edge along the bottom and right.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class EtiquetteEncadreBas extends EtiquetteEncadre {

   EtiquetteEncadreBas(String s, Color c1, Color c2, Color c3, int i1,int i2,int i3, int i4, int i5) {
      super(s,c1,c2,c3,i1,i2, i3,i4,i5);
   }

   @Override
   public final void paintControl(Graphics g) {
      if (!estVisible) return;
      fillBackground(g);
      g.setColor(Color.white);
      g.drawRect(x+1, y+1, width, height);
      g.setColor(coul3D);
      g.drawRect(x, y, width, height);
      drawText(g);
   }

};
