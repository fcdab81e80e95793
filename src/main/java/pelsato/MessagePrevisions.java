package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Classe MessagePrevisions
 *
 */
class MessagePrevisions extends MessageCours {

    private Previsions previsions;
    private int ajoutPaint = 0;

    /*
     * Constructeur pour le composant de base
     */
    public MessagePrevisions(FrameDossier p, Previsions prev,
            String nomCours, String typeJour,
            String txt2, String txt3) {
        super(p, nomCours, typeJour, txt2, txt3);
        previsions = prev;
        int XBase = getInsets().left;
        // YBase includes the same 15 px shift that Message adds to every y.
        int YBase = getInsets().top + 15;
        setBackground(Color.lightGray);
        // A 375 x 345 content area, leaving room for the schedule box between the labels and the
        // button.
        setSize(375
                + getInsets().left + getInsets().right, 345
                + getInsets().top + getInsets().bottom);
        // label1 is narrowed to 280 px, while the other labels stay 360 px wide.
        label1.setBounds(XBase + 10, YBase + 8, 355 - 75, 25);
        label2.setBounds(XBase + 10, YBase + 28, 355 + 5, 25);
        label3.setBounds(XBase + 10, YBase + 64, 355 + 5, 25);
        label4.setBounds(XBase + 10, YBase + 83, 355 + 5, 25);
        // The OK button sits at y 256, below the schedule box, which ends at 121 + 85 = 206.
        boutonSortie.setBounds(XBase + 132, YBase + 241, 100, 25);
        ajoutPaint = 0;
        // on positionne la fenêtre au centre du composant parent
        Rectangle nr = getParent().getBounds();
        Rectangle r = getBounds();
        setLocation(nr.x + ((nr.width - r.width) / 2),
                nr.y + ((nr.height - r.height) / 2));
    }

    /*
     * Méthode pour ajouter un décalage sur l'affichage graphique du
     * composant
     */
    public final void setPaintOffset(int offset) {
        ajoutPaint = 10;
    }

    /*
     * Redéfinition de la fonction de peinture graphique du composant
     */
    public void paint(Graphics g) {
        // Draws the separator first. Then it draws a 230 x 85 sunken box and, inside it, the
        // schedule 20 px right and 10 px down. prev must not be null.
        super.paint(g);
        g.setColor(Color.lightGray);
        g.draw3DRect(getInsets().left + 61, getInsets().top + 121 + ajoutPaint,
                230, 85, false);
        previsions.paintSchedule(g, getInsets().left + 81,
                getInsets().top + 131 + ajoutPaint);
    }
};  // fin de la classe MessagePrevisions
