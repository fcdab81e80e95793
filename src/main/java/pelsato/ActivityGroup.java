/*
 * Turns a vector of schedule entries into one numbered group of activities, where the first entry
 * supplies the group number and the value passed to the parent constructor. Each entry becomes an
 * activity chosen by its category: fixed, double or alternating entries take a slot each, while
 * exchangeable entries of the lab kind and of the other kind are merged into one shared object per
 * kind. The minimum, maximum and limit come from setLimits, or from a Reservation after
 * buildReservation submits it, unless demo mode is on. findConnection compares activities pairwise
 * between two groups, and hasActivityAt, prepareActivities and affApres handle hit testing, bounds
 * and drawing over the filled slots.
 */
package pelsato;

import app.socket.ConnexionServeur;
import ets.reservation.Reservation;
import java.awt.Graphics;
import java.util.Vector;

class ActivityGroup extends CourseRequirement {
    private int numero = 0;
    private int minimum = 0;
    private int maximum = 0;
    private int limit = 0;
    private String firstLabel = "";
    private String secondLabel = "";
    private boolean linked = false;
    /**
     * Sized to the number of entries, but only the first count slots are filled, because merged
     * exchangeable entries share a slot and unknown categories add nothing.
     */
    private activite[] activities;
    private int count = 0;
    /**
     * Number of entries received, which can exceed the number of activities in count.
     */
    private int size = 0;
    /**
     * When true, the three-argument buildReservation returns its Reservation without submitting
     * it.
     */
    private boolean skipped = false;
    private boolean selected;
    /**
     * Taken from the last entry whose weekStart is 1; getVariant returns it and both
     * buildReservation overloads pass it to the Reservation.
     */
    private int startLimit = 0;
    private int subCode = 0;
    private String note = null;
    private boolean exempt = false;

    ActivityGroup(final Vector vector) {
        super(((ScheduleEntry) vector.elementAt(0)).trainId, "");
        final ScheduleEntry first;
        this.numero = (first = (ScheduleEntry) vector.elementAt(0)).fromStop;
        // The labels come from the first entry only when its dayIndex is 2, 0 or 18; in the loop,
        // any later entry with dayIndex 2 and non-empty text replaces them.
        this.firstLabel = (first.dayIndex == 2 || first.dayIndex == 0 || first.dayIndex == 18) ? first.station : "";
        this.secondLabel = first.dayIndex == 2 || first.dayIndex == 0 || first.dayIndex == 18 ? first.trainType : "";
        this.minimum = 0;
        this.limit = 0;
        this.maximum = 0;
        this.linked = false;
        this.selected = false;
        this.size = vector.size();
        // -1 means no exchangeable activity of that kind exists yet. addExchangeable returns the
        // slot it used, so later entries of the same kind join that object as options.
        int exchangeIndex = -1;
        int labIndex = -1;
        this.startLimit = 0;
        this.subCode = 0;
        this.note = "";
        this.activities = new activite[this.size];

        for(int index = 0; index < vector.size(); ++index) {
            final ScheduleEntry entry;
            // A single flagged entry marks the whole group exempt.
            if((entry = (ScheduleEntry) vector.elementAt(index)).flagM) {
                this.exempt = true;
            }

            // When several entries have weekStart 1, the last one wins for all three fields.
            if(entry.weekStart == 1) {
                this.startLimit = entry.weekEnd;
                this.subCode = entry.frequency;
                this.note = entry.note;
            }

            if(entry.station.length() > 0 && entry.dayIndex == 2) {
                this.firstLabel = entry.station;
            }

            if(entry.trainType.length() > 0 && entry.dayIndex == 2) {
                this.secondLabel = entry.trainType;
            }

            // Category values other than 0 to 3 add no activity, so count can stay below size.
            switch(activite.categoryOf(entry.dayIndex)) {
                case 0:
                    this.activities[this.count++] = new activiteFixe(entry.toStop, entry.startMinutes, entry.durationMinutes, entry.dayIndex, entry.flagN);
                    break;

                case 1:
                    if(activite.isLabType(entry.dayIndex)) {
                        labIndex = this.addExchangeable(labIndex, entry);
                    }
                    else {
                        exchangeIndex = this.addExchangeable(exchangeIndex, entry);
                    }
                    break;

                case 2:
                    this.activities[this.count++] = new activiteDouble(entry.toStop, entry.startMinutes, entry.durationMinutes, entry.dayIndex, entry.flagN);
                    break;

                case 3:
                    this.activities[this.count++] = new activiteAlternance(entry.toStop, entry.startMinutes, entry.durationMinutes, entry.dayIndex, entry.flagN);
            }
        }

    }

