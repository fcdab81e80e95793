/*
 * Groups a row list, eleven vectors, three int indexes and four boolean flags into one
 * package-visible holder with no methods of its own. The constructor only sets up the starting
 * state, and other code in the package can read or change the fields directly.
 */
package pelsato;

import java.util.ArrayList;
import java.util.Vector;

final class Accumulator {
    int firstIndex = 0;
    int secondIndex = 0;
    int thirdIndex = 0;
    ArrayList rows;
    Vector names;
    Vector codes;
    Vector times;
    Vector stops;
    Vector dates;
    Vector notes;
    Vector extra;
    boolean flagOne;
    boolean flagTwo;
    Vector pending;
    boolean flagThree;
    boolean flagFour;
    Vector buffer;
    Vector lines;
    Vector trips;

    /**
     * Every field ends up zero, false or a new empty collection, except extra and pending, which
     * are left null.
     */
    Accumulator() {
        this.names = (Vector) (this.codes = (Vector) (this.times = (Vector) (this.stops = (Vector) (this.dates = (Vector) (this.notes = null)))));
        this.pending = this.buffer = this.lines = this.trips = null;
        this.flagThree = this.flagTwo = this.flagOne = false;
        this.firstIndex = this.secondIndex = this.thirdIndex = 0;
        this.flagFour = false;
        this.extra = null;
        this.rows = null;
        this.rows = new ArrayList();
        this.names = new Vector();
        this.codes = new Vector();
        this.stops = new Vector();
        this.dates = new Vector();
        this.notes = new Vector();
        this.lines = new Vector();
        this.flagOne = false;
        this.flagThree = false;
        this.times = new Vector();
        this.flagTwo = false;
        this.extra = null;
        this.thirdIndex = 0;
        this.secondIndex = 0;
        this.firstIndex = 0;
        this.flagFour = false;
        // Starts with room for two elements and grows by one slot each time it fills.
        this.buffer = new Vector(2, 1);
        this.trips = new Vector();
    }
}
