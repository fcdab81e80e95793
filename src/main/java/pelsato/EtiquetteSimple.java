/*
 * Draws a text label inside the bounds held by Controle: a background fill, an optional blue
 * underline, and text placed by a justification code. When ajusterLargeur is set and the text is
 * wider than the box, drawText shortens it with an ellipsis. It cuts from the start or the end
 * depending on couperAuDébut. The subclasses reuse fillBackground and drawText and differ only in
 * their frame.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class EtiquetteSimple extends Controle {

   protected int justification;
   protected Font police;
   protected boolean souligne = false;
   protected boolean ajusterLargeur = false;
   protected boolean couperAuDébut = false;
   /**
    * Width of "..." is measured at the first truncation in the current font; -1 means not yet measured.
    */
   private int largeurPointsSuspension = -1;
   
   public static EtiquetteSimple copy(EtiquetteSimple e) {
      return new EtiquetteSimple(e);
   }

   protected final void fillBackground(Graphics g) {
      g.setColor(coulRemplissage);
       g.fillRect(x, y, width, height);
   }

   protected final void drawText(Graphics g) {
      if (!estVisible) return;
      g.setFont(police);
      if (leTexte == null) leTexte = "";
      int largeurTexte = g.getFontMetrics().stringWidth(leTexte);
      // The shortened text is stored back in leTexte, so later paints start from the already
      // shortened string.
      if (largeurTexte > width && ajusterLargeur) {
         if (couperAuDébut) {
            if (largeurPointsSuspension == -1)
                largeurPointsSuspension = g.getFontMetrics().stringWidth("...");
            if (leTexte.length() > 1) {
             int largeurSuspension;
                // Characters come off the front until the rest plus "..." fits; with width 50 and
                // a 9-pixel ellipsis, the loop stops once the text is 41 pixels or less.
                do {
                         leTexte = leTexte.substring(1);
                         largeurSuspension = g.getFontMetrics().stringWidth(leTexte);
                } while (leTexte.length() > 0 && largeurSuspension + largeurPointsSuspension > width);
                }
            leTexte ="..." + leTexte.trim();
         } else {
           if (largeurPointsSuspension == -1)
               largeurPointsSuspension = g.getFontMetrics().stringWidth("...");
            if (leTexte.length() > 0) {
               int largeurSuspension;
               do {
                       leTexte = leTexte.substring(0, leTexte.length() - 1);
                       largeurSuspension = g.getFontMetrics().stringWidth(leTexte);
               } while (leTexte.length() > 0 && largeurSuspension + largeurPointsSuspension > width);
            }
            
            leTexte = leTexte.trim() + "...";
         }
      }
      largeurTexte = g.getFontMetrics().stringWidth(leTexte);
      g.setColor(coulTexte);
      int indiceX;
      // 1 : gauche, 2 : droite, 3 : centre
      switch (justification) {
         case 1:
            g.drawString(leTexte, x + 2, y + height - 4);
            break;
         case 3:
            indiceX = x + (width - largeurTexte) / 2;
            g.drawString(leTexte, indiceX, y + height - 4);
            break;

         case 2 :
            // Right edge minus one: x 10, width 40 and a 30-pixel text start at 19; a negative
            // result falls back to x.
            indiceX = x + width - 1 - largeurTexte;
            if(indiceX<0)indiceX=x;
            g.drawString(leTexte, indiceX, y + height - 4);
            break;
      }
   }

   @Override
   public void paintControl(Graphics g) {
      if (!estVisible) return;
      g.setColor(coulRemplissage);
      g.fillRect(x, y, width, height);
      g.setColor(coul3D);
      drawText(g);
      // The underline spans the text width measured in police, three pixels above the bottom edge.
      if(souligne==true) {
         g.setColor(Color.blue);
         FontMetrics fm = g.getFontMetrics(police);
         int largeurTexte = fm.stringWidth(leTexte);
         g.drawLine(x, y+height-3, x+largeurTexte, y+height-3);   
      }
        
   }


   /**
    * i5 is the justification, and the font defaults to Theme.fontPlain10.
    */
   EtiquetteSimple(String s, Color c1, Color c2, Color c3, int i1, int i2,int i3, int i4, int i5) {
      super(s,false,c1, c2,c3,i1,i2,i3,i4);
      this.justification = i5; 
      this.police = Theme.fontPlain10;
   }

   EtiquetteSimple(Font policeCaractères, String s, Color c1, Color c2, Color c3, int i1, int i2,int i3, int i4, int i5) {
      super(s, false, c1, c2,c3,i1,i2,i3,i4);
      this.justification = i5; 
      this.police = policeCaractères;
   }

   /**
    * The copy keeps the text, colors, size, justification and font and sits one pixel higher; the
    * underline and fitting flags stay false.
    */
   private EtiquetteSimple(EtiquetteSimple e) {
      super(e.leTexte, false, e.coul3D, e.coulTexte, e.coulRemplissage,
            e.x, e.y - 1, e.width, e.height);
      justification = e.justification;
      police = e.police;
   }

   public final void setPolice(Font p) {
       police = p;
       // The cached ellipsis width depends on the font, so it is measured again at the next
       // truncation.
       largeurPointsSuspension = -1;
   }
       
};
