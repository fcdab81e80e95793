package pelsato;

import java.awt.Rectangle;
import java.util.Vector;

// Liste des sanctions d'un dossier, avec les zones de leurs étiquettes dans le graphique
final class ElementList extends Vector {
    private Vector rects = new Vector();

    public final int count() {
        return size();
    }

    public final Sanction getItem(int i) {
        return (Sanction) elementAt(i);
    }

    /**
     * Outside the list, a blank sanction: no type and no dates.
     */
    public final Sanction getItemOrDefault(int i) {
        return (i >= 0 && i < size()) ? getItem(i) : new Sanction("", "0", "0", "0");
    }

    /**
     * Records the label zone of the next sanction, 11 pixels high from y and from x1 to x2. One
     * zone is kept per sanction: a new round of placement starts once every sanction has one.
     */
    public final void placeLabel(int y, int x1, int x2) {
        if (rects.size() >= size())
            rects.removeAllElements();
        rects.addElement(new Rectangle(x1, y, x2 - x1, 11));
    }

    public final Rectangle getRect(int i) {
        return (Rectangle) rects.elementAt(i);
    }
}
