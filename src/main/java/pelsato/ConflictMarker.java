/*
 * Marks an overlap between two activities on a schedule. The constructor keeps both activities
 * with their group indices and sets the drawn area once, as the union of the two. paint fills that
 * area with a red box naming each activity and its group. The two predicates classify the overlap:
 * one by activity kind, the other by intensive type and by the group permissions looked up in
 * CatalogueReleves.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

// description:	Classe permettant d'afficher le conflit entre deux cours
final class ConflictMarker {
    private int firstIndex = -1;
    private int secondIndex = -1;

    private activite firstActivity;
    private activite secondActivity = null;
    private Rectangle bounds = null;

    ConflictMarker(activite uneActivite, activite prochainecours, int uniqueIndexConflitPremier, int uniqueIndexConflitSecond) {
        bounds = uneActivite.union(prochainecours);
        firstActivity = uneActivite;
        secondActivity = prochainecours;
        firstIndex = uniqueIndexConflitPremier;
        secondIndex = uniqueIndexConflitSecond;
    }

    /**
     * True only when neither activity is a course; a course on either side makes it false.
     */
    public final boolean isNotBlocked() {
        if (!firstActivity.isCourse() && !secondActivity.isCourse())
            return true;
        return false;
    }

    public final boolean isConflicting() {
        ActivityGroup leGr1 = CatalogueReleves.getGroupe(firstIndex);
        ActivityGroup leGr2 = CatalogueReleves.getGroupe(secondIndex);
        // Returns false only when all four tests fail, so any intensive activity or any allowed
        // group keeps the overlap a conflict.
        if (!firstActivity.isIntensiveType() && !secondActivity.isIntensiveType() && !leGr1.isAllowed()
                && !leGr2.isAllowed())
            return false;
        return true;
    }

    public final int getFirstIndex() {
        return firstIndex;
    }

    public final int getSecondIndex() {
        return secondIndex;
    }

    // libellé de l'activité complété à 5 caractères, suivi du nom du groupe
    private static String describeActivity(activite castemp, int indexGr) {
        String sGroupe = castemp.getShortLabel();
        // Pads short labels to five characters so group names line up, e.g. "AB" becomes "AB   : "
        // followed by the group name; longer labels are kept whole.
        while (sGroupe.length() < 5)
            sGroupe = sGroupe + " ";
        ActivityGroup leGr = CatalogueReleves.getGroupe(indexGr);
        sGroupe = sGroupe + ": " + leGr.getDisplayName();
        return sGroupe;
    }

    public final void paint(Graphics g) {
        g.setColor(Color.lightGray);
        // Insets of 1 and 3 pixels per side leave a grey bevel around the red fill: a
        // 100-pixel-wide area gives a 98-pixel bevel and a 94-pixel red box.
        g.fill3DRect(bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2, true);
        g.setColor(Color.red);
        g.fillRect(bounds.x + 3, bounds.y + 3, bounds.width - 6, bounds.height - 6);
        g.setColor(Color.yellow);
        g.drawString("Conflit entre:", bounds.x + 5, bounds.y + 11);
        String sTemp = describeActivity(firstActivity, firstIndex);
        // Each description line gets a font fitted to the box width less the 5-pixel left margin,
        // below the heading drawn at baseline 11.
        Theme.fitFont(g, sTemp, bounds.width - 5);
        g.drawString(sTemp, bounds.x + 5, bounds.y + 26);
        sTemp = describeActivity(secondActivity, secondIndex);
        Theme.fitFont(g, sTemp, bounds.width - 5);
        g.drawString(sTemp, bounds.x + 5, bounds.y + 38);
    }
}
