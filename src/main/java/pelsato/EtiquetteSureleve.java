/*
 * Label whose frame is a raised bevel from draw3DRect with raised set to true, drawn in coul3D
 * between the background fill and the text.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class EtiquetteSureleve extends EtiquetteSimple {

   EtiquetteSureleve(String s, Color c1, Color c2, Color  c3, int i1, int i2,int i3, int i4, int i5) {
      super(s,c1,c2,c3,i1,i2, i3,i4,i5);
   }

   @Override
   public final void paintControl(Graphics g) {
      if (!estVisible) return;
      fillBackground(g);
      g.setColor(coul3D);
      g.draw3DRect(x, y, width, height, true);
      drawText(g);
   }

};
