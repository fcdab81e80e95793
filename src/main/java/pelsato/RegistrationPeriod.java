/*
 * Holds the registration calendar for every session and works out, from the server date, which
 * registration phase applies. readHeader sets the base session, readEntries turns each line into a
 * RegistrationEntry, and readSessions decides from the session lines whether a selection exists
 * and which session is active. selectCurrent then picks one entry, and applyEntry copies that
 * entry's dates into the working fields. The predicates and the two status methods compare either
 * the cached today or a fresh DossierService.getDateServeur() with those fields, so they reflect
 * real calendar dates only after applyEntry has run.
 */
package pelsato;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

// Dates des périodes d'inscription (ZX, AX, XX) pour chaque session.
public final class RegistrationPeriod {
    /**
     * Server date cached at construction and refreshed only by updateNow; methods that read this
     * field, rather than calling DossierService, all see that same instant.
     */
    private Date today = null;
    private String label = "";
    private Semester selectedSession = null;
    private Semester baseSession = null;
    private Date startDate = null;

    private Date endDate = null;
    private Date examStart = null;
    private Date admissionStart = null;

    private Date extendedStart = null;

    private Date windowStart = null;
    private Date windowEnd = null;
    private Date lateStart = null;
    private Date lateEnd = null;
    private Date finalEnd = null;
    private Semester prealableSession = null;

    private Date prealableStart = null;

    private Date prealableEnd = null;
    /**
     * RegistrationEntry objects in the order of the lines given to readEntries; every lookup by
     * session scans this list from the start.
     */
    private Vector entries = null;
    private boolean hasSelection = false;
    private boolean fallbackFlag = false;
    private Semester activeSession = null;
    private boolean extensionFlag = false;
    private boolean fallbackUsed = false;
    private boolean withinWindow = false;
    /**
     * Width of the pre-opening window tested by checkWindow: 15 minutes, in milliseconds.
     */
    private long windowMillis = 0L;
    /**
     * The entry* fields receive the applied entry's five fallback-filled dates and the default*
     * fields its primary ones; restoreFirst and restoreDefaults copy one set or the other into the
     * working dates.
     */
    private Date entryStart = null;
    private Date entryEnd = null;
    private Date entryLate = null;
    private Date entryWindowEnd = null;
    private Date entryFinal = null;
    private Date defaultAdmission = null;
    private Date defaultExtended = null;
    private Date defaultWindowStart = null;
    private Date defaultWindowEnd = null;
    private Date defaultFinal = null;
    private boolean unused = false;

    /**
     * Every working date starts at the construction instant and every session at the same
     * placeholder code, so predicates called before applyEntry compare against that instant
     * instead of failing on null. The label keeps its error text until readHeader replaces it.
     */
    RegistrationPeriod() {
        selectedSession = new Semester(19971);
        baseSession = new Semester(19971);
        startDate = new Date();
        endDate = new Date();
        examStart = new Date();
        admissionStart = new Date();
        extendedStart = new Date();
        windowStart = new Date();
        windowEnd = new Date();
        lateStart = new Date();
        lateEnd = new Date();
        finalEnd = new Date();
        today = DossierService.getDateServeur();
        label = "*PROBLÈME!!!*";
        entries = new Vector(3, 1);
        hasSelection = false;
        fallbackFlag = false;
        activeSession = new Semester(19971);
        prealableSession = new Semester(19971);
        prealableStart = new Date();
        prealableEnd = new Date();
        fallbackUsed = false;
        withinWindow = false;
        windowMillis = 15L * 60L * 1000L;
        entryStart = new Date();
        entryEnd = new Date();
        entryLate = new Date();
        entryWindowEnd = new Date();
        entryFinal = new Date();
        defaultAdmission = new Date();
        defaultExtended = new Date();
        defaultWindowStart = new Date();
        defaultWindowEnd = new Date();
        defaultFinal = new Date();
    }

