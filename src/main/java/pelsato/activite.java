/*
 * Models one timetable activity as a rectangle in the course grid, built from a day, a start
 * minute, a duration and a numeric type code, with pixel bounds from the GrilleCours layout
 * values. The type code selects the short and long labels, the category group and the drawing
 * colours. A conflict is kept as a link to another activite. conflictsWith checks overlap by
 * rectangle intersection and hands the check to the exchangeable subclass when the other side has
 * alternative times. drawBlock paints the block, optionally shifted down by whole block heights,
 * and containsPoint applies the same shift for hit testing.
 */
package pelsato;

import app.socket.ConnexionServeur;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class activite extends Rectangle {
   private int jour;
   private int debut;
   private int duree;
   private int type;
   private boolean offertADistance = false;
   private activite activiteEnConflit;
   private int décalageVertical = 0;
   private Color LIGHT_BLUE = new Color(51, 153, 255);

   // debut is in minutes since midnight; the grid starts at 8:00 (480 minutes)
   activite(int jour, int debut, int duree, int type, boolean offertADistance) {
      // x is the day column (day 1 is the first), inset one pixel, and y scales the minutes after
      // 8:00 by hauteurRangee per hour. Example: with hauteurRangee 40, debut 570 (9:30) gives y =
      // debHaut + 60, and duree 90 gives height 40*90/60 - 2 = 58, never below zero.
      super(GrilleCours.debGauche + GrilleCours.largeurCol * (jour - 1) + 1, GrilleCours.debHaut + GrilleCours.hauteurRangee * (debut - 480) / 60, GrilleCours.largeurCol - 2, Math.max(0, GrilleCours.hauteurRangee * duree / 60 - 2));
      this.jour = jour;
      this.debut = debut;
      this.duree = duree;
      this.type = type;
      this.offertADistance = offertADistance;
   }

   public final boolean isProject() {
      return this.type == 18 || this.type == 24;
   }

   public final boolean isCourse() {
      return this.type == 2 || this.type == 1 || this.type == 0;
   }

   public final boolean isIntensive() {
      return this.type == 1;
   }

   public final boolean isIntensiveType() {
      return isIntensive();
   }

   public static boolean isLabType(int type) {
      return Theme.isInRange(type, 11, 13) || type == 16 || type == 17 || type == 3;
   }

   /**
    * Recomputes only x and width after the column layout changes; y and height keep their values
    * from construction.
    */
   public void refreshBounds() {
      this.x = GrilleCours.debGauche + GrilleCours.largeurCol * (this.jour - 1) + 1;
      this.width = GrilleCours.largeurCol - 2;
   }

   /**
    * Returns 0 to 3 for grouped types and -1 for anything else, including 14 and 25, which still
    * have labels.
    */
   static int categoryOf(int type) {
      switch(type) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 11:
      case 15:
      case 18:
      case 19:
      case 24:
         return 0;
      case 3:
      case 8:
      case 9:
      case 16:
      case 17:
      case 20:
      case 21:
      case 22:
      case 23:
         return 1;
      case 5:
      case 6:
      case 10:
      case 12:
         return 3;
      case 7:
      case 13:
         return 2;
      default:
         return -1;
      }
   }

   public static boolean accepteCategorie(int type) {
      return categoryOf(type) != -1;
   }

   public final activite getConflict() {
      return this.activiteEnConflit;
   }

   public final String getShortLabel() {
      // Types 1 and 2 share the label "Cours", and 14 or any unlisted type gives an empty string.
      switch(this.type) {
      case 0:
         return "AT";
      case 1:
         return "Cours";
      case 2:
         return "Cours";
      case 3:
         return "Lab";
      case 4:
         return "TP";
      case 5:
         return "TP/2";
      case 6:
         return "TPLab";
      case 7:
         return "TP";
      case 8:
         return "TPL";
      case 9:
         return "TPL";
      case 10:
         return "TP";
      case 11:
         return "Lab";
      case 12:
         return "Lab/2";
      case 13:
         return "Lab";
      case 14:
      default:
         return "";
      case 15:
         return "TPlab";
      case 16:
         return "Lab";
      case 17:
         return "Lab";
      case 18:
         return "Pr";
      case 19:
         return "St";
      case 20:
         return "TP";
      case 21:
         return "TP";
      case 22:
         return "TP";
      case 23:
         return "TP";
      case 24:
         return "PR";
      case 25:
         return "IN";
      }
   }

   protected final String getLongLabel() {
      switch(this.type) {
      case 0:
         return "Atelier";
      case 1:
         return "Cours intensif";
      case 2:
         return "Cours";
      case 3:
         return "Labo C";
      case 4:
         return "TP";
      case 5:
         return "TP/2";
      case 6:
         return "TP-Labo/2";
      case 7:
         return "TP A+B";
      case 8:
         return "TP-LABO A";
      case 9:
         return "TP-LABO B";
      case 10:
         return "TP/2*";
      case 11:
         return "Labo";
      case 12:
         return "Labo/2";
      case 13:
         return "Labo A+B";
      case 14:
      default:
         return "";
      case 15:
         return "TP/Labo";
      case 16:
         return "Labo A";
      case 17:
         return "Labo B";
      case 18:
         return "Projet";
      case 19:
         return "Stage";
      case 20:
         return "TP C";
      case 21:
         return "TP A";
      case 22:
         return "TP B";
      case 23:
         return "TP D";
      case 24:
         return "MemPrj";
      case 25:
         return "Autre";
      }
   }

   public void clearConflict() {
      // The link is cleared before recursing, so the partner's call finds null here and the mutual
      // recursion stops after one step.
      activite conflict = this.activiteEnConflit;
      this.activiteEnConflit = null;
      if (conflict != null) {
         conflict.clearConflict();
      }

   }

   protected final String formatStart() {
      // Splits minutes since midnight into hours and minutes, so 570 becomes 9 and 30.
      return ConnexionServeur.padNumber(this.debut / 60, 2) + ":" + ConnexionServeur.padNumber(this.debut % 60, 2);
   }

   protected final String formatEnd() {
      return ConnexionServeur.padNumber((this.debut + this.duree) / 60, 2) + ":" + ConnexionServeur.padNumber((this.debut + this.duree) % 60, 2);
   }

   public String formatRange() {
      return this.formatStart() + "-" + this.formatEnd();
   }

   public boolean hasConflict() {
      return this.activiteEnConflit != null;
   }

   public boolean conflictsWith(activite other, String sigle) {
      // Intensive activities (type 1) on day 6 never conflict. An exchangeable other runs the
      // check itself with this as argument, so each of its options is tested.
      if (this.jour == 6 && this.type == 1) {
         return false;
      } else if (other instanceof activiteEchangeable) {
         return other.conflictsWith(this, sigle);
      } else {
         return this.intersects(other);
      }
   }

   public final boolean sameSlot(activite other) {
      return this.jour == other.jour && this.debut == other.debut && this.duree == other.duree;
   }

   public final String describe() {
      // Day -1 describes nothing, intensive day-6 activities show just " intensif", and others
      // show the day abbreviation and time range.
      if (this.jour == -1) {
         return "";
      } else {
         return this.jour == 6 && this.type == 1 ? " intensif" : Theme.dayAbbreviations[this.jour] + " " + this.formatRange();
      }
   }

   public final int getDay() {
      return this.jour;
   }

   public final int getStart() {
      return this.debut;
   }

   public final void setConflict(activite conflict) {
      this.activiteEnConflit = conflict;
   }

   public final void clearConflictRef() {
      this.activiteEnConflit = null;
   }

   public void drawContent(Graphics g, String courseCode) {
      // Blocks under 28 pixels tall get one line with label and code; taller blocks put the label
      // and the code on two lines.
      if (this.height < 28) {
         String text = this.getLongLabel() + ": " + courseCode;
         Theme.fitFont(g, text, this.width - 5);
         // Activities offered at a distance switch to the bold font, and the text is fitted again
         // for that font.
         if (this.offertADistance) {
            g.setFont(Theme.fontBold11);
            Theme.fitFont(g, text, this.width - 5);
         }

         g.drawString(text, this.x + 5, this.y + 14);
      } else {
         String text = this.getLongLabel();
         Theme.fitFont(g, text, this.width - 5);
         g.drawString(text, this.x + 5, this.y + 15);
         Theme.fitFont(g, courseCode, this.width - 5);
         g.drawString(courseCode, this.x + 5, this.y + 26);
      }
   }

   public void drawBlock(Graphics g, String courseCode, boolean highlighted) {
      int savedY = this.y;
      // Shifts by whole block heights, so shift 1 with hauteurRangee 40 and duree 90 moves the
      // block 60 pixels down. y is restored at the end so the stored bounds stay unshifted.
      this.y += this.décalageVertical * (GrilleCours.hauteurRangee * this.duree / 60);
      Font savedFont = g.getFont();
      g.setFont(Theme.fontBold12);
      g.setColor(Color.lightGray);
      g.fill3DRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2, false);
      // Course types 1 and 2 fill dark blue, and every other type fills light blue.
      g.setColor(this.type != 1 && this.type != 2 ? this.LIGHT_BLUE : Color.blue);
      g.fillRect(this.x + 3, this.y + 3, this.width - 6, this.height - 6);
      if (highlighted) {
         g.setColor(Color.magenta);
      }

      g.drawRect(this.x + 4, this.y + 4, this.width - 8, this.height - 8);
      g.drawRect(this.x + 5, this.y + 5, this.width - 10, this.height - 10);
      // Text colour contrasts with the fill, and activities offered at a distance use yellow
      // instead.
      g.setColor(this.type != 1 && this.type != 2 ? Color.blue : Color.cyan);
      if (this.offertADistance) {
         g.setColor(Color.YELLOW);
      }

      this.drawContent(g, courseCode);
      g.setFont(savedFont);
      this.y = savedY;
   }

   public final void setVerticalShift(int shift) {
      this.décalageVertical = shift;
   }

   public final boolean containsPoint(int px, int py) {
      // Applies the same shift as drawBlock, so a click hits the block where it is drawn and not
      // its stored bounds.
      Rectangle shifted = new Rectangle(this.x, this.y + this.décalageVertical * (GrilleCours.hauteurRangee * this.duree / 60), this.width, this.height);
      return shifted.contains(px, py);
   }
}
