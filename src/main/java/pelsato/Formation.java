/*
 * Extends a course requirement with placement data (slot, rank, position) and catalog references:
 * a level, a name reference found from the profile, a short reference, kind and mode characters, a
 * basic flag and a numeric type. The one-argument constructor builds a placeholder marked with -1
 * and 'X', while the full constructor fills every field from a diagnostic form. The isSpecial
 * tests classify type 4 entries by code prefixes and suffixes, and several of them build on one
 * another. estReussie links a placement back to a choice in the current record.
 */
package pelsato;

class Formation extends CourseRequirement {
   private int slot = -1;
   private int rank = -1;
   private int position = -1;
   private int level = 0;
   private int hours = 1;
   private int nameRef = 0;
   protected int shortRef = 0;
   private char kind = 'C';
   private char mode = 'B';
   private boolean basic = true;
   private int variant = 0;
   private int extra = 0;
   private String label = "";
   private int type = 0;
   private boolean flagged = false;

   /**
    * In these placeholder marks, hours -1 makes toString drop the hours and B/O columns, 'X' hides
    * mode and kind, and a nameRef or shortRef of -1 makes the name getters return empty strings.
    */
   Formation(String code) {
      super(code, "");
      this.slot = -1;
      this.rank = -1;
      this.position = -1;
      this.level = -1;
      this.hours = -1;
      this.nameRef = -1;
      this.shortRef = -1;
      this.kind = 'X';
      this.mode = 'X';
      this.basic = false;
      this.variant = -1;
      this.extra = 0;
      this.type = -1;
      this.flagged = false;
      this.label = "";
   }

   Formation(DiagnosticForm form, int semester, String code, int levelIdx, String profile, int subLevel,
             char year, char candidate, char convert, String status, int eligibility) {
      super(code, status, form);
      this.level = levelIdx;
      this.extra = 0;
      this.hours = CourseCatalog.getHours(code);
      this.nameRef = form.findLevelIndex(profile);
      this.shortRef = subLevel;
      this.kind = year;
      this.mode = candidate;
      // Only the character 'B' counts as basic; any other value, including a space, leaves basic
      // false.
      this.basic = convert == 'B';
      this.variant = eligibility;
      this.type = semester;
      this.rank = -1;
      this.position = -1;
      this.flagged = false;
      this.label = status;
      // Type 2 entries that are not marked 'B' get a minimum grade and are flagged
      if (this.type == 2 && !this.basic) {
         this.setMinGrade(form.getMaxWidth());
         this.flagged = true;
      }

   }

   public final int getCode2() {
      // Packs level and variant into one number, so level 3 with variant 7 gives 307.
      return this.level * 100 + this.variant;
   }

   public final int getExtra() {
      return this.extra;
   }

   public final int getNameRef() {
      return this.nameRef;
   }

   public final void setSlot(int slot) {
      this.slot = slot;
   }

