/*
 * Keeps per-index tallies in static arrays shared by every instance; each construction replaces
 * them with zeroed arrays of at least one entry, and add and getCount clamp negative indexes to
 * zero.
 */
package pelsato;

public final class Compteur {
   // Number of additions per index
   private static int[] counts;
   // Sum of the added amounts per index
   static int[] totals;

   Compteur(int size) {
      if (size <= 0) {
         size = 1;
      }

      counts = new int[size];
      totals = new int[size];

      for(int i = 0; i < size; ++i) {
         counts[i] = 0;
         totals[i] = 0;
      }

   }

   public static void add(int index, int amount) {
      if (index < 0) {
         index = 0;
      }

      ++counts[index];
      totals[index] += amount;
   }

   public static int getCount(int index) {
      if (index < 0) {
         index = 0;
      }

      return counts[index];
   }
}
