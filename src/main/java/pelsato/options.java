/*
 * Holds Profile objects and returns the index of the first one that matches target, or -1 when
 * none does.
 */
package pelsato;

import java.util.Vector;

public class options extends Vector {
    options() {
    }

    public final int indexOfMatching(String target) {
        for(int index = 0; index < this.size(); ++index) {
            // Every element must be a Profile, or the cast throws ClassCastException.
            if(((Profile) this.elementAt(index)).matches(target)) {
                return index;
            }
        }

        return -1;
    }
}