    /**
     * Reads year, month and day from the fixed positions 0–3, 5–6 and 8–9, so a string such as
     * yyyy-mm-dd works with any single separator. Calendar months are zero-based, hence the minus
     * one. A null or one-space string yields null, and a shorter or non-numeric string throws.
     * true gives 23:59:59 and false gives 00:00:00, and milliseconds are cleared so that two
     * parsed dates compare equal.
     */
    public static Date parseDate(String raw, boolean prealableAx) {
        if (raw == null || raw.equalsIgnoreCase(" "))
            return null;
        int year = Integer.parseInt(raw.substring(0, 4));
        int month = Integer.parseInt(raw.substring(5, 7)) - 1;
        int dayOfMonth = Integer.parseInt(raw.substring(8, 10));
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, dayOfMonth, prealableAx ? 23 : 0, prealableAx ? 59 : 0, prealableAx ? 59 : 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * The label is the first token cut to ten characters, which must therefore be at least ten
     * long, joined by " à " to the next token. The delimiter switch made by
     * nextToken(sReorganiser) persists, so the plain nextToken() call also splits on sReorganiser.
     * The third token becomes the base session, which resetSession later restores.
     */
    public final void readHeader(Vector v, String sReorganiser) {
        StringTokenizer st = new StringTokenizer((String) v.elementAt(0));
        label = st.nextToken(sReorganiser).substring(0, 10) + " à " + st.nextToken();
        selectedSession = new Semester(st.nextToken(sReorganiser));
        baseSession = selectedSession;
    }

    /**
     * Only the first token of the first line is read; getStatusLabel compares that session with
     * selectedSession.
     */
    public final void readPrealable(Vector vTemp, String sReorganiser) {
        StringTokenizer st = new StringTokenizer((String) vTemp.elementAt(0));
        prealableSession = new Semester(st.nextToken(sReorganiser));
    }

    /**
     * Appends one entry per line without clearing earlier ones; every line must meet
     * RegistrationEntry's eighteen-field format.
     */
    public final void readEntries(Vector v, String sReorganiser) {
        for (int ptrTokens = 0; ptrTokens <= v.size() - 1; ptrTokens++)
            entries.addElement(new RegistrationEntry(this, (String) v.elementAt(ptrTokens), sReorganiser));
    }

    public final void resetSession() {
        selectedSession = baseSession;
    }

    /**
     * Three cases, each with inclusive bounds on a fresh server date. With a selection, the window
     * is lateEnd to finalEnd. A record with enough credits gets startDate to finalEnd. Any other
     * record gets only startDate to endDate.
     */
    public final boolean isOpenFor(StudentRecord cheminement) {
        Date aujourdhui = DossierService.getDateServeur();
        if (hasSelection) {
            if (aujourdhui.getTime() >= lateEnd.getTime() && aujourdhui.getTime() <= finalEnd.getTime())
                return true;
            return false;
        }
        if (cheminement.hasEnoughCredits()) {
            if (aujourdhui.getTime() >= startDate.getTime() && aujourdhui.getTime() <= finalEnd.getTime())
                return true;
            return false;
        }
        if (aujourdhui.getTime() >= startDate.getTime() && aujourdhui.getTime() <= endDate.getTime())
            return true;
        return false;
    }

    /**
     * Compares only Calendar field 6, DAY_OF_YEAR, of startDate and the cached today, so the year
     * is not checked.
     */
    public final boolean isStartToday() {
        Calendar calDebutIns = Calendar.getInstance();
        calDebutIns.setTime(startDate);
        Calendar calJourActuel = Calendar.getInstance();
        calJourActuel.setTime(today);
        if (calDebutIns.get(6) == calJourActuel.get(6))
            return true;
        return false;
    }

    public final boolean isWithinWindow() {
        return withinWindow;
    }

    /**
     * Sets withinWindow when the server date falls on startDate's day of year and lies at most
     * windowMillis before startDate or exactly at it. diff is now minus start, so a positive diff
     * (already started) or a gap over 15 minutes returns with no change. For example, 10 minutes
     * before an 08:00 start gives diff = -600000, which is within 900000, so the flag is set.
     * Nothing in this method clears it.
     */
    private void checkWindow() {
        Calendar debutIns = Calendar.getInstance();
        debutIns.setTime(startDate);
        Calendar aujourd = Calendar.getInstance();
        aujourd.setTime(DossierService.getDateServeur());
        if (debutIns.get(6) == aujourd.get(6)) {
            long diff = aujourd.getTimeInMillis() - debutIns.getTimeInMillis();
            long bt = windowMillis;
            if (diff > 0L || -diff > windowMillis)
                return;
            withinWindow = true;
        }
    }

    /**
     * Resets fallbackUsed, then applies the first entry whose session matches the target; it
     * returns false when nothing matches or when applyEntry refuses. With premiereCond, the target
     * is the session before the base. The middle branch targets activeSession. Every remaining
     * case targets the base session.
     */
    public final boolean selectCurrent(boolean premiereCond) {
        fallbackUsed = false;
        int ptrSessions;
        if (premiereCond) {
            for (ptrSessions = 0; ptrSessions < entries.size(); ptrSessions++) {
                RegistrationEntry periode;
                if ((periode = (RegistrationEntry) entries.elementAt(ptrSessions)).session.getValue() == baseSession
                        .previous().getValue())
                    return applyEntry(ptrSessions);
            }
        } else if (hasSelection && (!hasSelection || !isInCurrentWindow(false) || !fallbackFlag)) {
            // This branch runs when hasSelection holds and either isInCurrentWindow(false) or
            // fallbackFlag is false.
            for (ptrSessions = 0; ptrSessions < entries.size(); ptrSessions++) {
                RegistrationEntry periode;
                if ((periode = (RegistrationEntry) entries.elementAt(ptrSessions)).session.getValue() == activeSession
                        .getValue())
                    return applyEntry(ptrSessions);
            }
            // When activeSession lies beyond the last entry's session, the base session is used
            // instead and fallbackUsed records that; with no entries at all, elementAt(-1) throws
            // here.
            if (activeSession.getValue() > ((RegistrationEntry) entries.elementAt(entries.size() - 1)).session
                    .getValue()) {
                for (ptrSessions = 0; ptrSessions < entries.size(); ptrSessions++) {
                    RegistrationEntry periode;
                    if ((periode = (RegistrationEntry) entries.elementAt(ptrSessions)).session
                            .getValue() == baseSession.getValue()) {
                        fallbackUsed = true;
                        return applyEntry(ptrSessions);
                    }
                }
            }
        } else {
            for (ptrSessions = 0; ptrSessions < entries.size(); ptrSessions++) {
                RegistrationEntry periode;
                if ((periode = (RegistrationEntry) entries.elementAt(ptrSessions)).session.getValue() == baseSession
                        .getValue())
                    return applyEntry(ptrSessions);
            }
        }
        return false;
    }

    public final boolean isFallback() {
        return fallbackUsed;
    }

    /**
     * Derives hasSelection, activeSession and fallbackFlag from the session lines, read in order.
     * Each line gives a session, three integers parsed with -1 as the default, a code, and a type
     * that counts as bac when its lowercase form starts with "bac". passage 0 is the first pass.
     * An empty vector leaves hasSelection false and activeSession at its reset value.
     */
    public final void readSessions(Vector v, String sReorganiser, int passage) {
        hasSelection = false;
        fallbackFlag = false;
        activeSession = new Semester(19972);
        int weakXeRevision = 0;
        int weakCorequis = 0;
        if (v.isEmpty())
            return;
        for (int ptrSessions = 0; ptrSessions < v.size(); ptrSessions++) {
            StringTokenizer st = new StringTokenizer((String) v.elementAt(ptrSessions), sReorganiser);
            Semester session = new Semester(st.nextToken(sReorganiser).trim());
            int fallbackCode = Theme.parseIntOr(st.nextToken(sReorganiser), -1);
            int prefix = Theme.parseIntOr(st.nextToken(sReorganiser), -1);
            int phaseFlag = Theme.parseIntOr(st.nextToken(sReorganiser), -1);
            String sigle = st.nextToken(sReorganiser).trim();
            String corequisType = st.nextToken().trim().toLowerCase();
            boolean bac = corequisType.startsWith("bac");
            // Once any line has a special prefix with a positive phase, weakXeRevision stays 1 for
            // the rest of the scan; every later-pass selection requires it.
            if (DiagnosticForm.isSpecialCode(prefix) && phaseFlag > 0)
                weakXeRevision = 1;
            // Sessions before the base: on the first pass they select the base session. On later
            // passes, a positive phase on a non-special prefix sets weakCorequis, which blocks
            // every later-pass selection that follows.
            if (session.getValue() < baseSession.getValue()) {
                if (passage == 0) {
                    hasSelection = true;
                    activeSession = baseSession;
                } else if (phaseFlag > 0 && !DiagnosticForm.isSpecialCode(prefix))
                    weakCorequis = 1;
                continue;
            }
            if (session.getValue() == baseSession.getValue()) {
                // The first pass stops at the exact match, so later lines are never read;
                // fallbackFlag is set only here, and any non-zero code, including -1, makes it
                // true.
                if (passage == 0) {
                    hasSelection = true;
                    activeSession = session;
                    this.fallbackFlag = fallbackCode != 0;
                    return;
                }
                // Later passes select the base session only for the bac case with a sigle other
                // than "CH", after a special-prefix line and before any blocking line. Selecting
                // also sets weakCorequis, so no later line can be selected after it.
                if (session.getValue() >= 20183 && bac && !sigle.equalsIgnoreCase("CH") && passage > 0
                        && weakXeRevision != 0 && weakCorequis == 0) {
                    hasSelection = true;
                    activeSession = session;
                    this.fallbackFlag = fallbackCode != 0;
                    weakCorequis = 1;
                } else if (phaseFlag > 0 && !DiagnosticForm.isSpecialCode(prefix))
                    weakCorequis = 1;
                continue;
            }
            if (session.getValue() > baseSession.getValue()) {
                // On the first pass fallbackFlag is still false here, because the only line that
                // sets it returns at once. Every later session therefore selects itself, and the
                // last such line wins.
                if (passage == 0 && !fallbackFlag) {
                    hasSelection = true;
                    activeSession = session;
                } else if (session.getValue() >= 20183 && bac && !sigle.equalsIgnoreCase("CH") && weakXeRevision != 0
                        && weakCorequis == 0) {
                    hasSelection = true;
                    activeSession = session;
                }
            }
        }
    }

    /**
     * Copies the entry's dates into the working fields under a shifted mapping: admissionStart,
     * extendedStart, windowStart and windowEnd take dateFrom, dateOpen, dateClose and
     * dateAdmission. lateStart, lateEnd and finalEnd take dateExtended, dateWindowStart and
     * dateWindowEnd, and prealableEnd ends up as dateLateEnd. The fields stay changed even when
     * the key check returns false; checkWindow runs only on success.
     */
    public final boolean applyEntry(int ptrSessions) {
        RegistrationEntry periode = (RegistrationEntry) entries.elementAt(ptrSessions);
        selectedSession = periode.session;
        startDate = periode.dateBegin;
        endDate = periode.dateEnd;
        examStart = periode.dateLimit;
        defaultAdmission = periode.dateFrom;
        defaultExtended = periode.dateOpen;
        defaultWindowStart = periode.dateClose;
        defaultWindowEnd = periode.dateAdmission;
        defaultFinal = periode.dateLateEnd;
        admissionStart = defaultAdmission;
        extendedStart = defaultExtended;
        windowStart = defaultWindowStart;
        windowEnd = defaultWindowEnd;
        prealableEnd = defaultFinal;
        lateStart = periode.dateExtended;
        lateEnd = periode.dateWindowStart;
        finalEnd = periode.dateWindowEnd;
        prealableStart = periode.dateLateStart;
        prealableEnd = periode.dateLateEnd;
        entryStart = periode.dateFinal;
        entryEnd = periode.dateSpecial;
        entryLate = periode.dateAlt;
        entryWindowEnd = periode.dateAdmissionEnd;
        entryFinal = periode.dateLast;
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        // Publishes endDate as yyyy-mm-dd, padding month and day to two digits; Calendar months
        // are zero-based, so month index 2 gives "03".
        acces.texteAide = cal.get(1) + "-" + (cal.get(2) + 1 >= 10 ? "" : "0") + (cal.get(2) + 1)
                + "-" + (cal.get(5) >= 10 ? "" : "0") + cal.get(5);
        String sRetour;
        // Any answer other than "OK.", in any letter case, rejects the session.
        if (!(sRetour = DossierService.getCodeCle(selectedSession.getRawCode().trim())).equalsIgnoreCase("OK."))
            return false;
        checkWindow();
        return true;
    }

    /**
     * Refreshes the cached today that most predicates read, and returns it.
     */
    public final Date updateNow() {
        return today = DossierService.getDateServeur();
    }

    /**
     * Finds the entry for the session before the base and adds a grace period to its
     * dateAdmission, chosen by Calendar.DAY_OF_WEEK: Sunday (1) gives 3 days, Thursday to Saturday
     * (5–7) give 4, and other days give 2. A Friday 23:59:59 end thus moves to Tuesday 23:59:59.
     * The method is true once the cached today reaches that instant, and false when no entry
     * matches.
     */
    public final boolean isAfterGrace() {
        for (int ptrPeriode = 0; ptrPeriode < entries.size(); ptrPeriode++) {
            RegistrationEntry periode;
            if ((periode = (RegistrationEntry) entries.elementAt(ptrPeriode)).session.getValue() == baseSession
                    .previous().getValue()) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(periode.dateAdmission);
                int jour;
                int delaiGrace = (jour = cal.get(7)) == 1 ? 3
                        : jour == 5 || jour == 6 || jour == 7 ? 4 : 2;
                Date dateFinAxPlusUn = new Date(periode.dateAdmission.getTime() + delaiGrace * 24L * 60L * 60L * 1000L);
                if (today.after(dateFinAxPlusUn) || today.equals(dateFinAxPlusUn))
                    return true;
                return false;
            }
        }

        return false;
    }

