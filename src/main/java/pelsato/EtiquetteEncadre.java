/*
 * Label that fills its background, outlines its bounds with a plain coul3D rectangle, then draws
 * the text on top; nothing is painted while hidden.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class EtiquetteEncadre extends EtiquetteSimple {

   EtiquetteEncadre(String s, Color c1, Color c2, Color c3, int i1,int i2,int i3, int i4, int i5) {
      super(s,c1,c2,c3,i1,i2, i3,i4,i5);
   }

   @Override
   public  void paintControl(Graphics g) {
      if (!estVisible) return;
      fillBackground(g);
      g.setColor(coul3D);
      g.drawRect(x, y, width, height);
      drawText(g);
   }

};