    public final boolean isAllowed() {
        // True only for exempt groups whose code is neither PEP110 nor PRE011, with a
        // case-insensitive comparison.
        if(this.exempt && !this.getCode().equalsIgnoreCase("PEP110") && !this.getCode().equalsIgnoreCase("PRE011")) {
            return true;
        }
        return false;
    }

    /**
     * Example: the first lab entry arrives with slot -1 while count is 1, so a new
     * activiteEchangeable goes to slot 1 and 1 is returned; the next lab entry adds an option to
     * slot 1 and count stays at 2.
     */
    private int addExchangeable(final int slot, final ScheduleEntry entry) {
        int index = slot;
        if(slot == -1) {
            index = this.count;
            this.activities[this.count++] = new activiteEchangeable(entry.toStop, entry.startMinutes, entry.durationMinutes, entry.dayIndex, entry.flagN);
        }
        else {
            ((activiteEchangeable) this.activities[index]).addOption(entry.toStop, entry.startMinutes, entry.durationMinutes, entry.dayIndex, entry.flagN);
        }
        return index;
    }

    public final void setLimits(final int minimum, final int maximum, final int limit) {
        // Values below -1 keep the current setting; -1 itself is stored.
        if(minimum >= -1) {
            this.minimum = minimum;
        }

        if(maximum >= -1) {
            this.maximum = maximum;
        }

        if(limit >= -1) {
            this.limit = limit;
        }
    }

    public final void applyConfig(final Reservation reservation) {
        // In demo mode the current minimum, maximum and limit stay unchanged.
        if(acces.isModeDemo()) {
            return;
        }

        // enrolled maps to minimum, reserved to maximum and capacity to limit, each with the same
        // -1 threshold as setLimits.
        if(reservation.enrolled >= -1) {
            this.minimum = reservation.enrolled;
        }

        if(reservation.reserved >= -1) {
            this.maximum = reservation.reserved;
        }

        if(reservation.capacity >= -1) {
            this.limit = reservation.capacity;
        }

    }

    public final String getFirstLabel() {
        return this.firstLabel.trim();
    }

    public final String getSecondLabel() {
        return secondLabel.trim();
    }

    public final int getVariant() {
        return startLimit;
    }

    public final int getSize() {
        return size;
    }

