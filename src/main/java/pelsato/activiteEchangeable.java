/*
 * Activity offered at several alternative times. Each time is an activiteFixe in lesHoraires, with
 * a Boolean at the same index in affiche that says whether it is still shown. conflictsWith hides
 * options that clash with another activity and records a conflict only when none is left;
 * clearConflict shows them all again. Drawing, hit testing and bound refresh use only the shown
 * options.
 */
package pelsato;

import java.awt.Graphics;
import java.util.Vector;

class activiteEchangeable extends activite {
   /**
    * lesHoraires and affiche grow together in the constructor and addOption, so one index refers
    * to the same option in both.
    */
   private Vector lesHoraires = new Vector(2, 2);
   private Vector affiche = new Vector(2, 2);
   private boolean offertADistance = false;

   activiteEchangeable(int jour, int debut, int duree, int type, boolean offertADistance) {
      super(jour, debut, duree, type, offertADistance);
      this.lesHoraires.addElement(new activiteFixe(jour, debut, duree, type, offertADistance));
      this.affiche.addElement(Boolean.TRUE);
      this.offertADistance = offertADistance;
   }

   public final void addOption(int jour, int debut, int duree, int type, boolean offertADistance) {
      this.lesHoraires.addElement(new activiteFixe(jour, debut, duree, type, offertADistance));
      this.affiche.addElement(Boolean.TRUE);
      // The flag keeps the value from the last call, although each option stores its own.
      this.offertADistance = offertADistance;
   }

   /**
    * An index out of range gives null; activiteDouble uses this to check whether a second half
    * exists.
    */
   public final activite getOption(int index) {
      if (index >= 0 && index < this.lesHoraires.size()) {
         return (activite)this.lesHoraires.elementAt(index);
      } else {
         return null;
      }
   }

   private void setShown(int index, boolean shown) {
      if (index >= 0 && index < this.lesHoraires.size()) {
         this.affiche.setElementAt(shown, index);
      }
   }

   public final Vector getOptions() {
      return this.lesHoraires;
   }

   @Override
   public final boolean hasConflict() {
      // Any hidden option counts as a conflict, even when the conflict link itself is null.
      for(int i = 0; i < this.lesHoraires.size(); ++i) {
         if (!this.isShown(i)) {
            return true;
         }
      }

      return false;
   }

   private boolean isShown(int index) {
      if (index < this.affiche.size() && index >= 0) {
         Boolean shown = (Boolean)this.affiche.elementAt(index);
         return shown;
      } else {
         return false;
      }
   }

   @Override
   public boolean contains(int px, int py) {
      for(int i = 0; i < this.lesHoraires.size(); ++i) {
         activite option = (activite)this.lesHoraires.elementAt(i);
         if (this.isShown(i) && option.contains(px, py)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean conflictsWith(activite other, String sigle) {
      // Collects the options that are hidden or clash with the other activity
      int[] blocked = new int[this.lesHoraires.size()];
      int blockedCount = 0;

      for(int i = 0; i < this.lesHoraires.size(); ++i) {
         activite option = (activite)this.lesHoraires.elementAt(i);
         if (!this.isShown(i)) {
            blocked[blockedCount++] = i;
         } else if (option.conflictsWith(other, sigle)) {
            blocked[blockedCount++] = i;
         }
      }

      // A real conflict only when no option is left; otherwise just hide the clashing ones
      boolean allBlocked;
      // Example with three options: if two clash, one is still shown, so the two are hidden and
      // false is returned. If the third was already hidden, all three count and the links are set
      // both ways.
      if (allBlocked = this.lesHoraires.size() == blockedCount) {
         this.setConflict(other);
         other.setConflict(this);
      } else {
         for(int i = 0; i < blockedCount; ++i) {
            this.setShown(blocked[i], false);
         }
      }

      return allBlocked;
   }

   @Override
   public final void clearConflict() {
      for(int i = 0; i < this.lesHoraires.size(); ++i) {
         if (!this.isShown(i)) {
            activite option = (activite)this.lesHoraires.elementAt(i);
            // Clears each hidden option's own link before showing it again; the final call clears
            // this object's link without calling back into the partner.
            option.clearConflict();
            this.setShown(i, true);
         }
      }

      this.clearConflictRef();
   }

   @Override
   public final void drawBlock(Graphics g, String courseCode, boolean highlighted) {
      for(int i = 0; i < this.lesHoraires.size(); ++i) {
         if (this.isShown(i)) {
            activite option = (activite)this.lesHoraires.elementAt(i);
            option.drawBlock(g, courseCode, highlighted);
         }
      }

   }

   @Override
   public final void refreshBounds() {
      for(int i = 0; i < this.lesHoraires.size(); ++i) {
         if (this.isShown(i)) {
            activite option = (activite)this.lesHoraires.elementAt(i);
            option.refreshBounds();
         }
      }

   }
}
