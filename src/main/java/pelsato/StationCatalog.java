/*
 * Holds a static, in-memory catalogue of NamedEntryList objects that populate fills from fixed
 * data and the static lookups search. populate must run first; until then services is empty, so
 * every lookup returns an empty list, an empty string or zero. Lookups scan services in insertion
 * order and stop at the first list whose rank or flag matches, so when two lists share a rank the
 * earlier one wins. currentService is only a scratch reference while one list is being filled.
 */
package pelsato;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class StationCatalog {
  private static Vector services = new Vector();
  private static NamedEntryList currentService = null;

  public static boolean populate() {
    // Clearing first lets populate run again without adding duplicate lists.
    services.clear();

    // The first list has rank 1, 14 entries for keys STA101 to STA107, and all three booleans
    // false. The first row of each key carries a second code, and any later rows for that key pass
    // an empty one.
    currentService = new NamedEntryList("0725", 1, false);
    currentService.addEntry("STA101", "7622", "7921", false, false, false);
    currentService.addEntry("STA101", "7625", "", false, false, false);
    currentService.addEntry("STA101", "6720", "", false, false, false);
    currentService.addEntry("STA102", "7485", "7885", false, false, false);
    currentService.addEntry("STA102", "6557", "", false, false, false);
    currentService.addEntry("STA103", "7495", "7095", false, false, false);
    currentService.addEntry("STA103", "6556", "", false, false, false);
    currentService.addEntry("STA104", "7610", "7070", false, false, false);
    currentService.addEntry("STA104", "7086", "", false, false, false);
    currentService.addEntry("STA105", "7483", "7883", false, false, false);
    currentService.addEntry("STA105", "7694", "", false, false, false);
    currentService.addEntry("STA106", "7365", "7065", false, false, false);
    currentService.addEntry("STA106", "7084", "", false, false, false);
    currentService.addEntry("STA107", "7684", "7884", false, false, false);
    services.addElement(currentService);
    currentService = null;

    // The rank 2 list has 26 entries. STA201 to STA207 reuse the first list's codes with all
    // booleans false, then STA211 to STA217 reuse most of them again with the first boolean true.
    currentService = new NamedEntryList("0726", 2, false);
    currentService.addEntry("STA201", "7622", "7921", false, false, false);
    currentService.addEntry("STA201", "7625", "", false, false, false);
    currentService.addEntry("STA201", "6720", "", false, false, false);
    currentService.addEntry("STA202", "7485", "7885", false, false, false);
    currentService.addEntry("STA202", "6557", "", false, false, false);
    currentService.addEntry("STA203", "7495", "7095", false, false, false);
    currentService.addEntry("STA203", "6556", "", false, false, false);
    currentService.addEntry("STA204", "7610", "7070", false, false, false);
    currentService.addEntry("STA204", "7086", "", false, false, false);
    currentService.addEntry("STA205", "7483", "7883", false, false, false);
    currentService.addEntry("STA205", "7694", "", false, false, false);
    currentService.addEntry("STA206", "7365", "7065", false, false, false);
    currentService.addEntry("STA206", "7084", "", false, false, false);
    currentService.addEntry("STA207", "7684", "7884", false, false, false);
    currentService.addEntry("STA211", "7622", "7921", true, false, false);
    currentService.addEntry("STA211", "7625", "", true, false, false);
    currentService.addEntry("STA211", "6720", "", true, false, false);
    currentService.addEntry("STA212", "7485", "7885", true, false, false);
    currentService.addEntry("STA212", "6557", "", true, false, false);
    currentService.addEntry("STA213", "7495", "7095", true, false, false);
    currentService.addEntry("STA213", "6556", "", true, false, false);
    currentService.addEntry("STA214", "7610", "7070", true, false, false);
    currentService.addEntry("STA215", "7483", "7883", true, false, false);
    currentService.addEntry("STA215", "7694", "", true, false, false);
    currentService.addEntry("STA216", "7365", "7065", true, false, false);
    currentService.addEntry("STA217", "7684", "7884", true, false, false);
    services.addElement(currentService);
    currentService = null;

    // The rank 3 list has 43 entries in five groups by boolean pattern: STA301–307 all false,
    // STA311–317 first true, STA321 and STA323 third true, STA350–352 second true, and STA360–362
    // first and second true.
    currentService = new NamedEntryList("0727", 3, false);
    currentService.addEntry("STA301", "7622", "7921", false, false, false);
    currentService.addEntry("STA301", "7625", "", false, false, false);
    currentService.addEntry("STA301", "6720", "", false, false, false);
    currentService.addEntry("STA302", "7485", "7885", false, false, false);
    currentService.addEntry("STA302", "6557", "", false, false, false);
    currentService.addEntry("STA303", "7495", "7095", false, false, false);
    currentService.addEntry("STA303", "6556", "", false, false, false);
    currentService.addEntry("STA304", "7610", "7070", false, false, false);
    currentService.addEntry("STA304", "7086", "", false, false, false);
    currentService.addEntry("STA305", "7483", "7883", false, false, false);
    currentService.addEntry("STA305", "7694", "", false, false, false);
    currentService.addEntry("STA306", "7365", "7065", false, false, false);
    currentService.addEntry("STA306", "7084", "", false, false, false);
    currentService.addEntry("STA307", "7684", "7884", false, false, false);
    currentService.addEntry("STA311", "7622", "7921", true, false, false);
    currentService.addEntry("STA311", "7625", "", true, false, false);
    currentService.addEntry("STA311", "6720", "", true, false, false);
    currentService.addEntry("STA312", "7485", "7885", true, false, false);
    currentService.addEntry("STA312", "6557", "", true, false, false);
    currentService.addEntry("STA313", "7495", "7095", true, false, false);
    currentService.addEntry("STA313", "6556", "", true, false, false);
    currentService.addEntry("STA314", "7610", "7070", true, false, false);
    currentService.addEntry("STA314", "7086", "", true, false, false);
    currentService.addEntry("STA315", "7483", "7883", true, false, false);
    currentService.addEntry("STA315", "7694", "", true, false, false);
    currentService.addEntry("STA316", "7365", "7065", true, false, false);
    currentService.addEntry("STA316", "7084", "", true, false, false);
    currentService.addEntry("STA317", "7684", "7884", true, false, false);
    currentService.addEntry("STA321", "7622", "7921", false, false, true);
    currentService.addEntry("STA321", "7625", "", false, false, true);
    currentService.addEntry("STA321", "6720", "", false, false, true);
    currentService.addEntry("STA323", "7495", "7095", false, false, true);
    currentService.addEntry("STA323", "6556", "", false, false, true);
    currentService.addEntry("STA350", "7483", "7883", false, true, false);
    currentService.addEntry("STA350", "7694", "", false, true, false);
    currentService.addEntry("STA351", "7684", "7884", false, true, false);
    currentService.addEntry("STA352", "7485", "7885", false, true, false);
    currentService.addEntry("STA352", "6557", "", false, true, false);
    currentService.addEntry("STA360", "7483", "7883", true, true, false);
    currentService.addEntry("STA360", "7694", "", true, true, false);
    currentService.addEntry("STA361", "7684", "7884", true, true, false);
    currentService.addEntry("STA362", "7485", "7885", true, true, false);
    currentService.addEntry("STA362", "6557", "", true, true, false);
    services.addElement(currentService);
    currentService = null;

    // The rank 4 list has 23 entries, and getLabel reads only this rank. STA403 has a single row
    // with an empty second code, and the STA42x and STA45x groups set the third and the second
    // boolean respectively.
    currentService = new NamedEntryList("0728", 4, false);
    currentService.addEntry("STA401", "7622", "7921", false, false, false);
    currentService.addEntry("STA401", "7625", "", false, false, false);
    currentService.addEntry("STA401", "6720", "", false, false, false);
    currentService.addEntry("STA402", "7485", "7885", false, false, false);
    currentService.addEntry("STA402", "6557", "", false, false, false);
    currentService.addEntry("STA403", "6556", "", false, false, false);
    currentService.addEntry("STA404", "7610", "7070", false, false, false);
    currentService.addEntry("STA404", "7086", "", false, false, false);
    currentService.addEntry("STA405", "7483", "7883", false, false, false);
    currentService.addEntry("STA405", "7694", "", false, false, false);
    currentService.addEntry("STA406", "7365", "7065", false, false, false);
    currentService.addEntry("STA406", "7084", "", false, false, false);
    currentService.addEntry("STA407", "7684", "7884", false, false, false);
    currentService.addEntry("STA421", "7622", "7921", false, false, true);
    currentService.addEntry("STA421", "7625", "", false, false, true);
    currentService.addEntry("STA421", "6720", "", false, false, true);
    currentService.addEntry("STA423", "7495", "7095", false, false, true);
    currentService.addEntry("STA423", "6556", "", false, false, true);
    currentService.addEntry("STA450", "7483", "7883", false, true, false);
    currentService.addEntry("STA450", "7694", "", false, true, false);
    currentService.addEntry("STA451", "7684", "7884", false, true, false);
    currentService.addEntry("STA452", "7485", "7885", false, true, false);
    currentService.addEntry("STA452", "6557", "", false, true, false);
    services.addElement(currentService);
    currentService = null;

    // A second rank 1 list, built with true as its third constructor argument, with seven entries
    // and its own codes. Because it is added after "0725", getText and getCount for rank 1 stop at
    // "0725", while getEntries can still reach it by its label.
    currentService = new NamedEntryList("9125", 1, true);
    currentService.addEntry("STA101", "8123", "8122", false, false, false);
    currentService.addEntry("STA102", "8185", "", false, false, false);
    currentService.addEntry("STA103", "8195", "", false, false, false);
    currentService.addEntry("STA104", "8102", "", false, false, false);
    currentService.addEntry("STA105", "8194", "", false, false, false);
    currentService.addEntry("STA106", "8101", "8165", false, false, false);
    currentService.addEntry("STA107", "8184", "", false, false, false);
    services.addElement(currentService);
    currentService = null;

    // Always returns true; nothing here reports failure.
    return true;
  }

  /**
   * Collects the non-null, non-empty strings from getValues(buffer) of every list whose label
   * equals coursName, ignoring case; flag is not read. After populate the labels are distinct, so
   * at most one list contributes, and an unknown label gives an empty list.
   */
  public static List getEntries(String coursName, String buffer, boolean flag) {
    List e = new ArrayList();

    for (int i = 0; i < services.size(); i++) {
      NamedEntryList entry = ((NamedEntryList) services.elementAt(i));
      if (entry.getLabel().equalsIgnoreCase(coursName)) {
        for (Iterator j = entry.getValues(buffer).iterator(); j.hasNext();) {
          String ss = (String) j.next();
          if (ss != null && !ss.isEmpty())
            e.add(ss);
        }
      }
    }

    return e;
  }

  /**
   * Looks only in the first list of rank 4 ("0728" after populate) and calls lookupValue with
   * false where flag might go. flag is not read, while flag1 and flag2 pass through; the result is
   * an empty string when no rank 4 list exists.
   */
  public static String getLabel(String buffer, boolean flag, boolean flag1, boolean flag2) {
    for (int i = 0; i < services.size(); i++) {
      NamedEntryList entry = ((NamedEntryList) services.elementAt(i));
      if (entry.getRank() == 4) {
        return entry.lookupValue(buffer, false, flag1, flag2);
      }
    }

    return "";
  }

  /**
   * Delegates to lookupValueByMode on the first list whose rank is k, passing all three flags.
   * After populate, k = 1 always resolves to "0725", never "9125", and an unknown rank gives "".
   */
  public static String getText(int k, boolean flag, String coursName, boolean flag1, boolean flag2) {
    for (int i = 0; i < services.size(); i++) {
      NamedEntryList entry = ((NamedEntryList) services.elementAt(i));
      if (entry.getRank() == k) {
        return entry.lookupValueByMode(coursName, flag, flag1, flag2);
      }
    }

    return "";
  }

  /**
   * Returns the label of the first list whose rank equals args and whose isFlagged equals flag, or
   * an empty string. Unlike the other rank lookups, this one can choose between lists of equal
   * rank.
   */
  public static String getName(int args, boolean flag) {
    for (int i = 0; i < services.size(); i++) {
      NamedEntryList entry = ((NamedEntryList) services.elementAt(i));
      if (entry.getRank() == args && entry.isFlagged() == flag) {
        return entry.getLabel();
      }
    }

    return "";
  }

  /**
   * Returns countMatches(coursName) from the first list of rank k, or 0 when no list has that
   * rank; as with getText, rank 1 resolves to "0725".
   */
  public static int getCount(int k, String coursName) {
    for (int i = 0; i < services.size(); i++) {
      NamedEntryList entry = ((NamedEntryList) services.elementAt(i));
      if (entry.getRank() == k) {
        return entry.countMatches(coursName);
      }
    }

    return 0;
  }
}