    /**
     * French month name for a zero-based Calendar month; any other value yields a placeholder that
     * shows the number.
     */
    private static String monthName(int mo) {
        switch (mo) {
            case Calendar.JANUARY:
                return "janvier";
            case Calendar.FEBRUARY:
                return "février";
            case Calendar.MARCH:
                return "mars";
            case Calendar.APRIL:
                return "avril";
            case Calendar.MAY:
                return "mai";
            case Calendar.JUNE:
                return "juin";
            case Calendar.JULY:
                return "juillet";
            case Calendar.AUGUST:
                return "août";
            case Calendar.SEPTEMBER:
                return "septembre";
            case Calendar.OCTOBER:
                return "octobre";
            case Calendar.NOVEMBER:
                return "novembre";
            case Calendar.DECEMBER:
                return "décembre";
            default:
                return "mois #" + mo + "!";
        }
    }

    /**
     * Builds a French range "D [month] au D month year". The start day gets "er" when it is the
     * 1st, and the start month is written only when it differs from the end month; e.g. the 1st of
     * one month to the 15th of the next gives "1er <start month> au 15 <end month> <year>". With
     * no start date it formats the end date alone. With a start date but no end date it returns
     * the start as day, month and year, without "er".
     */
    public static String formatPeriod(Date debut, Date fin) {
        String S = "";
        int mo = 0;
        if (debut != null) {
            Calendar calDebut = Calendar.getInstance();
            calDebut.setTime(debut);
            if (fin == null)
                return calDebut.get(5) + " " + monthName(calDebut.get(2)) + " " + calDebut.get(1);
            if ((mo = calDebut.get(5)) == 1)
                S = S + mo + "er ";
            else
                S = S + mo + " ";
            mo = calDebut.get(2);
        }
        Calendar calFin = Calendar.getInstance();
        calFin.setTime(fin);
        int moF = calFin.get(2);
        if (debut != null) {
            if (mo != moF)
                S = S + monthName(mo) + " ";
            S = S + "au ";
        }
        if ((mo = calFin.get(5)) == 1)
            S = S + mo + "er";
        else
            S = S + mo;
        S = S + " " + monthName(moF) + " ";
        // Calendar years are full four-digit values, so the first branch applies; the other
        // branches map two-digit values above 97 to 19xx and the rest to 20xx.
        if ((mo = calFin.get(1)) > 1900)
            S = S + mo;
        else if (mo > 97)
            S = S + (mo + 1900);
        else
            S = S + (mo + 2000);
        return S;
    }

