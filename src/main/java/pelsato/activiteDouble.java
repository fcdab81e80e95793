/*
 * Splits one span into two halves of duree/2 - 15 minutes each; debut 480 with duree 180 gives
 * 8:00–9:15 and 9:45–11:00. Type 13 halves become types 16 and 17, and any other type becomes 21
 * and 22.
 */
package pelsato;

class activiteDouble extends activiteEchangeable {
   // Splits the time span into two halves separated by a 30-minute gap
   activiteDouble(int jour, int debut, int duree, int type, boolean offertADistance) {
      super(jour, debut, duree / 2 - 15, pickCode(type, 0), offertADistance);
      this.addOption(jour, debut + duree / 2 + 15, duree / 2 - 15, pickCode(type, 1), offertADistance);
   }

   private static int pickCode(int type, int half) {
      if (half == 0) {
         return type == 13 ? 16 : 21;
      } else {
         return type == 13 ? 17 : 22;
      }
   }

   @Override
   public final String formatRange() {
      if (this.getOption(1) != null) {
         return this.getOption(0).formatStart() + "-" + this.getOption(1).formatEnd();
      } else {
         return this.getOption(0).formatStart() + "-" + this.getOption(0).formatEnd();
      }
   }
}
