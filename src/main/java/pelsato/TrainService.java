/*
 * Represents a course record for one session: its grade, group, category, track, priority and
 * pending mark. It is built from record fields, copied from another record, or created as a
 * special entry. Most predicates test ranges of the numeric category of the looked-up grade, and
 * several build on others; for example, isLocal combines isRegional, isInProgress and isShortHaul.
 * Static helpers classify raw code strings without needing an instance.
 */
package pelsato;

import app.socket.ConnexionServeur;

/**
 * A course of the student's record, taken in one session, built on its Formation. Its key is the
 * session number zero-padded to five digits followed by the course code, which getKey returns.
 */
final class TrainService extends Formation {
    /**
     * Looked up from the trimmed code text; every category predicate reads this value's
     * getCategory.
     */
    private GradeValue code2 = null;
    private Semester session;
    private int group;
    private String category;
    private boolean reserved = false;
    private boolean linked = false;
    /**
     * Stays -1 until setIndex is called; the copy constructor does not copy it.
     */
    private int index = -1;
    private String key;
    private boolean optional;
    private String name = null;
    private int track;
    private int platform;
    private int sequence;
    private int priority;
    private boolean pending = false;

    TrainService(int number, String code, String shortName, int group, String category, String label, int track, int platform, int sequence, boolean optional, int priority, String pendingCode) {
        super(shortName);
        this.session = new Semester(number);
        this.code2 = GradeScale.lookup(code.trim());
        this.group = group;
        this.category = category;
        this.name = label;
        this.track = track;
        this.sequence = sequence;
        this.platform = platform;
        this.reserved = false;
        this.linked = false;
        this.optional = optional;
        this.priority = priority;
        // Pending only when the code is "P", in any case.
        this.pending = pendingCode.equalsIgnoreCase("P");
        // Left-pad the number with zeros to five digits
        String key = new StringBuilder().append(number).toString();
        // Example: session number 2015 becomes "02015", so the key is "02015" followed by the
        // short name. Numbers with five or more digits are used unchanged.
        while(key.length() < 5) {
            key = new StringBuilder("0").append(key).toString();
        }

        this.key = key + shortName;
    }

    TrainService(final TrainService source) {
        super(source.getCode());
        // A new Semester is built from the source's value, and the grade comes from a new lookup
        // of the source grade's text.
        this.session = new Semester(source.session.getValue());
        this.code2 = GradeScale.lookup(source.code2.toString());
        this.group = source.group;
        this.category = source.category;
        this.name = source.name;
        this.track = source.track;
        this.sequence = source.sequence;
        this.platform = source.platform;
        this.reserved = source.reserved;
        this.linked = source.linked;
        this.optional = source.optional;
        this.key = source.key;
        this.priority = source.priority;
        this.pending = source.pending;
    }

    /**
     * Group text goes through Theme.parseIntOr with a fallback of 0. The category is empty, so
     * isSpecial depends on the grade category alone. The key is never set here, so
     * getKey returns null. Track, sequence and priority stay 0.
     */
    TrainService(final Semester session, final String shortName, final String orderText, final GradeValue code, final String label, final int platform) {
        super(shortName);
        this.session = session;
        this.code2 = code;
        this.group = Theme.parseIntOr(orderText, 0);
        this.category = "";
        this.name = label;
        this.platform = platform;
        super.markSpecial(4);
    }

    public final String getKey() {
        return this.key;
    }

    public final void setSession(final int value) {
        this.session = new Semester(value);
    }

    public final void setKey(final String key) {
        this.key = key;
    }

