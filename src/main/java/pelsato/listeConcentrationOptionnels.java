/*
 * Shows a vertical list of button controls inside a framed rectangle, one 17-pixel row per control
 * (height 15 plus spacing 2). The constructor creates numbered placeholder buttons and shrinks the
 * height to end above bottom. setItems later replaces them with one inactive button per Formation
 * code, with the list anchored to bottom. paintFrame and indexAt both use only the rows from
 * premierControle onward that fit in the height, and scrollTo shifts the y of every button so that
 * row comes first.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

class listeConcentrationOptionnels extends Rectangle {
    /**
     * Set to 2 and 4 in the static block, which runs before any instance exists, so the
     * constructor already sees these values.
     */
    private static int spacing;
    private static int margin;
    private int nbLignes;
    private int largeur;
    private int hauteur;
    private int nbCtrl;
    private int nbCours;
    private Controle[] lstCtrl;
    private Color coulFond;
    private Color coulCadre;
    private boolean visible;
    private int noCtrlCourant;
    private int premierControle;
    private boolean peutScroller;

    listeConcentrationOptionnels(final int nbCtrl, final int x, final int top, final int spare1, final int spare2, final int bottom, final boolean flag, final int status) {
        // With margin 4, the width is 76; the height is 17 per control plus 4, for example 89 for
        // 5 controls.
        super(x, top, 68 + margin + 4, (15 + spacing) * nbCtrl + 4);
        this.nbCtrl = 0;
        this.lstCtrl = null;
        this.noCtrlCourant = 0;
        this.premierControle = 0;
        this.peutScroller = false;

        // Drops one 17-pixel row at a time until the bottom edge is at or above bottom. Example:
        // top 100, bottom 150 and 5 controls give 89, then 72 and 55, and stop at 38, with
        // scrolling enabled.
        while(this.y + this.height > bottom) {
            this.height -= 15 + spacing;
            this.peutScroller = true;
        }


        this.coulFond = Color.lightGray;
        this.coulCadre = Theme.colorForStatus(false, false, Color.lightGray, status);
        this.largeur = 68;
        this.hauteur = 15;
        // This assignment replaces the 0 set earlier, and the array is sized to the full requested
        // count even when the height was cut.
        this.nbLignes = this.nbCtrl = nbCtrl;
        this.nbCours = 0;
        this.lstCtrl = new Controle[this.nbCtrl];

        for(int index = 0; index < this.nbCtrl; ++index) {
            // Button index sits at x+3 and at top + 17*index + 3, with width 52 and height 14.
            this.lstCtrl[index] = new BoutonRect(index + "| | | |", Color.lightGray, Color.lightGray, Color.lightGray, x + 3, top + (this.hauteur + spacing) * index + 3, this.largeur - 16, this.hauteur - 1);
        }

        this.visible = false;
    }

    public final boolean isScrollable() {
        return this.peutScroller;
    }

    public final Controle getControle(final int index) {
        return this.lstCtrl[index];
    }

    /**
     * Returns the value just stored.
     */
    public final boolean setVisible(final boolean visible) {
        return this.visible = visible;
    }

    public final void paintFrame(final Graphics graphics) {
        // Fills with coulCadre, draws a gray inner frame and a white frame shifted one pixel up
        // and left, then draws coulCadre lines on the bottom and right edges.
        final int innerWidth = this.width - 2;
        final int height = super.height;
        graphics.setColor(this.coulCadre);
        graphics.fillRect(super.x + 1, super.y + 1, innerWidth - 1, height - 1);
        graphics.setColor(Color.gray);
        graphics.drawRect(super.x + 1, super.y + 1, innerWidth - 1, height - 1);
        graphics.setColor(Color.white);
        graphics.drawRect(super.x, super.y, innerWidth - 1, height - 1);
        graphics.setColor(this.coulCadre);
        graphics.drawLine(super.x + 1, super.y + height, super.x + innerWidth, super.y + height);
        graphics.drawLine(super.x + innerWidth, super.y + 1, super.x + innerWidth, super.y + height);
        graphics.setColor(Color.lightGray);
        int rows;
        // Visible rows are counted at 17 pixels each, capped to the number of controls. Only
        // controls from the first visible one up to that count are painted.
        if((rows = super.height / (this.hauteur + spacing)) > this.nbCtrl) {
            rows = this.nbCtrl;
        }

        int last;
        if((last = rows + this.premierControle) > this.nbCtrl) {
            last = this.nbCtrl;
        }

        for (int premierControle = this.premierControle; premierControle < last; ++premierControle) {
            this.lstCtrl[premierControle].paintControl(graphics);
        }

        graphics.setColor(Color.lightGray);
    }

    public final void setItems(final Vector vector, final int top, final int bottom) {
        this.nbCtrl = this.nbCours = vector.size();
        this.lstCtrl = new Controle[this.nbCtrl];
        // Anchors the list so it ends at bottom. While y is above top, it moves down 20 pixels per
        // step. Example: 10 items, bottom 400, top 250 give y 227, then 247, then 267, for a
        // height of 133.
        super.y = bottom - ((this.hauteur + spacing) * this.nbCtrl + 3);

        while(super.y < top) {
            super.y += this.hauteur + spacing + 3;
        }

        super.height = bottom - super.y;
        int overflow;
        // Scrollable only when there are more items than height divided by 17.
        if((overflow = nbCtrl - this.height / (this.hauteur + spacing)) < 0) {
            overflow = 0;
        }
        // In the example above, 133/17 gives 7 rows for 10 items, so overflow is 3 and the list
        // scrolls.
        this.peutScroller = overflow > 0;

        for(int index = 0; index < this.nbCtrl; ++index) {
            Formation item = (Formation) vector.elementAt(index);

            // Each item button sits at x+5 with width 61 and starts inactive; its y assumes row 0
            // is first.
            this.lstCtrl[index] = new BoutonRect(item.getCode() + "| | | |", Color.lightGray, Color.lightGray, Color.lightGray, super.x + 5, super.y + (this.hauteur + spacing) * index + 3, this.largeur - 7, this.hauteur - 1);
            ((BoutonRect) this.lstCtrl[index]).setActif(false);
        }

        // The new buttons were placed for a first row of 0, so the scroll state has to restart
        // there.
        this.premierControle = 0;
        this.noCtrlCourant = 0;
    }

    public final Rectangle getViewBounds() {
        return new Rectangle(super.x, super.y, super.width, super.height);
    }

    /**
     * Returns the index of the first visible button that takes the point, or -1 if none does; it
     * uses the same visible range as paintFrame.
     */
    public final int indexAt(final int px, final int py) {
        int rows;
        if((rows = super.height / (this.hauteur + spacing)) > this.nbCtrl) {
            rows = this.nbCtrl;
        }

        int last;
        if((last = rows + this.premierControle) > this.nbCtrl) {
            last = this.nbCtrl;
        }

        for (int premierControle = this.premierControle; premierControle < last; ++premierControle) {
            if(this.lstCtrl[premierControle].isClickableAt(px, py)) {
                return premierControle;
            }
        }

        return -1;
    }

    /**
     * Each step of delta moves all buttons 17 pixels up, so a delta of 2 moves them 34.
     */
    public final void scrollTo(final int premierControle) {
        int delta;
        if((delta = premierControle - this.premierControle) == 0) {
            return;
        }

        for(int index = 0; index < this.nbCtrl; ++index) {
            // A negative delta moves the buttons down.
            this.lstCtrl[index].y -= delta * (this.hauteur + spacing);
        }

        this.premierControle = premierControle;
    }

    static {
        spacing = 2;
        margin = 4;
    }
}
