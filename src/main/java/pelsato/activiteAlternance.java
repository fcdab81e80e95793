/*
 * Activity that alternates with another. When two alternances overlap, one is hidden and the other
 * draws both course codes in its own block, and the two are tied by a conflict link set both ways.
 * clearConflict undoes this on both sides.
 */
package pelsato;

import java.awt.Graphics;

class activiteAlternance extends activite {
   boolean afficheMoi = true;
   String sigleConflit = "";

   activiteAlternance(int jour, int debut, int duree, int type, boolean offertADistance) {
      super(jour, debut, duree, type, offertADistance);
   }

   @Override
   public final void drawBlock(Graphics g, String courseCode, boolean highlighted) {
      // A hidden block draws nothing, since the visible partner shows its code.
      if (this.afficheMoi) {
         super.drawBlock(g, courseCode, highlighted);
      }

   }

   @Override
   public final void drawContent(Graphics g, String courseCode) {
      boolean inConflict = this.getConflict() != null;
      String suffix = "";
      if (this.height < 28) {
         String shown = courseCode;
         if (inConflict) {
            // The course code needs at least 6 characters, or substring throws
            // StringIndexOutOfBoundsException; the partner code may be shorter.
            shown = courseCode.substring(0, 6);
            suffix = "/" + this.sigleConflit.substring(0, Math.min(6, this.sigleConflit.length()));
         }

         g.drawString(this.getLongLabel() + " : " + shown + suffix, this.x + 7, this.y + 11);
      } else {
         g.drawString("Alternance " + this.getLongLabel(), this.x + 7, this.y + 14);
         g.drawString(courseCode + (inConflict ? " et" : ""), this.x + 7, this.y + 26);
         if (inConflict) {
            g.drawString(this.sigleConflit, this.x + 7, this.y + 38);
         }
      }

   }

   @Override
   public final boolean conflictsWith(activite other, String sigle) {
      // A hidden alternance never reports a conflict.
      if (!this.afficheMoi) {
         return false;
      } else if (other instanceof activiteEchangeable) {
         return other.conflictsWith(this, sigle);
      } else if (!(other instanceof activiteAlternance)) {
         return this.intersects(other);
      } else {
         // Two overlapping alternances share one block: hide the other and show both codes here
         if (this.intersects(other)) {
            ((activiteAlternance)other).afficheMoi = false;
            this.sigleConflit = sigle;
            this.setConflict(other);
            other.setConflict(this);
         }

         // Overlapping alternances are merged, not reported, so this branch returns false even
         // after linking them.
         return false;
      }
   }

   @Override
   public final void clearConflict() {
      activite conflict = this.getConflict();
      this.clearConflictRef();
      // Restores visibility and clears the partner code here; the recursive call does the same for
      // the partner and stops because this link is already null.
      this.afficheMoi = true;
      this.sigleConflit = "";
      if (conflict != null) {
         conflict.clearConflict();
      }

   }
}
