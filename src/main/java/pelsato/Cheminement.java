/*
 * Keeps the programmes of one file as StudentRecord entries with a cursor, along with diagnostic
 * flags, a token list, a journal and a negative-balance flag. The charger* methods split delimited
 * lines with StringTokenizer. chargerProgrammes clears and rebuilds entries, so it has to run
 * before chargerMicroprogrammes and chargerCours, which only attach data by name to records
 * already in the list. In simulation mode, chargerMicroprogrammes and chargerDelais do nothing,
 * and chargerProgrammes builds a single record. chargerMicroprogrammes, chargerCours and
 * appendStopNote also write shared static fields in DossierService and acces.tentatives, which
 * query methods such as isEligible and getCurrent do not touch.
 */
package pelsato;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

class Cheminement extends RecordBase {
    /**
     * Cursor set by choisirDossier with no range check. getCurrent gives null when it is at or
     * past the end of entries.
     */
    private int currentIndex = 0;
    /**
     * StudentRecord objects in load order, rebuilt by chargerProgrammes and reordered by trier.
     */
    private ArrayList entries;
    private Journal journal = null;
    /**
     * Course objects pairing a code with a Boolean that may be null, replaced as a whole by
     * chargerDiagnostics.
     */
    private ArrayList flags;
    protected boolean modified = false;
    /**
     * Set to true by chargerCreances when the first value it reads is negative. Nothing in this
     * class sets it back to false.
     */
    private boolean hasNegativeValue = false;
    /**
     * chargerDelais refills this same Vector in place, so a reference obtained from getTokens also
     * sees later reloads.
     */
    private Vector tokens = new Vector();
    /**
     * Recomputed at the end of each chargerProgrammes call and read by aFicheResume.
     */
    public boolean deuxiemeCycle = false;

    Cheminement(Vector vector, String fileName) {
        super(vector, fileName);
        this.entries = new ArrayList();
        this.flags = new ArrayList();
        this.modified = false;
        this.journal = new Journal(DossierService.getMessageServeur());
    }





    public final void clearChoices() {
        // Drops every journal entry, whereas purgeJournal keeps the entries whose action is 0.
        this.journal.removeAllElements();
    }





