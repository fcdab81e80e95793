/*
 * Adds a fifth bold line under label4 of the forecast dialog and shifts the forecast drawing down
 * to make room for it.
 */
package pelsato;

import java.awt.Label;

/**
 * Classe MessagePrevisionsExplique
 *
 */
class MessagePrevisionsExplique extends MessagePrevisions {

    Label label5;

    /*
     * Constructeur pour le composant de base
     */
    public MessagePrevisionsExplique(FrameDossier p, Previsions prev,
            String nomCours, String typeJour,
            String txt2, String txt3,
            String txt5) {
        super(p, prev, nomCours, typeJour, txt2, txt3);
        label5 = new Label(txt5);
        label5.setFont(Theme.fontBold12);
        this.add(label5);
        label5.setBounds(10 + getInsets().left, 102 + getInsets().top + 15, 355 + 5, 25);
        // setPaintOffset sets the offset to 10, so the frame and schedule painted by
        // MessagePrevisions are drawn 10 pixels lower.
        setPaintOffset(10);
    }
    // fin de la classe MessagePrevisionsExplique
}
