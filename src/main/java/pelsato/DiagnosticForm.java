/*
 * Holds a form's data: profile and level option lists, Formation items, outside-course entries,
 * requirement pairs built from item links, value lists tied to parallel labels, rules, "key,value"
 * settings and named groups. Data goes in through addItem, addValues with findProfileNumber,
 * addOutsideCourse, addFinalSession, addProject and addToGroup, and the query methods read the
 * same vectors. selectedIndex picks which level's value list containsValue and buildCodeSummary
 * consult. Many predicates classify the form's code, or a given code number, by fixed ranges and
 * lists, and buildCodeSummary combines them to choose which collections feed a sorted code list.
 * duplicate copies the form under a new code and year with fresh items, though some lists stay
 * shared.
 */
package pelsato;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

class DiagnosticForm {
   private int code;
   private int year;
   private options profiles;
   private options levels;
   /**
    * Index into levels set by selectProfile; it can be -1, which containsValue and
    * buildCodeSummary turn into 0 before use.
    */
   private int selectedIndex = 0;
   /**
    * Compared with each filtered item's shortRef in getFilteredItems.
    */
   private int category = 0;
   private Vector items = null;
   /**
    * Pairs created by addItem for type 6 items; read by the name and link-code lookups and by
    * buildCodeSummary.
    */
   private Vector requirementPairs = null;
   /**
    * CourseRequirement objects added by addOutsideCourse.
    */
   private Vector entries = null;
   /**
    * Only grows, through setPosition.
    */
   private int maxIndex;
   private boolean locked;
   private boolean optional;
   private int maxWidth;
   private boolean filtered = false;
   /**
    * Items added while filtered is true that pass both isTypeTwo and isBasic.
    */
   private Vector filteredItems = null;
   private char delimiter = ' ';
   /**
    * Vectors of string values built by addValues; buildCodeSummary takes the list at the same
    * position as the matching entry in labels.
    */
   private Vector valueLists = null;
   /**
    * Null until the first addProject call; describeRules, findRule and hasRule all check for null
    * first.
    */
   private Vector rules = null;
   private int pageIndex = 0;
   /**
    * Strings of the form "key,value" added by addFinalSession.
    */
   private Vector settings = new Vector(2, 1);
   /**
    * Set to true only on forms made by duplicate.
    */
   private boolean copied = false;
   /**
    * Selects how findRule matches and which value list buildCodeSummary reads; also returned by
    * getProjectCode.
    */
   private String mode = null;
   private Vector labels = null;
   private int sequence;
   /**
    * Trip objects, one per name ignoring case, filled by addToGroup.
    */
   private Vector groups = null;

   /**
    * Copies every field except copied, which keeps its default false. Vectors and option lists are
    * copied by reference, so the new form shares items, entries, value lists, groups and the rest
    * with the source, and a change through either form shows in both.
    */
   DiagnosticForm(DiagnosticForm source) {
      this.code = source.code;
      this.year = source.year;
      this.profiles = source.profiles;
      this.levels = source.levels;
      this.items = source.items;
      this.maxIndex = source.maxIndex;
      this.locked = source.locked;
      this.optional = source.optional;
      this.selectedIndex = source.selectedIndex;
      this.category = source.category;
      this.entries = source.getEntries();
      this.requirementPairs = source.requirementPairs;
      this.maxWidth = source.maxWidth;
      this.filtered = source.filtered;
      this.filteredItems = source.filteredItems;
      this.delimiter = source.delimiter;
      this.valueLists = source.valueLists;
      this.rules = source.rules;
      this.pageIndex = source.pageIndex;
      this.settings = source.settings;
      this.mode = source.mode;
      this.labels = source.labels;
      this.sequence = source.sequence;
      this.groups = source.getGroups();

      // Because items is the source's own vector, resetSlots also resets the slots of the source's
      // items.
      for(int index = 0; index < this.getItemCount(); ++index) {
         ((Formation)this.items.elementAt(index)).resetSlots();
      }

   }

   /**
    * Starts with empty vectors for items, entries, pairs, filtered items, value lists, labels and
    * groups. rules stays null until addProject, and maxIndex and sequence start at 0.
    */
   DiagnosticForm(boolean locked, int code, int year, options profiles, options levels, int maxWidth, boolean filtered, char delimiter, boolean optional, String mode) {
      this.code = code;
      this.year = year;
      this.delimiter = delimiter;
      this.profiles = profiles;
      this.levels = levels;
      this.maxIndex = 0;
      this.locked = locked;
      this.optional = optional;
      this.items = new Vector();
      this.entries = new Vector();
      this.requirementPairs = new Vector();
      this.maxWidth = maxWidth;
      this.filtered = filtered;
      this.filteredItems = new Vector();
      this.valueLists = new Vector();
      this.labels = new Vector();
      this.mode = mode;
      this.sequence = 0;
      this.groups = new Vector();
   }

