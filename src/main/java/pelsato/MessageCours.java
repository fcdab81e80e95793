package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Classe MessageCours
 *
 * Gère l'affichage d'un composant de diffusion de message concernant un cours
 *
 */
class MessageCours extends Message {
    /*
     * Constructeur pour le composant de base
     */
    public MessageCours(FrameDossier p, String nomCours,
                        String typeJour, String txt2, String txt3) {
        // Title and first line show the course name. The second line holds typeJour in « »
        // followed by two spaces, or "" when it is empty. typeJour must not be null.
        super(p, "À propos de  « " + nomCours + " »",
              nomCours,
              (typeJour.length() == 0) ? "" : ("« " + typeJour + " »  "),
              txt2, txt3);
        // These bounds equal the ones Message set (for example 8 + 15 = 23, 28 + 15 = 43), so the
        // layout is the same with the 15 folded in.
        label1.setBounds(10 + getInsets().left, 23 + getInsets().top, 360, 25);
        label2.setBounds(10 + getInsets().left, 43 + getInsets().top, 360, 25);
        label3.setBounds(10 + getInsets().left, 79 + getInsets().top, 360, 25);
        label4.setBounds(10 + getInsets().left, 98 + getInsets().top, 360, 25);
    }

    /*
     * Redéfinition de la fonction de peinture graphique du composant
     */
    public void paint(Graphics g) {
        // Does not call super.paint; it only draws the separator.
        Insets df = getInsets();
        int XBase = df.left;
        int YBase = df.top;
        g.setColor(Color.gray);
        // A gray line with a white line one pixel below gives an etched rule from x 10 to 349.
        g.drawLine(XBase + 10, YBase + 33, XBase + 360 - 11, YBase + 33);
        g.setColor(Color.white);
        g.drawLine(XBase + 10, YBase + 33 + 1, XBase + 360 - 11, YBase + 33 + 1);
    }
};  // fin de la classe MessageCours
