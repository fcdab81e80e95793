/*
 * Extends the course message dialog with four more bold lines for a detailed listing, enlarges the
 * dialog, and moves the OK button below the new lines.
 */
package pelsato;

import java.awt.Label;

/**
 * Classe MessageEtendu
 *
 * Gère l'affichage d'un composant de diffusion de message générique
 */
class MessageEtendu extends MessageListe {
    Label label5, label6, label7, label8;

    /*
     * Constructeur pour le composant de base
     */
    public MessageEtendu(FrameDossier p,
                         String nomCours, String typeJour,
                         String txt2, String txt3,
                         String txt5, String txt6,
                         String txt7, String txt8) {
        super(p, nomCours, typeJour, txt2, txt3);
        // The resize happens after Message has already centred the dialog at its smaller
        // 379-by-240 size, and it is not recentred here.
        setSize(385 + getInsets().left + getInsets().right,
                280 + getInsets().top + getInsets().bottom);
        // titres liste des arrêts détaillée
        label5 = new Label(txt5);
        label5.setFont(Theme.fontBold12);
        this.add(label5);
        // Rows start under label4, which MessageListe places at y 98, and are spaced about 19
        // pixels apart.
        label5.setBounds(10 + getInsets().left, 102 + getInsets().top + 15, 365, 25);
        label6 = new Label(txt6);
        label6.setFont(Theme.fontBold12);
        this.add(label6);
        label6.setBounds(10 + getInsets().left, 121 + getInsets().top + 15, 365, 25);
        label7 = new Label(txt7);
        label7.setFont(Theme.fontBold12);
        this.add(label7);
        label7.setBounds(10 + getInsets().left, 140 + getInsets().top + 15, 365, 25);
        label8 = new Label(txt8);
        label8.setFont(Theme.fontBold12);
        this.add(label8);
        label8.setBounds(10 + getInsets().left, 160 + getInsets().top + 15, 365, 25);
        // label8 ends at 160 + 15 + 25 = 200, so the button at 201 + 15 = 216 sits just below it.
        boutonSortie.setBounds(132 + getInsets().left, 201 + getInsets().top + 15, 100, 25);
    }

};  // fin de la classe MessageEtendu