   public DiagnosticForm duplicate(int code, int year, int sequence) {
      // The copy constructor shares everything and resets this form's item slots; the steps below
      // then replace the shared pieces that must differ.
      DiagnosticForm copy = new DiagnosticForm(this);
      copy.code = code;
      copy.year = year;
      copy.profiles = (options)this.profiles.clone();
      copy.levels = (options)this.levels.clone();
      // A fresh items vector, so that addItem below builds new Formation objects bound to the copy
      // instead of this form.
      copy.items = new Vector(this.items.size());
      // Vector.clone is shallow: the copy gets its own list holding the same entry, pair and group
      // objects.
      copy.entries = (Vector)this.getEntries().clone();
      copy.requirementPairs = (Vector)this.requirementPairs.clone();
      // Set to an empty list, which addItem fills with the re-added items when filtered is true.
      copy.filteredItems = new Vector();
      copy.groups = (Vector)this.getGroups().clone();

      try {
         for(int index = 0; index < this.items.size(); ++index) {
            Formation item = (Formation)this.items.elementAt(index);
            // Items are re-added in their current order. The empty linked-code string means no
            // requirement pairs are created here, so the copy's pairs come only from the clone
            // above.
            copy.addItem(item.getType(), item.getLevel(), item.getVariant(), item.getCode(), item.getName(), item.getShortRef(), item.getKind(), item.getMode(), item.getBasicChar(), item.getLabel(), "");
         }
      } catch (Exception e) {
         // A failure while re-adding is printed and the copy is still returned, possibly with
         // fewer items.
         e.printStackTrace();
      }

      // Value lists and labels stay shared with this form, so addValues or findProfileNumber on
      // either form changes both.
      copy.valueLists = this.valueLists;
      copy.labels = this.labels;
      copy.copied = true;
      // The copy starts with no rules and page 0, under the sequence number given.
      copy.rules = null;
      copy.pageIndex = 0;
      copy.sequence = sequence;
      return copy;
   }

   /**
    * Only an index equal to the last list's position extends that list. Any other index, including
    * out-of-range ones, starts a new list at the end. Example: with two lists, index 1 appends the
    * tokens to the second list, while index 0 adds a third list.
    */
   public void addValues(String text, DiagnosticForm form, int index) {
      this.valueLists.size();
      Object values = new Vector();
      if (index == this.valueLists.size() - 1) {
         values = (Vector)this.valueLists.elementAt(index);
         // The list is removed here and appended again after tokenizing, so it stays last.
         this.valueLists.removeElementAt(index);
      }

      StringTokenizer tokenizer = new StringTokenizer(text, ",");

      String token;
      // Tokens are split on commas and trimmed. Reading stops at the first token that is blank
      // after trimming, so "a, ,b" yields only "a".
      while(tokenizer.hasMoreTokens() && (token = tokenizer.nextToken().trim()) != null && token.length() != 0) {
         ((Vector)values).addElement(token.trim());
      }

      this.valueLists.addElement(values);
   }

   /**
    * Appends the label even when it is already present and returns its position. buildCodeSummary
    * matches a label's position to the value list at the same position.
    */
   public int findProfileNumber(String label) {
      this.labels.addElement(label);
      return this.labels.size() - 1;
   }

   public void addProject(ListingEntry rule) {
      if (this.rules == null) {
         this.rules = new Vector();
      }

      this.rules.addElement(rule);
   }

   public Vector describeRules() {
      Vector descriptions = new Vector();
      if (this.rules != null) {
         for(int index = 0; index < this.rules.size(); ++index) {
            ListingEntry rule;
            if ((rule = (ListingEntry)this.rules.elementAt(index)) != null) {
               // Each non-null rule becomes "code : label", where label belongs to the level whose
               // code matches the rule code. When findLevelIndex gives -1, the label is empty.
               descriptions.addElement(rule.getCode() + " : " + this.getLevelLabel(this.findLevelIndex(rule.getCode())));
            }
         }
      }

      return descriptions;
   }

   /**
    * Ignores values not above the current one, so maxIndex tracks the largest position seen.
    */
   public void setPosition(int maxIndex) {
      if (maxIndex > this.maxIndex) {
         this.maxIndex = maxIndex;
      }

   }

   public char getDelimiter() {
      return this.delimiter;
   }

   /**
    * The match depends on mode. "PR" compares the rule code with profileCode. "OC" compares it
    * with optionCode or with optionCode prefixed by "0", so "7" also finds a rule coded "07". Any
    * other mode must itself equal the rule code. The first match in insertion order wins, and mode
    * must be non-null once rules exist.
    */
   public ListingEntry findRule(String profileCode, String optionCode) {
      if (this.rules == null) {
         return null;
      } else {
         for(int index = 0; index < this.rules.size(); ++index) {
            ListingEntry rule = (ListingEntry)this.rules.elementAt(index);
            if (this.mode.equalsIgnoreCase("PR")) {
               if (rule.getCode().equalsIgnoreCase(profileCode)) {
                  return rule;
               }
            } else if (this.mode.equalsIgnoreCase("OC")) {
               if (rule.getCode().equalsIgnoreCase(optionCode) || rule.getCode().equalsIgnoreCase("0" + optionCode)) {
                  return rule;
               }
            } else if (this.mode.equalsIgnoreCase(rule.getCode())) {
               return rule;
            }
         }

         return null;
      }
   }