    /**
     * Each entry of the base session overwrites S, so the last match wins; the result is empty
     * when no entry matches.
     */
    public final String describeInscription() {
        String S = "";
        for (int ptrPeriode = 0; ptrPeriode < entries.size(); ptrPeriode++) {
            RegistrationEntry periode;
            if ((periode = (RegistrationEntry) entries.elementAt(ptrPeriode)).session.getValue() == baseSession
                    .getValue())
                S = "Inscription: du " + formatPeriod(periode.dateBegin, periode.dateEnd);
        }

        return S;
    }

    /**
     * Same scan as describeInscription, but formats dateFrom to dateOpen.
     */
    public final String describeDuration() {
        String S = "";
        for (int ptrPeriode = 0; ptrPeriode < entries.size(); ptrPeriode++) {
            RegistrationEntry periode;
            if ((periode = (RegistrationEntry) entries.elementAt(ptrPeriode)).session.getValue() == baseSession
                    .getValue())
                S = "du " + formatPeriod(periode.dateFrom, periode.dateOpen);
        }

        return S;
    }

    /**
     * Uses the base session once the previous session's grace period has passed, and the previous
     * session otherwise; it formats that entry's dateClose to dateAdmission.
     */
    public final String describeAdmission() {
        String S = "";
        int code;
        if (isAfterGrace()) {
            code = baseSession.getValue();
        } else {
            RegistrationPeriod _this = this;
            code = baseSession.previous().getValue();
        }
        for (int ptrPeriode = 0; ptrPeriode < entries.size(); ptrPeriode++) {
            RegistrationEntry periode;
            if ((periode = (RegistrationEntry) entries.elementAt(ptrPeriode)).session.getValue() == code)
                S = "du " + formatPeriod(periode.dateClose, periode.dateAdmission);
        }

        return S;
    }

