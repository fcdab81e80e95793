/*
 * Rectangle that records where a course is drawn and carries its session level, a prerequisite
 * flag, a path index and a count of prerequisite hits. Labelcours fills the geometry and the
 * course data together. Callers set the path index and the visibility flag separately.
 */
package pelsato;

import java.awt.Rectangle;

// Zone d'un cours affiché, avec ses informations de préalables.
class infoCoursPrealables extends Rectangle {
    private int PtrCheminementAffiche = 0;
    private int PtrDossierComprimeAffiche = 0;
    private boolean doitApparaitreDansChemReel = true;
    private int noSession = 0;

    private int positionLigne = 0;
    private boolean AvecPrealable = false;
    private int nbFoisPrealables = 0;

    infoCoursPrealables() {
        super(0, 0, 0, 0);
    }

    public final boolean isPrealable() {
        return AvecPrealable;
    }

    public final int getSession() {
        return noSession;
    }

    /**
     * Also resets the prerequisite counter, so counts from an earlier course do not carry over
     * when a zone is reused.
     */
    public final void Labelcours(Formation univ, Rectangle rect) {
        x = rect.x;
        y = rect.y;
        width = rect.width;
        height = rect.height;

        noSession = univ.getLevel();
        nbFoisPrealables = 0;
        AvecPrealable = univ.hasPrealable();
        positionLigne = univ.getVariant();
        PtrDossierComprimeAffiche = univ.getPosition();
    }

    public final void setShownInRealPath(boolean visible) {
        doitApparaitreDansChemReel = visible;
    }

    public final boolean isShownInRealPath() {
        return doitApparaitreDansChemReel;
    }

    public final void setCheminementPtr(int ptr) {
        PtrCheminementAffiche = ptr;
    }

    public final int getCheminementPtr() {
        return PtrCheminementAffiche;
    }

    public final int getPrealables() {
        return nbFoisPrealables;
    }

    /**
     * Post-increment: returns the count before adding one, so the first call returns 0 and
     * getPrealables then gives 1.
     */
    public final int incPrealables() {
        return nbFoisPrealables++;
    }

    // convertit en Rectangle
    public final Rectangle toRectangle() {
        // Separate copy: later changes to this zone do not move the returned rectangle.
        return new Rectangle(x, y, width, height);
    }
}
