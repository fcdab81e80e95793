/*
 * Holds one choice: an item index, a semester, a label code, a kind taken from three boolean
 * flags, and a slot index, sort key and done flag that can change later. Label tests (cancelled
 * "XX", dropped "AX", a trailing 'E', special letters) combine with the kind in isValid.
 * hasSpecialCode also reads the train service of the current student record for this item index,
 * so its result depends on that shared state.
 */
package pelsato;

final class Choix {
   private static int KIND_ZERO = 0;
   private static int KIND_ONE = 1;
   private static int KIND_TWO = 2;
   private String label = "";
   private Semester semester;
   private int slotIndex = -1;
   private int sortKey = -1;
   private int itemIndex = -1;
   private int index = 0;
   private int weight = 0;
   private int type = -1;
   private boolean done = false;

   /**
    * Only the first true flag among kindOne, kindZero and kindTwo sets the type, checked in that
    * order. If none is true, type stays -1, so isKindZero, isKindTwo and the KIND_ONE test in
    * isValid all fail.
    */
   Choix(int itemIndex, Semester semester, int index, boolean kindOne, boolean kindZero, boolean kindTwo, int sortKey, int weight, String label) {
      this.weight = weight;
      this.itemIndex = itemIndex;
      this.semester = semester;
      this.index = index;
      this.sortKey = sortKey;
      this.label = label;
      this.done = false;
      if (kindOne) {
         this.type = KIND_ONE;
      } else if (kindZero) {
         this.type = KIND_ZERO;
      } else if (kindTwo) {
         this.type = KIND_TWO;
      }

   }

   public final int getWeight() {
      return this.weight;
   }

   public final boolean hasSpecialCode() {
      StudentRecord record = acces.getCheminementCourant().getCurrent();
      // A special train service for this item makes the method return false whatever the label
      // holds.
      if (record.getTrainService(this.itemIndex).isSpecial()) {
         return false;
      } else {
         // The label counts as special if it contains any of these letters
         String specialLetters = "ABCDSKQV";

         // Example: label "3B" returns true at its second character, while "12" scans both
         // characters without a match and returns false.
         for(int i = 0; i < this.label.length(); ++i) {
            for(int j = 0; j < specialLetters.length(); ++j) {
               if (this.label.charAt(i) == specialLetters.charAt(j)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public final boolean endsWithE() {
      if (this.label != null && this.label.length() != 0) {
         return this.label.charAt(this.label.length() - 1) == 'E';
      } else {
         return false;
      }
   }

   public final boolean isCancelled() {
      return "XX".equals(this.label);
   }

   public final boolean isDropped() {
      return "AX".equals(this.label);
   }

   public final boolean isDone() {
      return this.done;
   }

   public final void markDone() {
      this.done = true;
   }

   public final void setSlotIndex(int slotIndex) {
      this.slotIndex = slotIndex;
   }

   public final void setSortKey(int sortKey) {
      this.sortKey = sortKey;
   }

   public final int getSlotIndex() {
      return this.slotIndex;
   }

   /**
    * Returns the item index given first to the constructor, not the index argument; getPhase
    * returns that one.
    */
   public final int getIndex() {
      return this.itemIndex;
   }

   public final int getSortKey() {
      return this.sortKey;
   }

   public final int getPhase() {
      return this.index;
   }

   public final String getLabel() {
      return this.label;
   }

   public final boolean belongsTo(Semester other) {
      return this.semester.isSameAs(other);
   }

   public final boolean isValid() {
      // KIND_ONE returns true without calling hasSpecialCode; any other type, including -1,
      // depends on the label letters and the current record.
      if (this.type != KIND_ONE && !this.hasSpecialCode()) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean isKindZero() {
      return this.type == KIND_ZERO;
   }

   public final boolean isKindTwo() {
      return this.type == KIND_TWO;
   }

   public final boolean isClosedBy(Semester other) {
      // Needs a non-empty label when the semester matches, because there is no length guard as in
      // endsWithE and charAt(-1) throws.
      if (this.belongsTo(other)) {
         return this.label.charAt(this.label.length() - 1) == 'E';
      } else {
         return false;
      }
   }
}