   public final int getSlot() {
      return this.slot;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   public final int getPosition() {
      return this.position;
   }

   /**
    * Placed on a choice of the current record whose attempt is passed.
    */
   public final boolean estReussie() {
      // A position of -1 means nothing is placed and gives false. Otherwise the choice at that
      // position in the current record must exist and pass Choix.isValid.
      Choix choix = this.position == -1 ? null : acces.getCheminementCourant().getCurrent().getChoix(this.position);
      return choix != null && choix.isValid();
   }

   public final void setRank(int rank) {
      this.rank = rank;
   }

   public final int getLevel() {
      return this.level;
   }

   public final int getType() {
      return this.type;
   }

   public final boolean isFlagged() {
      return this.flagged;
   }

   /**
    * The argument is ignored; the call only sets the type to 4, which is what the isSpecial code
    * tests require.
    */
   public final void markSpecial(int value) {
      this.type = 4;
   }

   /**
    * Clears placement only; catalog references, type and flags are kept.
    */
   public final void resetSlots() {
      this.slot = -1;
      this.rank = -1;
      this.position = -1;
   }

   /**
    * Copies the superclass state first and then every field here, so the copy keeps the same
    * placement as well.
    */
   protected final void copyFrom2(Formation other) {
      super.copyFrom(other);
      this.slot = other.slot;
      this.rank = other.rank;
      this.position = other.position;
      this.level = other.level;
      this.hours = other.hours;
      this.nameRef = other.nameRef;
      this.shortRef = other.shortRef;
      this.kind = other.kind;
      this.mode = other.mode;
      this.basic = other.basic;
      this.variant = other.variant;
      this.extra = other.extra;
      this.type = other.type;
      this.flagged = other.flagged;
      this.label = other.label;
   }

   public final void setExtra(int extra) {
      this.extra = extra;
   }

   public final boolean isUsable() {
      // Because && binds tighter than ||, type 1 entries are always usable, and any other entry
      // needs a nameRef that is set and strictly below the catalog's last level index.
      return this.isTypeOne() || this.nameRef != -1 && this.nameRef < this.getCatalog().getLastLevelIndex();
   }

   public final boolean isTypeOne() {
      return this.type == 1;
   }

   public final boolean isTypeFive() {
      return this.type == 5;
   }

   public final boolean isTypeSix() {
      return this.type == 6;
   }

   public final boolean isTypeTwo() {
      return this.type == 2;
   }

   public final boolean hasName() {
      return this.getCatalog().isLastLevel(this.nameRef);
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getName() {
      return this.nameRef >= 0 ? this.getCatalog().getLevelCode(this.nameRef) : "";
   }

   public final String getShortName() {
      return this.resolveShortName();
   }

   private String resolveShortName() {
      return this.shortRef >= 0 ? this.getCatalog().getProfileCode(this.shortRef) : "";
   }

   public final String getDisplayName() {
      return this.nameRef >= 0 ? this.getCatalog().getLevelCode(this.nameRef) : "";
   }

   public final int getShortRef() {
      return this.shortRef;
   }

   public final char getMode() {
      return this.mode;
   }

   public final boolean isKindS() {
      return this.kind == 'S';
   }

   public final char getKind() {
      return this.kind;
   }

   public final boolean isTypeFour() {
      return this.type == 4;
   }

   public final boolean isSpecialA() {
      // True only for type 4 codes that do not start with STA and that end in 15 or 17 or equal
      // PCS310 in any case. Example: type 4 "PHY115" gives true, "STA115" gives false.
      return !this.isTypeFour() || this.getCode().startsWith("STA") || !this.getCode().endsWith("15") && !this.getCode().endsWith("17") && !this.getCode().equalsIgnoreCase("PCS310") ? false : true;
   }

   public final boolean isSpecialB() {
      // True only for type 4 codes starting with STA42 or STA45.
      return !this.isTypeFour() || !this.getCode().startsWith("STA42") && !this.getCode().startsWith("STA45") ? false : true;
   }

   public final boolean isSpecialC() {
      // True only for type 4 codes that do not start with STA and end in 10, 15 or 17.
      return !this.isTypeFour() || this.getCode().startsWith("STA") || !this.getCode().endsWith("10") && !this.getCode().endsWith("15") && !this.getCode().endsWith("17") ? false : true;
   }

   public final boolean isSpecialD() {
      // Covers type 4 STA codes except those isSpecialE claims, so "STA21x" gives false and
      // "STA22x" gives true.
      return this.isTypeFour() && this.getCode().startsWith("STA") && !this.isSpecialE();
   }

   public final boolean isSpecialE() {
      if (this.isTypeFour()) {
         if (!this.getCode().startsWith("STA") && this.getCode().endsWith("06")) {
            return true;
         }

         if (this.getCode().startsWith("STA21") || this.getCode().startsWith("STA31") || this.getCode().startsWith("STA36")) {
            return true;
         }
      }

      return false;
   }

   public final boolean isSpecialF() {
      return this.isTypeFour() && !this.getCode().startsWith("STA") && this.getCode().endsWith("305");
   }

   public final boolean isSpecialG() {
      return this.isTypeFour() && !this.getCode().startsWith("STA") && this.getCode().endsWith("205");
   }

   public final boolean isSpecialH() {
      return this.isTypeFour() && !this.getCode().startsWith("STA") && this.getCode().endsWith("105");
   }

   public final boolean isSpecialI() {
      if (this.isTypeFour()) {
         // Reads as: not STA, and either ending in 310 without a PCS prefix or ending in 305. So
         // "PCS310" fails here while "PCS305" passes.
         if (!this.getCode().startsWith("STA") && (this.getCode().endsWith("310") && !this.getCode().startsWith("PCS") || this.getCode().endsWith("305"))) {
            return true;
         }

         // For STA3 codes, isSpecialE excludes STA31 and STA36 prefixes, so "STA32x" passes and
         // "STA31x" does not.
         if (this.getCode().startsWith("STA3") && !this.isSpecialE() && !this.isSpecialA()) {
            return true;
         }
      }

      return false;
   }

   public final boolean isSpecialJ() {
      if (this.isTypeFour()) {
         if (!this.getCode().startsWith("STA") && (this.getCode().endsWith("210") || this.getCode().endsWith("205"))) {
            return true;
         }

         // STA2 codes pass except STA21 prefixes, which isSpecialE claims.
         if (this.getCode().startsWith("STA2") && !this.isSpecialE()) {
            return true;
         }
      }

      return false;
   }

   public final boolean isSpecialK() {
      if (this.isTypeFour()) {
         if (!this.getCode().startsWith("STA") && (this.getCode().endsWith("110") || this.getCode().endsWith("105"))) {
            return true;
         }

         if (this.getCode().startsWith("STA1")) {
            return true;
         }
      }

      return false;
   }

   public final boolean isSpecialL() {
      // Unlike the other tests this one does not check type 4: for another type, isSpecialE and
      // isSpecialB are false, so any STA4 code passes. For type 4, STA42 and STA45 codes are
      // excluded through isSpecialB.
      return this.getCode().startsWith("STA4") && !this.isSpecialE() && !this.isSpecialB();
   }

   public final boolean isBasic() {
      return this.basic;
   }

   public final char getBasicChar() {
      return this.basic ? 'B' : ' ';
   }

   public final boolean isNotBasic() {
      return !this.basic;
   }

   @Override
   public String toString() {
      // Fields are joined by single spaces and placeholder marks print as empty columns. A
      // placeholder therefore shows its code, blank columns and level -1.
      return this.getCode() + " " + (this.mode == 'X' ? "" : String.valueOf(this.mode)) + " " + (this.hours >= 0 ? String.valueOf(this.hours) : "") + " " + (this.kind == 'X' ? "" : String.valueOf(this.kind)) + " " + (this.hours >= 0 ? String.valueOf(this.basic ? 'B' : 'O') : "") + " " + this.getDisplayName() + " " + this.resolveShortName() + " " + this.level;
   }

   public final int getVariant() {
      return this.variant;
   }
}