    public final Vector getExpandedActivities() {
        // Each exchangeable activity is replaced by its options in order, so the result can hold
        // more elements than count.
        final Vector expanded = new Vector<>(5, 2);
        for(int index = 0; index < count; ++index) {
            final activite activity;
            if((activity = activities[index]) != null) {
                if(activity instanceof activiteEchangeable) {
                    final Vector options = ((activiteEchangeable) activity).getOptions();

                    for(int optionIndex = 0; optionIndex < options.size(); ++optionIndex) {
                        expanded.addElement(options.elementAt(optionIndex));
                    }
                }
                else {
                    expanded.addElement(activity);
                }
            }
        }

        return expanded;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public final void toggleSelected() {
        selected = !selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final String getNumberText() {
        return ConnexionServeur.formatNumber(this.numero, 2);
    }

    public final String getDisplayName() {
        return this.getCode() + "-" + this.getNumberText();
    }

    public final int getNumber() {
        return this.numero;
    }

    public final int getLimit() {
        // A stored limit of 0 is reported as 1000.
        return this.limit == 0 ? 1000 : this.limit;
    }

    public final void resetLimit(final int value) {
        this.limit = 1111;
    }

    public final int getMinimum() {
        return this.minimum;
    }

    public final int getMaximum() {
        return this.maximum;
    }

    public final void setSkipped(final boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * The Reservation is built from the group code, the number text, the current session value,
     * the formatted sigle, and the service's grade, category, pending mark ("P" or empty) and
     * track, plus startLimit. Unlike the other overload, this one ignores skipped and sends the
     * pending mark.
     */
    public final Reservation buildReservation(final String target, final TrainService service, final String rawSigle, final boolean flag) {
        final String sigle = DossierService.formaterSigle(rawSigle);
        final Reservation reservation = new Reservation(
                this.getCode(),
                this.getNumberText(),
                acces.getSession().getValue(),
                sigle,
                service.getGrade(),
                service.getCategory(),
                service.isPending() ? "P" : "",
                service.getTrack(),
                this.startLimit);

        if(acces.isModeDemo()) {
            return reservation;
        }

        DossierService.getConnexion().submitReservation(target, reservation, flag);
        // A null comment after submission means the reservation's counts are copied into minimum,
        // maximum and limit through applyConfig.
        if(reservation.comment == null) {
            this.applyConfig(reservation);
        }

        return reservation;
    }

    public final Reservation buildReservation(final String target, final TrainService service, final String rawSigle) {
        String sigle = DossierService.formaterSigle(rawSigle);

        // This overload always sends an empty pending mark.
        final Reservation reservation = new Reservation(this.getCode(), this.getNumberText(), acces.getSession().getValue(), sigle, service.getGrade(), service.getCategory(), "", service.getTrack(), this.startLimit);
        // A skipped group, or demo mode, gets an unsent Reservation and keeps its limits.
        if(skipped) {
            return reservation;
        }
        if(acces.isModeDemo()) {
            return reservation;
        }

        DossierService.getConnexion().submitReservation(target, reservation);
        if(reservation.comment == null) {
            this.applyConfig(reservation);
        }

        return reservation;
    }

    public final void reset() {
        // Only the two counts are cleared; limit is kept.
        this.maximum = 0;
        this.minimum = 0;
    }

    public final void attachTo(final CourseRequirement parent, final boolean linked) {
        super.assign(parent);
        this.linked = linked;
    }

    public final boolean isLinked() {
        return this.linked;
    }

    public final boolean hasActivityAt(final int x, final int y) {
        for(int index = 0; index < this.count; ++index) {
            // Null slots are skipped; the first filled activity that contains the point ends the
            // search.
            if(this.activities[index] != null && this.activities[index].containsPoint(x, y)) {
                return true;
            }
        }

        return false;
    }

    public final String getFirstActivityLabel() {
        // Needs slot 0 to be filled.
        return this.activities[0].describe();
    }

    public final boolean isSpecialCase() {
        // Group number 98 in the session whose value is 20152 is always treated as special.
        if(this.numero == 98 && acces.getSession().getValue() == 20152) {
            return true;
        }

        // Also special: exactly two activities, where at least one is intensive and at least one
        // falls on day 6.
        if(this.count == 2 && (this.activities[0].isIntensive() || this.activities[1].isIntensive()) && (this.activities[0].getDay() == 6 || this.activities[1].getDay() == 6)) {
            return true;
        }

        return this.isAllowed();
    }

    public final boolean hasActiveType6() {
        for(int index = 0; index < this.count; ++index) {
            if(this.activities[index] != null && this.activities[index].getDay() == 6 && this.activities[index].isProject()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike hasActiveType6, this helper does not check for null, so every slot below count must
     * be filled.
     */
    private static boolean hasActiveType6In(final ActivityGroup group) {
        for(int index = 0; index < group.count; ++index) {
            if(group.activities[index].getDay() == 6 && group.activities[index].isProject()) {
                return true;
            }
        }

        return false;
    }

    private static boolean isSpecialPairIn(final ActivityGroup group) {
        if(group.count == 2 && (group.activities[0].isIntensive() || group.activities[1].isIntensive()) && (group.activities[0].getDay() == 6 || group.activities[1].getDay() == 6)) {
            return true;
        }

        return group.isAllowed();
    }

    public final ConflictMarker findConnection(final ActivityGroup other, final int firstSlot, final int secondSlot) {
        // No marker is produced when both groups are special pairs or allowed, or when either has
        // a day-6 project activity.
        if(isSpecialPairIn(other) && isSpecialPairIn(this)) {
            return null;
        }
        if(hasActiveType6In(other) || hasActiveType6In(this)) {
            return null;
        }

        // This group's activities form the outer loop, and the first conflicting pair wins. The
        // marker carries both activities and the two slot numbers given by the caller.
        for(int index = 0; index < this.count; ++index) {
            for(int index2 = 0; index2 < other.count; ++index2) {
                if(this.activities[index].conflictsWith(other.activities[index2], other.getDisplayName())) {
                    return new ConflictMarker(this.activities[index], other.activities[index2], firstSlot, secondSlot);
                }
            }
        }

        return null;
    }

    /**
     * Slots are matched by index up to this group's count, so other needs at least that many
     * slots. Both null at an index is accepted, but one null rejects the pair.
     */
    public final boolean isCompatibleWith(final ActivityGroup other) {
        if(other == null) {
            return false;
        }

        for(int index = 0; index < this.count; ++index) {
            final activite activite1 = this.activities[index];
            final activite activite2 = other.activities[index];
            if(activite1 != null || activite2 != null) {
                if(activite1 == null || activite2 == null) {
                    return false;
                }

                if(!activite1.sameSlot(activite2)) {
                    return false;
                }
            }
        }

        return true;
    }

    public final int getAlternanceCode() {
        int code = 0;

        // Slot 0 is skipped, and each later slot with a conflict is appended as a decimal digit;
        // for example, conflicts at slots 1 and 3 give 13.
        for(int index = 1; index < this.count; ++index) {
            if(this.activities[index] != null && this.activities[index].hasConflict()) {
                code = code * 10 + index;
            }
        }

        return code;
    }

    public final void apresRemove() {
        // Clears conflicts from slot 1 onward, the same range that getAlternanceCode reads.
        for(int index = 1; index < this.count; ++index) {
            if(this.activities[index] != null) {
                this.activities[index].clearConflict();
            }
        }

    }

    public final void prepareActivities() {
        if(this.getCode().equalsIgnoreCase("MEC670") || this.getCode().equalsIgnoreCase("MEC671") ||
                this.getCode().equalsIgnoreCase("MGA852")) {
            final int activityCount = this.count;
        }

        // Bounds are refreshed on every filled slot below count.
        for(int index = 0; index < this.count; ++index) {
            final activite activity;
            if((activity = this.activities[index]) != null) {
                activity.refreshBounds();
            }
        }

    }

    public final Vector getType6Activities() {
        final Vector vector = new Vector<>();

        for(int index = 0; index < this.count; ++index) {
            final activite activity;
            // Only filled slots whose day is 6 are collected, in slot order.
            if((activity = this.activities[index]) != null && activity.getDay() == 6) {
                vector.addElement(activity);
            }
        }

        return vector;
    }

    public final boolean hasSubCodeTwo() {
        if(subCode == 2) {
            return true;
        }

        return false;
    }

    /**
     * Fails on any activity that starts before 1020 (17 h) and is not on day 6 (Saturday). Every
     * slot below count must be filled.
     */
    public final boolean isEveningOrSaturday() {
        for(int index = 0; index < count; ++index) {
            final activite activity;
            if((activity = activities[index]).getStart() < 1020 && activity.getDay() != 6) {
                return false;
            }
        }

        return true;
    }

    public final boolean hasAlternance() {
        for(int index = 0; index < count; ++index) {
            final activite activity;
            // A null slot is never an instance, so empty slots need no separate check.
            if((activity = activities[index]) instanceof activiteAlternance) {
                return true;
            }
        }

        return false;
    }

    public final void affApres(final Graphics graphics) {
        for(int index = 0; index < count; ++index) {
            final activite activity;
            if((activity = activities[index]) != null) {
                // Every filled activity is drawn with the group's display name and current
                // selection state.
                activity.drawBlock(graphics, this.getDisplayName(), selected);
            }
        }
    }
}