    public final String getCategory() {
        return this.category;
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final void setPending(final boolean pending) {
        this.pending = pending;
    }

    public final void parseRequirement(final String category) {
        this.category = category;
    }

    public final boolean isReserved() {
        return this.reserved;
    }

    public final void reserve(final boolean flag) {
        this.reserved = flag;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final Semester getSession() {
        return this.session;
    }

    public final String getGrade() {
        return this.code2.toString();
    }

    public final void setGrade(final String code) {
        this.code2 = GradeScale.lookup(code);
    }

    public final void setTrack(final int track) {
        this.track = track;
    }

    public final int getGroup() {
        return this.group;
    }

    public final String getGroupLabel() {
        return ConnexionServeur.formatNumber(this.group, 2);
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(final int priority) {
        this.priority = priority;
    }

    public final boolean isBetween(final Semester from, final Semester to) {
        // Both bounds are inclusive.
        if(this.session.compareTo(from) >= 0 && this.session.compareTo(to) <= 0) {
            return true;
        }
        return false;
    }

    public final void attachTo(final Formation formation) {
        // linked stays true afterward, because no method sets it back to false.
        super.copyFrom2(formation);
        this.linked = true;
    }

    public final double getValue() {
        return this.code2.getPoints();
    }

    public static boolean isCommercialCode(final String code) {
        // The code needs at least three characters for substring. Codes that start with COM in any
        // case count as commercial, except COM800, whereas isCommercial is case-sensitive and
        // includes COM800.
        if(!code.substring(0, 3).equalsIgnoreCase("COM") || code.equalsIgnoreCase("COM800")) {
            return false;
        }
        return true;
    }

    public static boolean isActivityCode(final String code) {
        boolean result;
        // Valid when the last character is a letter and the code is none of the six listed
        // exclusions.
        return  ((result = Character.isLetter(code.charAt(code.length() - 1))) && !code.equalsIgnoreCase("ACTIVIT")
                && !code.equalsIgnoreCase("REDACT") && !code.equalsIgnoreCase("SCOLAR"))
                && !code.equalsIgnoreCase("MATEST") && !code.equalsIgnoreCase("PHYEST") && !code.equalsIgnoreCase("INFTEST");
    }

    public final boolean isFrench() {
        // True for codes that start with FRA in any case, and for COM800.
        if(!this.getCode().substring(0, 3).equalsIgnoreCase("FRA") && !this.getCode().equalsIgnoreCase("COM800")) {
            return false;
        }
        return true;
    }

    public final boolean isCommercial() {
        return this.getCode().startsWith("COM");
    }

    public final boolean isSpecial() {
        // Special when the category text is "H" or the grade category is from 24 to 35.
        if((this.category.length() <= 0 || !this.category.equalsIgnoreCase("H")) && (this.code2.getCategory() < 24 || this.code2.getCategory() > 35)) {
            return false;
        }
        return true;
    }

    public final boolean isMixed() {
        if(this.code2.getCategory() != 52 && this.code2.getCategory() != 53) {
            return false;
        }
        return true;
    }

    public final boolean isTypeFiftyTwo() {
        if(this.code2.getCategory() == 52) {
            return true;
        }
        return false;
    }

    public final boolean isCancelled() {
        return Theme.isInRange(this.code2.getCategory(), 50, 59);
    }

    public final boolean isTransit() {
        // Applies to records that are neither special nor optional and whose grade category is
        // below 12 or exactly 42.
        if(!this.isSpecial() && !this.optional && (this.code2.getCategory() < 12 || this.isTypeFortyTwo())) {
            return true;
        }
        return false;
    }

    public final boolean isTypeFortyTwo() {
        if(this.code2.getCategory() == 42) {
            return true;
        }
        return false;
    }

    public final boolean isRegional() {
        // Because && binds tighter than ||, this tests for 37, 38, the range 12 to 23, or 47.
        if(this.code2.getCategory() == 37 || this.code2.getCategory() == 38 || this.code2.getCategory() >= 12 && this.code2.getCategory() <= 23 || this.code2.getCategory() == 47) {
            return true;
        }
        return false;
    }

    public final boolean isAwaitingResult() {
        if(this.code2.getCategory() == 39 || this.code2.getCategory() == 41 || this.code2.getCategory() == 45) {
            return true;
        }
        return false;
    }

    public final boolean isInProgress() {
        // 40 plus the categories awaiting a result, 39, 41 and 45.
        if(this.code2.getCategory() == 40 || this.isAwaitingResult()) {
            return true;
        }
        return false;
    }

    public final boolean isHighSpeedService() {
        // Means category 36, or the range 24 to 34.
        if(this.code2.getCategory() == 36 || this.code2.getCategory() >= 24 && this.code2.getCategory() <= 34) {
            return true;
        }
        return false;
    }

    public final boolean isLocal() {
        if(!this.isRegional() && !this.isInProgress() && !this.isShortHaul()) {
            return false;
        }
        return true;
    }

    public final boolean isPassed() {
        // True when the record is regional, high-speed or below category 11, which gives the same
        // result as isMainline.
        if(!this.isRegional() && this.code2.getCategory() >= 11 && !this.isHighSpeedService()) {
            return false;
        }
        return true;
    }

    public final boolean isShort() {
        if(this.code2.getCategory() < 11) {
            return true;
        }
        return false;
    }

    public final boolean isMainline() {
        if(!this.isRegional() && !this.isHighSpeedService() && this.code2.getCategory() >= 11) {
            return false;
        }
        return true;
    }

    public final boolean isOptional() {
        return this.optional;
    }

    public final boolean isShortHaul() {
        // Below 12, or any failed category, which adds 23, 53 and 60.
        if(this.code2.getCategory() < 12 || this.isFailed()) {
            return true;
        }
        return false;
    }

    public final boolean isSpecialService() {
        final int category;
        // Category 55 is excluded even though it lies inside 53 to 59; true for 50 and for the
        // rest of that range.
        if((category = this.code2.getCategory()) == 55) {
            return false;
        }
        if(category != 50 && !Theme.isInRange(category, 53, 59)) {
            return false;
        }
        return true;
    }

    public final boolean isFailed() {
        if(this.code2.getCategory() == 11 || this.code2.getCategory() == 23 || this.code2.getCategory() == 53 || this.code2.getCategory() == 60) {
            return true;
        }
        return false;
    }

    public final boolean isType49() {
        if(this.code2.getCategory() == 49) {
            return true;
        }
        return false;
    }

    public final boolean isEquivalence() {
        if(this.code2.getCategory() == 37) {
            return true;
        }
        return false;
    }

    public final boolean isFlagged2() {
        return this.code2.isPassed();
    }

    @Override
    public final String toString() {
        // Format is code, dash, group label, session short label, grade text, then credits followed
        // by " cr.".
        return new StringBuilder().append(this.getCode()).append("-").append(this.getGroupLabel()).append(" ").append(this.session.getShortLabel()).append(" ").append(this.code2.toString()).append(" ").append(this.getCreditCount()).append(" cr.").toString();
    }

    public final String getSessionLabel() {
        return this.session.getShortLabel();
    }

    public final boolean isOptionalOnly() {
        // Returns the same flag as isOptional.
        return this.optional;
    }

    public final String getName2() {
        return this.name;
    }

    public final int getTrack() {
        return track;
    }
}
