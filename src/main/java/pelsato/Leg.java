/*
 * Represents a coded entry that holds a quantity, an origin and destination Semester, and a
 * growing list of TrainService items built from split field vectors. The constructor takes the
 * code, the quantity and the two semesters from its vector and adds the first item. addItem adds
 * further items from vectors with the same layout. Both apply the same 'R' state handling, which
 * can set DossierService.erreurStage, call Cheminement.appendStopNote or overwrite
 * DossierService.coursConfirmeAjoute. The two static helpers scan the items of a given Leg to
 * report whether one is active in a session or matches a mode.
 */
package pelsato;

import java.util.ArrayList;
import java.util.Vector;

public final class Leg {
    String code;
    private int quantity;
    private Semester origin;
    private Semester destination;
    private int stopCount;
    private int transfers;
    private int delay;
    private String notice;
    ArrayList items;
    private StudentRecord parent;

    /**
     * Fields by position: 0 code, 1 name, 2 session, 3 mark, 4 grade key (trimmed before the
     * GradeScale lookup), 5 state, 6 status, 7 quantity, 8 origin, 9 destination. Status and
     * quantity default to 0. stopCount, transfers, delay and notice stay at zero or null.
     */
    Leg(StudentRecord pelsato, Vector vector) {
        String name;
        Semester session;
        String mark;
        GradeValue grade;
        String state;
        int status;
        this.parent = pelsato;
        this.code = null;
        this.quantity = 0;
        this.stopCount = 0;
        this.transfers = 0;
        this.delay = 0;
        this.notice = null;
        this.items = null;
        this.code = (String) vector.elementAt(0);
        name = (String) vector.elementAt(1);
        session = new Semester((String) vector.elementAt(2));
        mark = (String) vector.elementAt(3);
        grade = GradeScale.lookup(((String) vector.elementAt(4)).trim());
        state = (String) vector.elementAt(5);
        status = Theme.parseIntOr((String) vector.elementAt(6), 0);
        this.quantity = Theme.parseIntOr((String) vector.elementAt(7), 0);
        this.origin = new Semester((String) vector.elementAt(8));
        this.destination = new Semester((String) vector.elementAt(9));
        this.items = new ArrayList();
        TrainService service = new TrainService(session, name, mark, grade,
                state, status);

        this.items.add(service);
        // 82 is 'R'. This is handled as in Cheminement.chargerCours: status 2 raises erreurStage,
        // the current session feeds appendStopNote, and any other session is stored in
        // coursConfirmeAjoute.
        if (state.indexOf(82) >= 0) {
            // The item was already added above, so the early returns only skip the later notice
            // handling.
            if (status == 2) {
                DossierService.erreurStage = true;
                return;
            }

            if (session.getValue() == acces.getSession().getValue()) {
                Cheminement.appendStopNote(name, mark,
                        state);
                return;
            }

            DossierService.coursConfirmeAjoute = session.getRawCode();
        }
    }





    public final String getCode() {
        return this.code;
    }





    /**
     * Reads positions 1 to 6 only, so code, quantity and the two semesters keep the constructor's
     * values.
     */
    public final void addItem(Vector vector) {
        String name;
        Semester session;
        String mark;
        GradeValue grade;
        String state;
        int status;
        name = (String) vector.elementAt(1);
        session = new Semester((String) vector.elementAt(2));
        mark = (String) vector.elementAt(3);
        grade = GradeScale.lookup(((String) vector.elementAt(4)).trim());
        state = (String) vector.elementAt(5);
        status = Theme.parseIntOr((String) vector.elementAt(6), 0);
        TrainService service = new TrainService(session, name, mark, grade,
                state, status);

        this.items.add(service);
        if (state.indexOf(82) >= 0) {
            if (status == 2) {
                DossierService.erreurStage = true;
                return;
            }

            if (session.getValue() == acces.getSession().getValue()) {
                Cheminement.appendStopNote(name, mark,
                        state);
                return;
            }

            DossierService.coursConfirmeAjoute = session.getRawCode();
        }
    }





    /**
     * True when some item belongs to the given session and is flagged2 or in progress. Sessions
     * are compared by their int value.
     */
    static boolean hasActiveItemIn(Leg leg, Semester session) {
        for (int i = 0; i < leg.items.size(); i++) {
            TrainService item = (TrainService) leg.items.get(i);

            if (session.getValue() == item.getSession().getValue() && (item.isFlagged2() || item.isInProgress())) {
                return true;
            }
        }

        return false;
    }





    /**
     * Special items count only when mode is 4; equivalence items that are not special never count.
     * A counted item must be in progress, flagged2 or passed. For example, a passed special item
     * gives false for mode 3 and true for mode 4.
     */
    static boolean hasMatchingItem(Leg leg, int mode) {
        for (int i = 0; i < leg.items.size(); i++) {
            TrainService item = (TrainService) leg.items.get(i);

            if (item.isSpecial() && mode == 4) {
                if (item.isInProgress() || item.isFlagged2() || item.isPassed()) {
                    return true;
                }
            } else if (!item.isEquivalence() && !item.isSpecial() && (item.isInProgress() || item.isFlagged2() || item.isPassed())) {
                return true;
            }
        }

        return false;
    }
}