    /**
     * An index at or above the entry count returns ""; summer sessions get the extra "(cycles
     * sup.)" tag before the window dates.
     */
    public final String describeEntry(int ptrSessions) {
        String S = "";
        if (entries.size() > ptrSessions) {
            RegistrationEntry periode;
            if ((periode = (RegistrationEntry) entries.elementAt(ptrSessions)).session.isSummer()) {
                S = S + "à l'" + periode.session.getSeasonLabel().toLowerCase() + " (cycles sup.) : du ";
            } else {
                S = S + "à l'" + periode.session.getSeasonLabel().toLowerCase() + ": du ";
            }
            S = S + formatPeriod(periode.dateWindowStart, periode.dateWindowEnd);
        }
        return S;
    }

    /**
     * The start test uses a fresh server date against startDate, inclusive; the end test uses the
     * cached today against extendedStart, also inclusive.
     */
    public final boolean isInPeriod() {
        if (DossierService.getDateServeur().getTime() >= startDate.getTime() && !today.after(extendedStart))
            return true;
        return false;
    }

    /**
     * True only when the server date is before startDate and none of the later phases applies: AX,
     * the current window, or the gap between ZX and AX.
     */
    public final boolean isBeforePeriod() {
        if (DossierService.getDateServeur().getTime() >= startDate.getTime() || isDuringAx() || isInCurrentWindow(false)
                || isBetweenAxAndXx())
            return false;
        return true;
    }