    /**
     * Scans the flags in order and returns true at the first Course whose flag is null, which is
     * what a blank value in chargerDiagnostics produces. An empty list gives false.
     */
    public final boolean hasIncompleteDiagnosticTests() {
        if (!this.flags.isEmpty()) {
            Iterator iterator = this.flags.iterator();

            Course course;

            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                course = (Course) iterator.next();
            } while (course.getFlag() != null);

            return true;
        } else {
            return false;
        }
    }





    /**
     * Codes match case-insensitively and the first match decides. A code with no loaded flag
     * counts as set, so the result is true; a loaded code with a blank value counts as not set.
     */
    public final boolean isFlagSet(String code) {
        Iterator iterator = this.flags.iterator();

        Course course;

        do {
            if (!iterator.hasNext()) {
                return true;
            }

            course = (Course) iterator.next();
        } while (!course.getCode().equalsIgnoreCase(code));

        // Boolean.TRUE.equals treats a null flag as false without unboxing it.
        return Boolean.TRUE.equals(course.getFlag());
    }





    /**
     * Any int is accepted. A value at or past nombreCours makes getCurrent return null, and
     * callers such as isEligible then fail on that null.
     */
    public final void choisirDossier(int value) {
        this.currentIndex = value;
    }





    public final int nombreCours() {
        return this.entries.size();
    }





    public final int getCurrentIndex() {
        return this.currentIndex;
    }





    public final StudentRecord getCurrent() {
        return this.getCours(this.currentIndex);
    }





    /**
     * Requires index below nombreCours(); past the end, getCours returns null and this call fails.
     */
    public final String getCodeAt(int index) {
        return this.getCours(index).getName();
    }





    public final boolean isBadDebt() {
        return this.hasNegativeValue;
    }





    /**
     * Returns the first index whose record name matches ignoring case, or -1. A null name throws
     * at equalsIgnoreCase.
     */
    public final int trouverIndice(String name) {
        Cheminement cheminement = this;
        int size = this.entries.size();

        for (int i = 0; i < size; i++) {
            if (name.equalsIgnoreCase(cheminement.getCodeAt(i))) {
                return i;
            }
        }

        return -1;
    }





    /**
     * The session value decides which rule applies. Below 20073, unlistedCodes only requires an
     * empty period; otherwise the period must be empty and the current record must have a
     * reference. From 20073 on, without unlistedCodes, the current record must be an unlisted code
     * or in series six or seven, and in every case the period must then be empty or "Z". For
     * example, session 20081, unlistedCodes false, an unlisted current record and period "Z" gives
     * true. The branches that call getCurrent need the cursor to point at a record.
     */
    public final boolean isEligible(boolean unlistedCodes) {
        if (acces.getSession().getValue() < 20073) {
            if (unlistedCodes) {
                if (this.getPeriod().length() == 0) {
                    return true;
                }

                return false;
            } else if (this.getPeriod().length() == 0
                    && this.getCurrent().hasReference()) {
                return true;
            } else {
                return false;
            }
        } else if (!unlistedCodes && !this.getCurrent().isUnlistedCode()
                && !this.getCurrent().isSeriesSixOrSeven()) {
            return false;
        } else if (this.getPeriod().length() != 0
                && !this.getPeriod().equalsIgnoreCase("Z")) {
            return false;
        } else {
            return true;
        }
    }





    /**
     * Each line is applied to the records it affects. Once all lines are read, a second pass moves
     * eligible "PC" courses to the session of a matching course.
     */
    public final boolean chargerMicroprogrammes(Vector lines, String del) {
        if (!this.simulation) {
            Enumeration enumeration = lines.elements();

            do {
                // The final pass runs only after every line has been read. An early return false
                // skips it and leaves the records that earlier lines already updated as they are.
                if (!enumeration.hasMoreElements()) {
                    Cheminement cheminement = this;

                    for (int i = 0; i < cheminement.entries.size(); i++) {
                        StudentRecord record = (StudentRecord) cheminement.entries.get(i);

                        for (int j = 0; j < record.courseCount(); j++) {
                            TrainService course = record.getTrainService(j);

                            if (course.getSession().getValue() == record.getStartDate().getValue()
                                    && course.getGrade().equalsIgnoreCase("K")
                                    && course.getCode().startsWith("PC")) {
                                // findSlot locates the record's slot for this course number. The
                                // cast to DiagnosticForm requires the record to be of that type.
                                int idx = record.findSlot(record.getYear(), record.getSelectedIndex(), record.getCategory(), course.getCodeNumber(), false);

                                if (idx != -1) {
                                    Formation item = ((DiagnosticForm) record).getItem(idx);

                                    if (item.isTypeFour()) {
                                        String name = StudentRecord.formatDate(item.getCode(), Integer.toString(record.getCode()),
                                                item.isSpecialE(), item.isSpecialA(), false);

                                        if (record.hasCourseMatch(name, false)) {
                                            TrainService target = record.trouverTrainService(name);

                                            if (target != null) {
                                                // The course takes the session of the matched
                                                // service, and its key is rebuilt to match. For
                                                // example, target session 20193 and code "PC1110"
                                                // give the key "20193PC1110".
                                                course.setSession(target.getSession().getValue());
                                                course.setKey(Integer.toString(target.getSession().getValue()) + course.getCode());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return true;
                }

                String code;
                String mark;
                String name;
                int session;
                List affected;
                // The first nextToken(del) switches the tokenizer to del. StringTokenizer skips
                // empty fields between adjacent delimiters, so an empty field moves later fields
                // to lower positions.
                StringTokenizer stringtokenizer = new StringTokenizer((String) enumeration.nextElement());
                Vector vector = new Vector();

                while (stringtokenizer.hasMoreTokens()) {
                    vector.addElement(stringtokenizer.nextToken(del).trim());
                }

                // Position 0 is the code, 1 the mark and 4 the name. Position 2 must be an
                // integer, or NumberFormatException leaves this method.
                code = (String) vector.elementAt(0);
                mark = (String) vector.elementAt(1);
                name = (String) vector.elementAt(4);

                // These tentatives updates come before the length check below, so they still take
                // effect for a line that then makes the method return false. A name ending in X
                // sets 0 and a blank name sets 4, and one name cannot match both.
                if ((session = Integer.parseInt((String) vector.elementAt(2))) == 20202
                        && name.endsWith("X")) {
                    acces.tentatives = 0;
                }

                if (session == 20202 && name.trim().equalsIgnoreCase("")) {
                    acces.tentatives = 4;
                }

                // A code shorter than 4 characters or a mark shorter than 6 stops the load at this
                // line.
                if (code.length() < 4 || mark.length() < 6) {
                    return false;
                }

                // Every matching record receives the whole split line through addCourseGroup.
                if (!(affected = this.findAffectedLines(code, mark)).isEmpty()) {
                    Iterator iterator = affected.iterator();

                    while (iterator.hasNext()) {
                        StudentRecord pelsato = (StudentRecord) iterator.next();

                        pelsato.addCourseGroup(vector);
                    }
                }
            } while (true);
        } else {
            return true;
        }
    }





    /**
     * Collects, without duplicates and in first-seen order, the records named by StationCatalog
     * for this region and amount, plus records named by the alias of each numeric name. For
     * example, "7365" also pulls in a record named "7065" if one is loaded. Unmapped numbers leave
     * alias at 0, so a record named "0" would be added.
     */
    private List findAffectedLines(String region, String amount) {
        List names = StationCatalog.getEntries(region, amount, true);
        List result = new ArrayList();
        if (names.isEmpty()) {
            return result;
        } else {
            Iterator iterator = names.iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                StudentRecord pelsato = this.findByName(name);

                if (pelsato != null && !result.contains(pelsato)) {
                    result.add(pelsato);
                }

                // Any exception in this block, such as a name that is not an integer, only skips
                // the alias step for that name and moves on to the next one.
                try {
                    int alias = 0;

                    // Some codes also affect a related code
                    alias = switch (Integer.parseInt(name)) {
                        case 6720 ->
                            7921;

                        case 7084, 7365 ->
                            7065;

                        case 7086, 7610 ->
                            7070;

                        case 7483, 7694 ->
                            7883;

                        case 7485 ->
                            7885;

                        case 7495 ->
                            7095;

                        case 7622, 7625 ->
                            7921;

                        case 7684 ->
                            7884;

                        default ->
                            alias;
                    };
                    if ((pelsato = this.findByName(Integer.toString(alias))) != null && !result.contains(pelsato)) {
                        result.add(pelsato);
                    }
                } catch (Exception exception) {
                }
            }

            return result;
        }
    }





    /**
     * Returns the first record whose name matches ignoring case, or null when there is none.
     */
    private StudentRecord findByName(String name) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.getCours(i).getName().equalsIgnoreCase(name)) {
                return this.getCours(i);
            }
        }

        return null;
    }





    public final Vector getTokens() {
        return this.tokens;
    }





    /**
     * Copies the strings one by one instead of keeping the caller's Vector, so later changes to
     * the argument do not show here. In simulation the previous tokens stay as they were, and the
     * result is true either way.
     */
    public final boolean chargerDelais(Vector tokens) {
        if (!this.simulation) {
            this.tokens.removeAllElements();

            for (int i = 0; i < tokens.size(); i++) {
                String s = (String) tokens.elementAt(i);

                this.tokens.addElement(s);
            }
        }

        return true;
    }





    /**
     * The list and cursor are reset in both modes. Real input gives one record per line, split as
     * in chargerMicroprogrammes. Simulation builds one record from the file name and the spacing values.
     */
    public final boolean chargerProgrammes(Vector lines, String del) {
        this.entries.clear();
        this.currentIndex = 0;
        if (!this.simulation) {
            Enumeration enumeration = lines.elements();

            while (enumeration.hasMoreElements()) {
                StringTokenizer stringtokenizer = new StringTokenizer((String) enumeration.nextElement());
                Vector xs = new Vector();

                while (stringtokenizer.hasMoreTokens()) {
                    xs.addElement(stringtokenizer.nextToken(del).trim());
                }

                // Each record gets the split fields, the current file name and this object as its
                // owner.
                this.entries.add(new StudentRecord(xs, RecordBase.currentFile, this));
            }
        } else {
            String name;

            int idx;

            // A comma at index 6 gives a 6-character name; anything else gives the first 4
            // characters. For example, "7625,ABCD.txt" has its comma at 4, so the name is "7625",
            // and element 8 becomes the text between the comma and the dot, "ABCD". With no comma,
            // idx is -1 and element 8 is the whole part before the dot.
            if ((idx = RecordBase.currentFile.indexOf(",")) == 6) {
                name = RecordBase.currentFile.substring(0, 6);
            } else {
                name = RecordBase.currentFile.substring(0, 4);
            }

            // The spacing string has to hold at least nine tokens, because six are read at
            // positions 17 to 22 and three at 35 to 37. Fewer tokens throw NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer(DossierService.getEspacement(name), DossierService.getSeparateur());
            // Builds 45 positional fields. Positions 23 and 24 carry the current session, and the
            // rest are fixed placeholders.
            Vector vector = new Vector(40, 2);

            vector.addElement(name);
            vector.addElement("1");
            vector.addElement("40");
            vector.addElement("01");
            vector.addElement("");
            vector.addElement("1");
            vector.addElement("0");
            vector.addElement("");

            int dotIndex = RecordBase.currentFile.indexOf(".");

            vector.addElement(RecordBase.currentFile.substring(idx + 1, dotIndex).trim());
            vector.addElement("");
            vector.addElement("");
            vector.addElement("");
            vector.addElement("");
            vector.addElement("");
            vector.addElement("");
            vector.addElement("");
            vector.addElement("");
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement(acces.getSession().getValue() + "");
            vector.addElement(acces.getSession().getValue() + "");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement("0");
            vector.addElement(" ");
            vector.addElement("4.30");
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement(tokenizer.nextToken());
            vector.addElement("0");
            vector.addElement("N");
            vector.addElement("0");
            vector.addElement("");
            vector.addElement("");
            vector.addElement("0");
            vector.addElement("0");
            this.entries.add(new StudentRecord(vector, RecordBase.currentFile, this));
        }

        // A second-cycle programme calls for the second-cycle summary sheet.
        this.deuxiemeCycle = false;
        // deuxiemeCycle is reset just above, so a reload without any level-2 record clears it. Any
        // one level-2 record sets it.
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.getCours(i).getProfileLevel() == 2) {
                this.deuxiemeCycle = true;
            }
        }

        return true;
    }





    public final StudentRecord getCours(int index) {
        // An index at or past the end gives null. A negative index throws from ArrayList.get.
        return index >= this.entries.size() ? null : (StudentRecord) this.entries.get(index);
    }





    public final void recordJournal(LogEntry record) {
        this.journal.addEntry(record);
    }





    public final void setLastUser(String text) {
        this.journal.flush(text);
    }





    public final void purgeJournal() {
        Journal journal = this.journal;
        int i = 0;

        // Keeps only the entries whose status is 0
        while (i < journal.size()) {
            if (((LogEntry) journal.elementAt(i)).getAction() != 0) {
                // Removing an element shifts the later ones down, so i stays where it is and
                // continue re-checks the same position.
                journal.removeElementAt(i);
                continue;
            }

            i++;
        }
    }





    /**
     * Each line holds 14 delimited fields. Group and session fall back to 1 and 0, while rank,
     * status and weight must parse or the method throws. A course is attached to the first record
     * with a matching name. Lines also set the counters and flags that decide acces.tentatives
     * after the loop.
     */
    public final boolean chargerCours(Vector vector, String del) {
        int sessionValue = acces.getSession().getValue();
        DossierService.erreurStage = false;
        String priorPeriod = "2020-02-23";
        boolean log5400 = false;
        boolean asideExists = false;
        boolean stageDetail = false;
        int codeOneCount = 0;
        Enumeration enumeration = vector.elements();

        while (enumeration.hasMoreElements()) {
            StringTokenizer stringtokenizer = new StringTokenizer((String) enumeration.nextElement(), del);
            String recordName = stringtokenizer.nextToken(del);
            String courseName = stringtokenizer.nextToken(del).trim();
            int group = Theme.parseIntOr(stringtokenizer.nextToken(del).trim(), 1);
            int session = Theme.parseIntOr(stringtokenizer.nextToken(del).trim(), 0);
            String note = stringtokenizer.nextToken(del);
            String label = stringtokenizer.nextToken(del);
            String mode = stringtokenizer.nextToken(del).trim();
            String state = stringtokenizer.nextToken(del).trim();
            // Unlike group and session, these three fields have no default, so non-numeric text
            // throws NumberFormatException.
            int rank = Integer.parseInt(stringtokenizer.nextToken(del).trim());
            int status = Integer.parseInt(stringtokenizer.nextToken(del).trim());
            int weight = Integer.parseInt(stringtokenizer.nextToken(del).trim());
            String comment = stringtokenizer.nextToken(del).trim();

            if (note.compareTo("#") == 0) {
                note = "";
            }

            String period = stringtokenizer.nextToken(del).trim();
            String section = stringtokenizer.nextToken(del).trim();
            // stageDetail and codeOneCount always change together, so codeOneCount is above 0
            // whenever stageDetail is true.
            if (recordName.startsWith("7")) {
                stageDetail = true;
                codeOneCount++;
            }

            if (section.length() > 0 && note.endsWith("X") && session == 20202) {
                asideExists = true;
            }

            if (session == 20202 && (recordName.equals("7625") || recordName.equals("7622") || recordName.equals("6720") || recordName.equals("7921"))) {
                log5400 = true;
            }

            // Among lines in session 20202, the last one whose period sorts before acces.texteAide
            // replaces priorPeriod, comparing as plain strings.
            if (session == 20202 && period.compareTo(acces.texteAide) < 0) {
                priorPeriod = period;
            }

            boolean aside = false;
            char charCode;

            // A mode starting with R or T marks the course as aside and clears the session. That
            // makes softInscription false unless the current session value is 0, and it lets
            // courseSession fall back to the record's start date.
            if (mode.length() > 0 && ((charCode = mode.charAt(0)) == 'R' || charCode == 'T')) {
                aside = true;
                session = 0;
            }

            boolean softInscription = session == sessionValue;
            int courseSession = session;
            Cheminement cheminement = this;

            for (int index = 0; index < this.entries.size(); index++) {
                if (!cheminement.getCours(index).getName().equalsIgnoreCase(recordName)) {
                    continue;
                }

                cheminement.getCours(index).touchCount();
                if (courseSession == 0) {
                    courseSession = cheminement.getCours(index).getStartDate().getValue();
                }

                cheminement.getCours(index).addCourse(new TrainService(courseSession, note, courseName, group, label, state, rank, status, 0, aside, weight, comment), false);
                // On top of the normal course, a current-session line whose note is blank, "Z" or
                // "N" is also added as a primary course.
                if (softInscription && (note.trim().length() == 0 || note.equals("Z") || note.equals("N"))) {
                    cheminement.getCours(index).addPrimaryCourse(new TrainService(courseSession, note, courseName, group, label, state, rank, status, 0, aside, weight, comment));
                }
                break;
            }

            // Course names starting with "ECHANS" need at least seven characters, because
            // charAt(6) picks the code suffix. For example, "ECHANS2" on record 7885 gives code
            // "PCP210" and the title "Stage 2 à l'étranger". Other records use their delimiter in
            // place of P, and a seventh character other than 1, 2 or 3 adds no digits.
            if (courseName.startsWith("ECHANS")) {
                String sessionText = session + "";
                Cheminement cheminement1 = this;
                int idx;

                if ((idx = this.trouverIndice(recordName)) >= 0 && idx < cheminement1.entries.size()) {
                    String prefix = "PC";
                    int recordCode = cheminement1.getCours(idx).getCode();
                    String code = prefix + (recordCode == 7885 ? 'P' : cheminement1.getCours(idx).getDelimiter());

                    switch (courseName.charAt(6)) {
                        case '1' -> code += "110";
                        case '2' -> code += "210";
                        case '3' -> code += "310";
                        default -> {
                        }
                    }

                    Annotation annotation = new Annotation(recordCode, 3,
                            courseName, code, "Stage " + courseName.charAt(6) + " \u00e0 l'\u00e9tranger",
                            "", null);

                    cheminement1.getCours(idx).addBlock(annotation, sessionText);
                }
            }

            // The test uses the session after the R/T reset. So an aside line stores "0" in
            // coursConfirmeAjoute unless the current session value is 0, in which case it goes to
            // appendStopNote instead.
            if (state.indexOf(82) >= 0) {
                if (status == 2) {
                    DossierService.erreurStage = true;

                    continue;
                }

                if (session == sessionValue) {
                    appendStopNote(courseName, Integer.toString(group), state);

                    continue;
                }

                DossierService.coursConfirmeAjoute = Integer.toString(session);
            }
        }

        // Any line in session 20202 naming 7625, 7622, 6720 or 7921 sets log5400 and leaves
        // tentatives unchanged here. Otherwise an aside line with a section, together with any
        // record starting with "7", sets 0.
        if (acces.getSession().getValue() == 20202 && !log5400) {
            if (asideExists && stageDetail) {
                acces.tentatives = 0;
            } else if (stageDetail && codeOneCount == 0) {
                acces.tentatives = 1;
            } else if (stageDetail && priorPeriod.compareTo(acces.texteAide) > 0) {
                acces.tentatives = 1;
            }
        }

        return true;
    }





    /**
     * A one-character mark gets a leading zero, so "3" becomes "03". A state containing 'N' (78)
     * appends name-mark to coursAjoutes, separated by ", ". Failing that, a state containing 'V'
     * (86) appends it to coursRetires. For example, name "ABC1001", mark "3" and state "RN" add
     * "ABC1001-03" to coursAjoutes.
     */
    public static void appendStopNote(String name, String mark, String state) {
        if (mark.length() == 1) {
            mark = "0" + mark;
        }

        if (state.indexOf(78) >= 0) {
            if (DossierService.coursAjoutes != null) {
                DossierService.coursAjoutes = DossierService.coursAjoutes + ", " + name + "-" + mark;
            } else {
                DossierService.coursAjoutes = name + "-" + mark;
            }
        } else if (state.indexOf(86) >= 0) {
            if (DossierService.coursRetires != null) {
                DossierService.coursRetires = DossierService.coursRetires + ", " + name + "-" + mark;
            } else {
                DossierService.coursRetires = name + "-" + mark;
            }
        }
    }





    public final void majAffichage() {
        for (int i = 0; i < this.entries.size(); i++) {
            ((StudentRecord) this.entries.get(i)).hasCourse();
        }
    }





    public final void initialiser() {
        for (int i = 0; i < this.entries.size(); i++) {
            this.getCours(i).refreshDate();
        }
    }





    /**
     * Only the first token of the first line is read. An empty vector throws
     * ArrayIndexOutOfBoundsException, and a line with no token throws NoSuchElementException. A
     * blank value returns true without touching the flag, "-12.50" sets hasNegativeValue, and text
     * that is not a number returns false.
     */
    public final boolean chargerCreances(Vector vector, String del) {
        StringTokenizer stringtokenizer;
        String value;

        if ((value = (stringtokenizer = new StringTokenizer((String) vector.elementAt(0), del)).nextToken().trim()).length() > 0) {
            try {
                if (Float.parseFloat(value) < 0.0F) {
                    this.hasNegativeValue = true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }





    public final boolean isModified() {
        return this.modified;
    }





    /**
     * Each line needs a code and a value. A blank value leaves the flag null, which hasIncompleteDiagnosticTests
     * reports; only "1" means true.
     */
    public final boolean chargerDiagnostics(Vector vector, String del) {
        // Clearing first makes each call replace the previous set instead of adding to it.
        this.flags.clear();

        for (int i = 0; i < vector.size(); i++) {
            String value;
            Boolean flag;


            StringTokenizer stringtokenizer = new StringTokenizer((String) vector.elementAt(i), del);
            String code = stringtokenizer.nextToken(del).trim();

            value = stringtokenizer.nextToken(del).trim();
            flag = null;
            if (value != null && !value.trim().isEmpty()) {
                // Any non-blank value other than "1", such as "0", gives false rather than null.
                flag = value.equals("1");
            }

            this.flags.add(new Course(code, flag));
        }

        return true;
    }





    /**
     * A non-empty vector sets version "2", which makes isCohorte2 true; an empty one sets
     * "1".
     */
    public final boolean chargerCohorte(Vector vector) {
        int size;

        // Only the size of the vector matters; its contents are not read.
        if ((size = vector.size()) > 0) {
            super.setVersion("2");
        } else {
            super.setVersion("1");
        }

        return true;
    }





    /**
     * Orders the programmes by their first session.
     */
    public final void trier() {
        // List.sort is stable, so records with equal start dates keep their load order.
        // currentIndex is not adjusted, so after sorting it may point at a different record.
        this.entries.sort((a, b) -> ((StudentRecord) a).getStartDate().compareTo(((StudentRecord) b).getStartDate()));
    }





    /**
     * A positive balance means tuition fees are still owed.
     */
    public final boolean hasUnpaidFees() {
        // Balance text that does not parse counts as 0 and gives false. For example, the
        // simulation balance "0.00" gives false and "125.40" gives true.
        return Theme.parseFloatOr(this.getBalance(), 0.0F) > 0.0F;
    }





    /**
     * The second-cycle summary sheet is loaded only for a file with extensions, a programme and a
     * second-cycle programme, as in DossierService.chargerDossierComplet.
     */
    public final boolean aFicheResume() {
        return this.aProlongations() && !this.simulation && this.deuxiemeCycle;
    }
}