   /**
    * Looks only in the value list at selectedIndex, comparing case-insensitively.
    */
   public boolean containsValue(String value) {
      if (this.valueLists == null) {
         return false;
      } else {
         try {
            if (this.selectedIndex == -1) {
               // -1, as selectProfile stores when no level matches, is replaced by 0, and that
               // change stays in the field.
               this.selectedIndex = 0;
            }

            Vector values = (Vector)this.valueLists.elementAt(this.selectedIndex);

            for(int index = 0; index < values.size(); ++index) {
               if (value.equalsIgnoreCase((String)values.elementAt(index))) {
                  return true;
               }
            }
         } catch (Exception e) {
            // An index beyond the value lists is caught here, printed, and reported as false.
            e.printStackTrace();
         }

         return false;
      }
   }

   /**
    * True when code equals a rule's getLibelle ignoring case, or when the rule's listeContient
    * accepts it.
    */
   public boolean hasRule(String code) {
      if (this.rules == null) {
         return false;
      } else {
         for(int index = 0; index < this.rules.size(); ++index) {
            ListingEntry rule = (ListingEntry)this.rules.elementAt(index);
            if (code.equalsIgnoreCase(rule.getLibelle())) {
               return true;
            }

            if (rule.listeContient(code)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * The first element is always CourseCatalog.toCode(codeNumber). After it come the second codes
    * of every pair whose first side has that code number, in pair order, with repeats kept.
    */
   public Vector getLinkedNames(int codeNumber) {
      Vector names = new Vector();
      names.addElement(CourseCatalog.toCode(codeNumber));

      for(int index = 0; index < this.requirementPairs.size(); ++index) {
         if (codeNumber == ((RequirementPair)this.requirementPairs.elementAt(index)).getFirst().getCodeNumber()) {
            names.addElement(((RequirementPair)this.requirementPairs.elementAt(index)).getSecond().getCode());
         }
      }

      return names;
   }

   public boolean containsName(String name) {
      // Compares against listNames ignoring case.
      ArrayList names = this.listNames();

      for(int index = 0; index < names.size(); ++index) {
         String current;
         if ((current = (String)names.get(index)).equalsIgnoreCase(name)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Collects the codes of both sides of every pair, each once, in order of first appearance. The
    * duplicate check uses equals, so "abc" and "ABC" both appear.
    */
   public ArrayList listNames() {
      ArrayList names = new ArrayList();

      for(int index = 0; index < this.requirementPairs.size(); ++index) {
         String first = ((RequirementPair)this.requirementPairs.elementAt(index)).getFirst().getCode();
         String second = ((RequirementPair)this.requirementPairs.elementAt(index)).getSecond().getCode();
         if (!names.contains(first)) {
            names.add(first);
         }

         if (!names.contains(second)) {
            names.add(second);
         }
      }

      return names;
   }

   /**
    * True when either side of any pair has the given code number.
    */
   public boolean hasLinkCode(int codeNumber) {
      for(int index = 0; index < this.requirementPairs.size(); ++index) {
         if (((RequirementPair)this.requirementPairs.elementAt(index)).getFirst().getCodeNumber() == codeNumber || ((RequirementPair)this.requirementPairs.elementAt(index)).getSecond().getCodeNumber() == codeNumber) {
            return true;
         }
      }

      return false;
   }

   public int getItemCount() {
      return this.items.size();
   }

   public void setCategory(int category) {
      this.category = category;
   }

   /**
    * Stores the matching level's index, or -1 when findLevelIndex finds none.
    */
   public void selectProfile(String levelCode) {
      this.selectedIndex = this.findLevelIndex(levelCode);
   }

   public boolean isLastLevel(int index) {
      if (index == this.levels.size() - 1) {
         return true;
      } else {
         return false;
      }
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   public String getProjectCode() {
      return this.mode;
   }

   public int getCategory() {
      return this.category;
   }

   public int getYear() {
      return this.year;
   }

   public int getCode() {
      return this.code;
   }

   public int getMaxWidth() {
      return this.maxWidth;
   }

   public boolean isOptional() {
      return this.optional;
   }

   public boolean isCoop() {
      return this.locked;
   }

   /**
    * Each call builds a new Formation bound to this form and appends it to items.
    */
   public void addItem(int type, int level, int variant, String code, String name, int shortRef, char kind, char itemMode, char basicChar, String label, String linkedCodes) {
      DiagnosticForm form = this;
      Formation item = new Formation(this, type, code, level, name, shortRef, kind, itemMode, basicChar, label, variant);
      form.items.addElement(item);
      // Only while filtering is on, and only for items where both isTypeTwo and isBasic hold, does
      // the item also go into filteredItems.
      if (form.filtered && item.isTypeTwo() && item.isBasic()) {
         if (form.filteredItems == null) {
            form.filteredItems = new Vector();
         }

         form.filteredItems.addElement(item);
      }

      // For type 6 items, linkedCodes is split on spaces, and each code becomes a pair from this
      // item's code and label to that code. "A B" gives two pairs; null or empty text gives none.
      if (type == 6 && linkedCodes != null && linkedCodes.length() > 0) {
         StringTokenizer tokenizer = new StringTokenizer(linkedCodes, " ");

         while(tokenizer.hasMoreTokens()) {
            String linkedCode = tokenizer.nextToken();
            this.requirementPairs.addElement(new RequirementPair(this, code, label, linkedCode, ""));
         }

      }
   }

   /**
    * Returns a new list of the filtered items whose shortRef equals the current category, in
    * insertion order.
    */
   public Vector getFilteredItems() {
      Vector result = new Vector();

      for(int index = 0; index < this.filteredItems.size(); ++index) {
         Formation item;
         if ((item = (Formation)this.filteredItems.elementAt(index)).getShortRef() == this.getCategory()) {
            result.addElement(item);
         }
      }

      return result;
   }

   public void addOutsideCourse(String code, String value) {
      this.entries.addElement(new CourseRequirement(code, value));
   }

   public void addFinalSession(String key, String value) {
      // Stored as "key,value" with the key trimmed. For example, addFinalSession(" max ", "5") stores
      // "max,5".
      this.settings.addElement(key.trim() + "," + value);
   }

   /**
    * Finds the first setting whose text before the first comma equals key, ignoring case. It
    * parses the next comma-separated piece with Theme.parseIntOr, passing 0 as the fallback. A
    * missing key or missing value also gives 0. Example: after addFinalSession("max", "5"),
    * getSettingValue("MAX") returns 5.
    */
   public int getSettingValue(String key) {
      if (this.settings.size() == 0) {
         return 0;
      } else {
         for(int index = 0; index < this.settings.size(); ++index) {
            String setting = (String)this.settings.elementAt(index);
            StringTokenizer tokenizer;
            String settingKey;
            if ((settingKey = (tokenizer = new StringTokenizer(setting, ",")).nextToken()).equalsIgnoreCase(key)) {
               return tokenizer.hasMoreTokens() ? Theme.parseIntOr(tokenizer.nextToken(), 0) : 0;
            }
         }

         return 0;
      }
   }

   /**
    * Lists each setting's key, the text before its first comma, in stored order with duplicates
    * kept. A setting without a comma is listed whole.
    */
   public Vector listSettingKeys() {
      Vector keys = new Vector(2, 1);
      if (this.settings.size() == 0) {
         return keys;
      } else {
         for(int index = 0; index < this.settings.size(); ++index) {
            String setting;
            int separator;
            if ((separator = (setting = (String)this.settings.elementAt(index)).indexOf(",")) != -1) {
               setting = setting.substring(0, separator);
            }

            keys.addElement(setting);
         }

         return keys;
      }
   }

   public Vector getGroups() {
      return this.groups;
   }

   public Vector getEntries() {
      return this.entries;
   }

   public int getEntryCount() {
      return this.entries.size();
   }

   public CourseRequirement getEntry(int index) {
      return (CourseRequirement)this.entries.elementAt(index);
   }

   /**
    * Entry codes are trimmed before the case-insensitive comparison; the argument is not.
    */
   public boolean hasEntry(String code) {
      for(int index = 0; index < this.entries.size(); ++index) {
         String entryCode;
         if ((entryCode = ((CourseRequirement)this.entries.elementAt(index)).getCode().trim()).equalsIgnoreCase(code)) {
            return true;
         }
      }

      return false;
   }

   public int findLevelIndex(String levelCode) {
      return this.levels.indexOfMatching(levelCode);
   }

   public int findProfileIndex(String profileCode) {
      return this.profiles.indexOfMatching(profileCode);
   }

   /**
    * An index of -1, as the find methods return on no match, yields an empty string instead of a
    * lookup; the same holds for the label, level and value getters below.
    */
   public String getProfileCode(int index) {
      return index != -1 ? this.getProfile(index).getCode() : "";
   }

   public String getProfileLabel(int index) {
      return index != -1 ? this.getProfile(index).getLabel() : "";
   }

   public String getLevelCode(int index) {
      return index != -1 ? this.getLevel(index).getCode() : "";
   }

   public String getProfileValue(int index) {
      return index != -1 ? this.getProfile(index).getValue() : "";
   }

   public String getLevelLabel(int index) {
      return index != -1 ? this.getLevel(index).getLabel() : "";
   }

   /**
    * -1 yields null instead of a lookup.
    */
   public Profile getProfile(int index) {
      return index != -1 ? (Profile)this.profiles.elementAt(index) : null;
   }

   private Profile getLevel(int index) {
      return index != -1 ? (Profile)this.levels.elementAt(index) : null;
   }

   /**
    * Gives -1 when there are no levels.
    */
   public int getLastLevelIndex() {
      return this.levels.size() - 1;
   }

   public int getLastProfileIndex() {
      return this.profiles.size() - 1;
   }

   /**
    * First item whose code equals the given one, ignoring case, or null.
    */
   public Formation getFormation(String code) {
      // Trims the argument but not the item codes, and returns the first match in item order.
      for(int index = 0; index < this.getItemCount(); ++index) {
         if (((Formation)this.items.elementAt(index)).getCode().equalsIgnoreCase(code.trim())) {
            return (Formation)this.items.elementAt(index);
         }
      }

      return null;
   }

   public Formation getItem(int index) {
      // Out-of-range indexes, including negative ones, give null instead of an exception.
      return index >= 0 && index < this.getItemCount() ? (Formation)this.items.elementAt(index) : null;
   }

   public int getMaxIndex() {
      return this.maxIndex;
   }

   public boolean isGroupFourCode() {
      // The expression returns false when its condition holds. The result is true for codes from
      // 400 to 499 and for 677, 776, 627, 987, 9684 and 5718, but always false for 414 and 469.
      // Example: 412 gives true, 414 gives false and 1234 gives false.
      return this.code / 100 != 4 && this.code != 677 && this.code != 776 && this.code != 627 && this.code != 987 && this.code != 9684 && this.code != 5718 || this.code == 414 || this.code == 469 ? false : true;
   }

   public boolean isThousandFourCode() {
      // True for 4000 to 4999, except 4023.
      return this.code / 1000 == 4 && this.code != 4023 ? true : false;
   }

   public boolean isSeriesSixOrSeven() {
      // True for 6000 to 7999.
      return this.code / 1000 == 7 || this.code / 1000 == 6 ? true : false;
   }

   public boolean isKnownSpecialCode() {
      return this.code == 4023 || this.code == 469 || this.code == 1234 ? true : false;
   }

   public boolean isGroupOneCode() {
      switch(this.code) {
      case 6720:
      case 7622:
      case 7625:
      case 7921:
         return true;
      default:
         return false;
      }
   }

   public boolean isGroupTwoCode() {
      switch(this.code) {
      case 6556:
      case 7095:
      case 7495:
      case 8195:
         return true;
      default:
         return false;
      }
   }

   public boolean isGroupThreeCode() {
      switch(this.code) {
      case 6557:
      case 7485:
      case 7885:
         return true;
      default:
         return false;
      }
   }

   /**
    * This and the following code-number predicates test the argument, not this form's code. The
    * subcode and alt lists are each contained in the matching main list.
    */
   public boolean isMeasureCode(int codeNumber) {
      switch(codeNumber) {
      case 7065:
      case 7084:
      case 7365:
      case 8101:
      case 8165:
         return true;
      default:
         return false;
      }
   }

   public boolean isMeasureSubcode(int codeNumber) {
      switch(codeNumber) {
      case 8101:
      case 8165:
         return true;
      default:
         return false;
      }
   }

   public boolean isRateCode(int codeNumber) {
      switch(codeNumber) {
      case 7070:
      case 7086:
      case 7610:
      case 8102:
      case 8110:
         return true;
      default:
         return false;
      }
   }

   public boolean isRateSubcode(int codeNumber) {
      switch(codeNumber) {
      case 7070:
      case 7610:
         return true;
      default:
         return false;
      }
   }

   public boolean isRateAltCode(int codeNumber) {
      switch(codeNumber) {
      case 8102:
      case 8110:
         return true;
      default:
         return false;
      }
   }

   public boolean isTerminalCode(int codeNumber) {
      switch(codeNumber) {
      case 7684:
      case 7884:
         return true;
      default:
         return false;
      }
   }

   public boolean isDeferredCode() {
      switch(this.code) {
      case 6599:
      case 6646:
         return true;
      default:
         return false;
      }
   }

   /**
    * Only the listed codes give true; everything outside 6000 to 7999 is rejected first.
    */
   public boolean isPrimaryGroup() {
      if (this.isSeriesSixOrSeven()) {
         switch(this.code) {
         case 7065:
         case 7070:
         case 7095:
         case 7883:
         case 7884:
         case 7885:
         case 7921:
            return true;
         }
      }

      return false;
   }

   /**
    * Every code from 6000 to 6999 qualifies; in the 7000s only the listed codes do.
    */
   public boolean isSecondaryGroup() {
      if (this.isSeriesSixOrSeven()) {
         if (this.code / 1000 == 6) {
            return true;
         }

         switch(this.code) {
         case 6720:
         case 7084:
         case 7086:
         case 7365:
         case 7483:
         case 7485:
         case 7495:
         case 7610:
         case 7622:
         case 7625:
         case 7684:
         case 7694:
            return true;
         }
      }

      return false;
   }

   /**
    * Static: tests the argument only.
    */
   public static boolean isSpecialCode(int codeNumber) {
      return codeNumber == 5994 || codeNumber == 5730 || codeNumber == 5766 ? true : false;
   }

   public boolean isDgaCode() {
      return this.code == 3013 || this.code == 3014 || this.code == 3015 || this.code == 3813 ? true : false;
   }

   public boolean isUnlistedCode() {
      // The expression returns false whenever its condition holds. So it is true when the code
      // starts with "156" or "168", or is one of the individually excluded codes from 1543 through
      // 9081. It is also true when the code falls in a group the first parenthesis rules out:
      // 3000–3999, 1822, 1823, 1915, 500–599, hundreds quotients 3029, 3094 or 3034, 600–699 other
      // than 677 and 627, or 414. DGA codes override that group, so 3013 gives false while 3200
      // gives true. Likewise 520 gives true and 677 gives false.
      return (this.code / 1000 != 3 && this.code != 1822 && this.code != 1823 && this.code != 1915 && this.code / 100 != 5 && this.code / 100 != 3029 && this.code / 100 != 3094 && this.code / 100 != 3034 && (this.code / 100 != 6 || this.code == 677 || this.code == 627) && this.code != 414 || this.isDgaCode()) && !Integer.toString(this.code).startsWith("156") && !Integer.toString(this.code).startsWith("168") && this.code != 1543 && this.code != 1544 && this.code != 4475 && this.code != 1946 && this.code != 2043 && this.code != 856 && this.code != 857 && this.code != 854 && this.code != 858 && this.code != 845 && this.code != 866 && this.code != 9038 && this.code != 9183 && this.code != 9159 && this.code != 9081 ? false : true;
   }

   public boolean isPrintCode() {
      switch(this.code) {
      case 6756:
      case 6757:
      case 8101:
      case 8102:
      case 8110:
      case 8122:
      case 8123:
      case 8165:
      case 8184:
      case 8185:
      case 8194:
      case 8195:
         return true;
      default:
         return false;
      }
   }

   public boolean isWarningCode() {
      switch(this.code) {
      case 1681:
      case 1682:
      case 1823:
      case 1915:
      case 1946:
      case 2043:
      case 3022:
      case 3023:
      case 3114:
      case 3124:
      case 3140:
      case 3178:
      case 3209:
      case 3214:
      case 3234:
      case 3282:
      case 3283:
      case 3284:
      case 3285:
      case 3286:
      case 3287:
      case 3294:
      case 3765:
      case 4475:
         return true;
      default:
         return false;
      }
   }

   public boolean isFiveOrSixCode() {
      // True for 500 to 599, for 600 to 699 except 677 and 627, and for the listed single codes.
      // For example, 650 gives true, 677 false and 856 true.
      return this.code / 100 == 5 || this.code / 100 == 6 && this.code != 677 && this.code != 627 || this.code == 414 || this.code == 856 || this.code == 857 || this.code == 858 || this.code == 854 || this.code == 845 || this.code == 866 || this.code == 9183 || this.code == 9159 || this.code == 9081 ? true : false;
   }

   public boolean isRecurrenceCode() {
      // Besides the listed codes, any code from 309400 to 309499 counts through the hundreds test
      // in the default branch; 303490 is matched directly.
      switch(this.code) {
      case 1544:
      case 1562:
      case 1568:
      case 1822:
      case 3024:
      case 3034:
      case 3044:
      case 3054:
      case 3094:
      case 3235:
      case 3270:
      case 3822:
      case 303490:
         return true;
      default:
         if (this.code / 100 == 3094) {
            return true;
         } else {
            return false;
         }
      }
   }

   public boolean isCodeOneFiveSix() {
      // Also true for 302900 to 302999 and for any code whose decimal text starts with "156",
      // except 1562 and 1568. For example, 1563 gives true and 1562 gives false.
      switch(this.code) {
      case 1543:
      case 3029:
      case 3049:
      case 3059:
      case 3069:
         return true;
      default:
         if (this.code / 100 == 3029) {
            return true;
         } else {
            return Integer.toString(this.code).startsWith("156") && this.code != 1562 && this.code != 1568 && this.code != 1544 ? true : false;
         }
      }
   }

   public boolean isCodeThreeOneFive() {
      switch(this.code) {
      case 3147:
      case 3152:
      case 3157:
      case 3167:
      case 3177:
         return true;
      default:
         return false;
      }
   }

   public boolean isAnyCode() {
      // True when at least one of the three code groups matches.
      return !this.isRecurrenceCode() && !this.isCodeOneFiveSix() && !this.isCodeThreeOneFive() ? false : true;
   }

   // Shell sort of the items by getCode2()
   public void sortItems() {
      // Gaps halve from size/2 down to 1, so five items are sorted with gaps 2 then 1. Each pass
      // is an insertion sort over elements a gap apart, ascending by getCode2, and items with
      // equal getCode2 may change their relative order.
      int size = this.items.size();

      for(int gap = size / 2; gap > 0; gap /= 2) {
         for(int start = gap; start < size; ++start) {
            Formation item = (Formation)this.items.elementAt(start);

            int position;
            // Shifts larger elements one gap later until the held item's slot is found.
            for(position = start; position >= gap && item.getCode2() < ((Formation)this.items.elementAt(position - gap)).getCode2(); position -= gap) {
               this.items.setElementAt(this.items.elementAt(position - gap), position);
            }

            this.items.setElementAt(item, position);
         }
      }

   }

   private static boolean containsIgnoreCase(Vector values, String value) {
      for(int index = 0; index < values.size(); ++index) {
         if (value.equalsIgnoreCase((String)values.elementAt(index))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Gathers course codes into a case-insensitively unique list, sorts it with Theme.sortStrings
    * and appends each code followed by " :". For example, codes B and A become "A :B :". Which
    * codes are gathered depends on this form's code predicates and on the form DossierService
    * returns for the same year.
    */
   public String buildCodeSummary() {
      Vector codes = new Vector(30, 5);
      DiagnosticForm programme = DossierService.getProgramme(this.getYear());
      // The selective path runs only when none of the four code predicates hold and the year's
      // form is not a copy coded 9999; otherwise the else branch takes every item code, entry code
      // and second pair code. In the selective path, a code that is neither DGA nor unlisted
      // gathers nothing, and the result is an empty string.
      if (!this.isSeriesSixOrSeven() && !this.isThousandFourCode() && !this.isGroupFourCode() && !this.isPrintCode() && (programme.code != 9999 || !programme.isCopied())) {
         if (this.isDgaCode()) {
            Vector allCodes = CourseCatalog.getAllCodes();

            for(int index = 0; index < allCodes.size(); ++index) {
               String course = ((String)allCodes.elementAt(index)).trim();
               // A catalog course is kept only when it is not yet listed, has more than 1 hour and
               // isFree holds, and it is not among the excluded courses or ones
               // DossierService.contientCours reports. When the year's form is coded 3813,
               // DGA1031, DGA1032 and DGA1033 are skipped; when it is coded 3014 or 3015, DGA1010,
               // DGA1020 and DGA1030 are skipped.
               if ((containsIgnoreCase(codes, course) || programme.code != 3813 || !course.equalsIgnoreCase("DGA1031") && !course.equalsIgnoreCase("DGA1032") && !course.equalsIgnoreCase("DGA1033")) && (containsIgnoreCase(codes, course) || programme.code != 3014 && programme.code != 3015 || !course.equalsIgnoreCase("DGA1010") && !course.equalsIgnoreCase("DGA1020") && !course.equalsIgnoreCase("DGA1030")) && !containsIgnoreCase(codes, course) && CourseCatalog.getHours(course) > 1 && CourseCatalog.isFree(course)) {
                  // courses that are never listed in the summary
                  if (!(course.equalsIgnoreCase("DGA1095") || course.equalsIgnoreCase("DGA1099") || course.equalsIgnoreCase("ATE800") || course.equalsIgnoreCase("DST801") || course.equalsIgnoreCase("DST802") || course.equalsIgnoreCase("ABSENCE") || course.equalsIgnoreCase("RECHER") || course.equalsIgnoreCase("RECHER0") || course.substring(0, 3).equalsIgnoreCase("LAB") || course.startsWith("ZINTR") || course.equalsIgnoreCase("MGC940") || course.equalsIgnoreCase("MGC951") || course.equalsIgnoreCase("MGL940") || course.equalsIgnoreCase("MGP820") || course.equalsIgnoreCase("MTR801") || course.equalsIgnoreCase("MTR871") || course.equalsIgnoreCase("MTR890") || course.equalsIgnoreCase("MTR893") || course.equalsIgnoreCase("MTR895") || course.equalsIgnoreCase("MTR896") || course.equalsIgnoreCase("MTR873") || course.equalsIgnoreCase("MTR874") || course.equalsIgnoreCase("MTR801") || course.equalsIgnoreCase("PRE810") || course.equalsIgnoreCase("PRE811") || course.equalsIgnoreCase("SYS951") || course.equalsIgnoreCase("SYS960")) && !DossierService.contientCours(course)) {
                     codes.addElement(course);
                  }
               }
            }

            // Outside-course entries are added after the catalog scan, trimmed, unless already
            // present.
            if (this.entries != null) {
               for(int index = 0; index < this.entries.size(); ++index) {
                  String entryCode = ((CourseRequirement)this.entries.elementAt(index)).getCode();
                  if (!containsIgnoreCase(codes, entryCode)) {
                     codes.addElement(entryCode.trim());
                  }
               }
            }
         } else if (this.isUnlistedCode()) {
            if (this.valueLists != null && this.mode != null) {
               Vector values = new Vector();
               // "PR" mode always reads the first value list, whatever level is selected.
               if (this.mode.equalsIgnoreCase("PR")) {
                  Vector firstValues = (Vector)this.valueLists.elementAt(0);

                  for(int index = 0; index < firstValues.size(); ++index) {
                     String value = (String)firstValues.elementAt(index);
                     if (!containsIgnoreCase(codes, value)) {
                        codes.addElement(value.trim());
                     }
                  }
               } else {
                  // -1 becomes 0 only when a first level exists. The selected level's code is then
                  // matched against labels, and the value list at the same position is used; with
                  // no matching label, values stays empty and only entries get added.
                  if (this.selectedIndex == -1 && this.levels.size() > 0 && this.getLevel(0) != null) {
                     this.selectedIndex = 0;
                  }

                  if (this.selectedIndex != -1) {
                     String levelCode = this.getLevel(this.selectedIndex).getCode();

                     for(int index = 0; index < this.labels.size(); ++index) {
                        if (levelCode.equalsIgnoreCase((String)this.labels.elementAt(index))) {
                           values = (Vector)this.valueLists.elementAt(index);
                           break;
                        }
                     }
                  }

                  for(int index = 0; index < values.size(); ++index) {
                     String value = (String)values.elementAt(index);
                     if (!containsIgnoreCase(codes, value)) {
                        codes.addElement(value.trim());
                     }
                  }
               }
            }

            if (this.entries != null) {
               for(int index = 0; index < this.entries.size(); ++index) {
                  String entryCode = ((CourseRequirement)this.entries.elementAt(index)).getCode();
                  if (!containsIgnoreCase(codes, entryCode)) {
                     codes.addElement(entryCode.trim());
                  }
               }
            }
         }
      } else {
         for(int index = 0; index < this.items.size(); ++index) {
            // Codes are trimmed before the duplicate check here, so " A" and "a" count as one.
            String itemCode = ((Formation)this.items.elementAt(index)).getCode().trim();
            if (!containsIgnoreCase(codes, itemCode)) {
               codes.addElement(itemCode);
            }
         }

         for(int index = 0; index < this.entries.size(); ++index) {
            String entryCode = ((CourseRequirement)this.entries.elementAt(index)).getCode().trim();
            if (!containsIgnoreCase(codes, entryCode)) {
               codes.addElement(entryCode);
            }
         }

         for(int index = 0; index < this.requirementPairs.size(); ++index) {
            String linkedCode = ((RequirementPair)this.requirementPairs.elementAt(index)).getSecond().getCode().trim();
            if (!containsIgnoreCase(codes, linkedCode)) {
               codes.addElement(linkedCode);
            }
         }
      }

      Theme.sortStrings(codes);
      StringBuffer buffer = new StringBuffer("");

      for(int index = 0; index < codes.size(); ++index) {
         buffer.append(codes.elementAt(index) + " :");
      }

      return buffer.toString();
   }

   public boolean isCopied() {
      return this.copied;
   }

   /**
    * One line per level, shaped "code,levelCode. Profil label:". For example, a form coded 7065
    * with a level coded A and labelled X gives "7065,A. Profil X:".
    */
   public Vector describeProfiles() {
      Vector descriptions = new Vector(this.levels.size());

      for(int index = 0; index < this.levels.size(); ++index) {
         Profile level;
         descriptions.addElement(this.code + "," + (level = (Profile)this.levels.elementAt(index)).getCode() + ". Profil " + level.getLabel() + ":");
      }

      return descriptions;
   }

   public int getSequence() {
      return this.sequence;
   }

   /**
    * Appends value to the group whose name matches ignoring case, creating a Trip for this form
    * under that name when none exists. Returns "OK", or the exception's text on any failure.
    */
   public String addToGroup(String name, String value) {
      try {
         int index;
         if ((index = this.findGroupIndex(name)) < 0) {
            Trip group;
            (group = new Trip(this, name)).items.add(value);
            this.getGroups().add(group);
         } else {
            Trip group;
            (group = (Trip)this.getGroups().elementAt(index)).items.add(value);
         }

         return "OK";
      } catch (Exception e) {
         return e.toString();
      }
   }

   /**
    * Index of the first group whose name matches ignoring case, or -1.
    */
   public int findGroupIndex(String name) {
      for(int index = 0; index < this.groups.size(); ++index) {
         Trip group;
         if ((group = (Trip)this.groups.elementAt(index)).name.equalsIgnoreCase(name)) {
            return index;
         }
      }

      return -1;
   }
}