    /**
     * Both bounds are exclusive, and both use the cached today.
     */
    public final boolean isBetweenDates() {
        if (today.after(startDate) && today.before(extendedStart))
            return true;
        return false;
    }

    private boolean isBeforeEnd() {
        Date aujourdHui = DossierService.getDateServeur();
        if (aujourdHui.getTime() <= endDate.getTime())
            return true;
        return false;
    }

    /**
     * Checks phases in a fixed order and returns the first one that applies, so an earlier test
     * hides later ones; for example, any server date up to endDate reports a ZX state even if it
     * also falls in the current window. Within ZX, the AX note appears when the selected session
     * is not after the prealable session.
     */
    public final String getStatusLabel() {
        String sPositionDansPeriodeInscription = "pendant ZX";
        if (isBeforePeriod())
            sPositionDansPeriodeInscription = "avant ZX";
        else if (isBeforeEnd()) {
            if (selectedSession.getValue() > prealableSession.getValue())
                sPositionDansPeriodeInscription = "pendant ZX";
            else
                sPositionDansPeriodeInscription = "pendant ZX mais après imputation (note AX)";
        } else if (isBetweenAxAndXx())
            sPositionDansPeriodeInscription = "après ZX avant AX";
        else if (isDuringAx())
            sPositionDansPeriodeInscription = "pendant AX";
        else if (extensionFlag)
            sPositionDansPeriodeInscription = "pendant extension AX";
        else if (isInCurrentWindow(false))
            sPositionDansPeriodeInscription = "pendant XX";
        else {
            // Only restricted users can get "après AX avant XX", when today lies strictly between
            // extendedStart and windowStart; other users go straight to the after-XX test.
            RegistrationPeriod _this = this;
            UserSession authentification = acces.getAuthentification();
            boolean result = false;
            if (authentification.isRestricted()) {
                if (_this.today.after(_this.extendedStart) && _this.today.before(_this.windowStart))
                    result = true;
                else
                    result = false;
            }
            if (result)
                sPositionDansPeriodeInscription = "après AX avant XX";
            else if (isAfterXx())
                sPositionDansPeriodeInscription = "après XX";
            else
                sPositionDansPeriodeInscription = "période non définie";
        }
        return sPositionDansPeriodeInscription;
    }

