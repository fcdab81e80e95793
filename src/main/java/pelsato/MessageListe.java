package pelsato;

import java.awt.Label;
import java.util.Vector;

/**
 * Classe MessageListe
 *
 * Gère l'affichage d'un composant de diffusion de message générique
 */
class MessageListe extends MessageCours {
    private FrameDossier parent;

    /*
     * Constructeur pour le composant de base sans liste des arrêts
     */
    public MessageListe(FrameDossier p, String nomCours, String typeJour,
                        String txt2, String txt3) {
        super(p, nomCours, typeJour, txt2, txt3);
        parent = p;
        label1.setBounds(10 + getInsets().left, 23 + getInsets().top, 360, 25);
        label2.setBounds(10 + getInsets().left, 43 + getInsets().top, 360, 25);
        label3.setBounds(10 + getInsets().left, 79 + getInsets().top, 360, 25);
        label4.setBounds(10 + getInsets().left, 98 + getInsets().top, 360, 25);
    }

    /*
     * Constructeur pour le composant de base avec liste des arrêts
     */
    public MessageListe(FrameDossier p, String nomCours, String typeJour,
                        String txt2, Vector listeArrets) {
        // This constructor passes "" for txt3, and label4 is then overwritten with the list of
        // stops.
        super(p, nomCours, typeJour, txt2, "");
        parent = p;
        label1.setBounds(10 + getInsets().left, 23 + getInsets().top, 360, 25);
        // Here label2 sits at 48 instead of 43.
        label2.setBounds(10 + getInsets().left, 48 + getInsets().top, 360, 25);
        label3.setBounds(10 + getInsets().left, 79 + getInsets().top, 360, 25);
        label4.setBounds(10 + getInsets().left, 98 + getInsets().top, 360, 25);
        String tmpTxt = "";
        // Joins the stops with ", ", so three entries give "A, B, C". An empty vector leaves
        // label4 empty. Each element must be a CourseEntry, or a ClassCastException is thrown. A
        // Label does not wrap, so a long list is clipped at 360 px.
        for (int i = 0; i < listeArrets.size(); i++) {
            tmpTxt += ((i == 0) ? "" : ", ")
                      + ((CourseEntry) listeArrets.elementAt(i)).toString();
        }
        label4.setText(tmpTxt);
    }

};  // fin de la classe MessageListe