    /**
     * Strictly after endDate and strictly before admissionStart, both on the cached today.
     */
    private boolean isBetweenAxAndXx() {
        if (today.after(endDate) && today.before(admissionStart))
            return true;
        return false;
    }

    /**
     * Clears the flag first, so it reads false unless this call sets it. The extension runs from
     * 24 hours before extendedStart to prealableEnd, both inclusive, and is skipped when those two
     * dates are equal.
     */
    public final boolean updateExtension(boolean admis) {
        extensionFlag = false;
        if (hasSelection && admis) {
            if (extendedStart.equals(prealableEnd))
                return false;
            Date debExtension = new Date(extendedStart.getTime() - 86400000L);
            Date finExtension = prealableEnd;
            return extensionFlag = today.getTime() >= debExtension.getTime()
                    && today.getTime() <= finExtension.getTime();
        }
        return false;
    }

    /**
     * True while the cached today is at or before that instant; 345600000 ms is 4 × 24 hours.
     */
    public final boolean isNearStart(int nbJour) {
        // quatre jours avant la date
        Date initAvertInsc = new Date(extendedStart.getTime() - 345600000L);
        if (today.before(initAvertInsc) || today.equals(initAvertInsc))
            return true;
        return false;
    }

    public final String formatMonthDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(prealableEnd);
        return cal.get(5) + " " + monthName(cal.get(2));
    }

    /**
     * Runs from admissionStart to extendedStart, extended by seven days (604800000 ms) for a
     * signed-in user who is not restricted; with no user, the end stays at extendedStart.
     */
    public final boolean isDuringAx() {
        UserSession user = acces.getAuthentification();
        Date dateFin = extendedStart;
        if (user != null)
            if (!user.isRestricted())
                dateFin = new Date(extendedStart.getTime() + 604800000L);
        return Theme.isInRangeLong(today.getTime(), admissionStart.getTime(), dateFin.getTime());
    }

    /**
     * Picks the target session: the one before the base when forced, else the selected one when
     * there is a selection, else the base. The first matching entry alone decides the result, and
     * no match returns false. Lower bounds are exclusive and upper bounds inclusive in every
     * window below.
     */
    public final boolean isInCurrentWindow(boolean forceBasePeriode) {
        int targetSession;
        if (forceBasePeriode)
            targetSession = baseSession.previous().getValue();
        else if (hasSelection)
            targetSession = selectedSession.getValue();
        else
            targetSession = baseSession.getValue();
        for (int ptrPeriode = 0; ptrPeriode < entries.size(); ptrPeriode++) {
            RegistrationEntry periode;
            if ((periode = (RegistrationEntry) entries.elementAt(ptrPeriode)).session.getValue() == targetSession) {
                UserSession user;
                // Programmer or preposed users get a window from dateOpen plus seven days to
                // dateAdmission plus the same weekday grace as isAfterGrace. The exception is
                // session code 20131 with a selection and an active stage, which uses dateLast to
                // dateAdmissionEnd.
                if ((user = acces.getAuthentification()).isProgrammer() || user.isPreposed()) {
                    Date dateDebutGrace = new Date(periode.dateOpen.getTime() + 604800000L);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(periode.dateAdmission);
                    int jour;
                    int delaiGrace = (jour = cal.get(7)) == 1 ? 3
                            : jour == 5 || jour == 6 || jour == 7 ? 4 : 2;
                    Date dateFinAxPlusUn = new Date(
                            periode.dateAdmission.getTime() + delaiGrace * 24L * 60L * 60L * 1000L);
                    if (targetSession == 20131 && hasSelection && DossierService.stageActif) {
                        if (today.after(periode.dateLast)
                                && (today.before(periode.dateAdmissionEnd) || today.equals(periode.dateAdmissionEnd)))
                            return true;
                        return false;
                    }
                    if (today.after(dateDebutGrace) && (today.before(dateFinAxPlusUn) || today.equals(dateFinAxPlusUn)))
                        return true;
                    return false;
                }
                // For other users, forced mode runs from dateClose to dateAdmissionEnd, the 20131
                // stage case from dateAlt to dateAdmissionEnd, and the normal case from dateClose
                // to dateAdmission.
                if (forceBasePeriode) {
                    if (today.after(periode.dateClose)
                            && (today.before(periode.dateAdmissionEnd) || today.equals(periode.dateAdmissionEnd)))
                        return true;
                    return false;
                }
                if (targetSession == 20131 && hasSelection && DossierService.stageActif) {
                    if (today.after(periode.dateAlt)
                            && (today.before(periode.dateAdmissionEnd) || today.equals(periode.dateAdmissionEnd)))
                        return true;
                    return false;
                }
                if (today.after(periode.dateClose)
                        && (today.before(periode.dateAdmission) || today.equals(periode.dateAdmission)))
                    return true;
                return false;
            }
        }

        return false;
    }

    /**
     * Without an end date the result is false. For a signed-in user who is not restricted, the end
     * moves by the weekday grace: Sunday 3 days, Thursday to Saturday 4, other days 2. The final
     * test is strictly after.
     */
    public final boolean isAfterXx() {
        if (windowEnd == null)
            return false;
        Date dateFin = windowEnd;
        UserSession user = acces.getAuthentification();
        if (user != null) {
            if (!user.isRestricted()) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(windowEnd);
                int jour;
                int delaiGrace = (jour = cal.get(7)) == 1 ? 3
                        : jour == 5 || jour == 6 || jour == 7 ? 4 : 2;
                dateFin = new Date(windowEnd.getTime() + delaiGrace * 24L * 60L * 60L * 1000L);
            }
        }
        return today.after(dateFin);
    }

    public final boolean isInWindowZ() {
        if (isInCurrentWindow(true))
            return true;
        return false;
    }

    /**
     * && binds tighter than ||, so the first test reads: (before the period and a selection) or up
     * to endDate or (between the phases and a selection). Checks run in order and return the first
     * code that applies; " " means no phase matched.
     */
    public final String getStatusCode() {
        if (isBeforePeriod() && hasSelection || isBeforeEnd() || isBetweenAxAndXx() && hasSelection) {
            if (selectedSession.getValue() > prealableSession.getValue()) {
                return "AX";
            }
            return "AX";
        }
        if (isDuringAx() || isBetweenAxAndXx()) {
            return "AX";
        }
        if (extensionFlag) {
            return "AX";
        }
        // The forced test uses the session before the base and counts only while the calendar is
        // open.
        if (acces.isCalendrierOuvert() && isInCurrentWindow(true)) {
            return "XX";
        }
        if (isInCurrentWindow(false)) {
            return "XX";
        }
        return " ";
    }

    public final Semester getSelectedSession() {
        return selectedSession;
    }

    public final Semester getBaseSession() {
        return baseSession;
    }

    public final String getSessionName(int ptrSessions) {
        if (entries.size() > ptrSessions) {
            RegistrationEntry periode = (RegistrationEntry) entries.elementAt(ptrSessions);
            Semester clsSession = periode.session;
            return clsSession.getRawCode();
        }
        return "";
    }

    public final boolean isConflict() {
        return hasSelection;
    }

    public final String getSessionLabel() {
        return activeSession.getSeasonLabel().toLowerCase();
    }

    /**
     * Requires at least one entry; the value returned is the start-date hour, 8.
     */
    public final int getFirstEntryWeight() {
        return ((RegistrationEntry) entries.elementAt(0)).weight;
    }

    /**
     * With premiereCond false it tests the applied entry's primary window, dateClose to
     * dateAdmission; with true, its fallback window, dateAlt to dateAdmissionEnd. The start is
     * exclusive and the end inclusive, on the cached today.
     */
    public final boolean isInRange(boolean premiereCond) {
        if (!premiereCond) {
            if (today.after(defaultWindowStart)
                    && (today.before(defaultWindowEnd) || today.equals(defaultWindowEnd)))
                return true;
            return false;
        }
        if (today.after(entryLate) && (today.before(entryWindowEnd) || today.equals(entryWindowEnd)))
            return true;
        return false;
    }

    /**
     * Switches the five working dates to the applied entry's fallback set, and restoreDefaults
     * switches them back; before applyEntry has run, both copy construction-time dates.
     */
    public final void restoreFirst() {
        admissionStart = entryStart;
        extendedStart = entryEnd;
        windowStart = entryLate;
        windowEnd = entryWindowEnd;
        prealableEnd = entryFinal;
    }

    public final void restoreDefaults() {
        admissionStart = defaultAdmission;
        extendedStart = defaultExtended;
        windowStart = defaultWindowStart;
        windowEnd = defaultWindowEnd;
        prealableEnd = defaultFinal;
    }
}
