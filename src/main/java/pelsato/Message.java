/*
 * Builds a modal AWT dialog over a FrameDossier that shows up to four bold text lines and an OK
 * button, all placed with absolute pixel bounds. The constructor sizes and places every component,
 * centres the dialog on its parent, and then registers itself as the window and button listener.
 * Closing the window or pressing OK hides the dialog and gives focus back to the parent. Every
 * other window event calls the parent's resetInactivity.
 */
package pelsato;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Classe Message
 *
 * Gère l'affichage d'un composant de diffusion de message générique
 */
public class Message extends Dialog
    implements ActionListener, WindowListener {
    /**
     * Subclasses move these labels with setBounds after this constructor returns, so the positions
     * set here are only defaults.
     */
    protected Label label1,
             label2,
             label3,
             label4;
    protected Button boutonSortie;
    protected FrameDossier parent;

    /*
     * Constructeur pour un composant générique
     */
    public Message(FrameDossier p, String titre,
                   String txt1, String txt2, String txt3, String txt4) {
        super(p, true);
        parent = p;
        setLayout(null);
        setBackground(Color.lightGray);
        // A title containing ERREUR anywhere swaps the grey background for the theme's error
        // colour, and the match is case-sensitive.
        if (titre.indexOf("ERREUR") >= 0) {
            setBackground(Theme.colorError);
        }
        // The content area is 379 by 240 pixels, and the extra 15 matches the 15-pixel downward
        // shift added to every component's y below.
        setSize(379 + getInsets().left + getInsets().right,
                225 + 15 + getInsets().top + getInsets().bottom);
        setTitle(titre);
        label1 = new Label(txt1);
        label1.setFont(Theme.fontBold12);
        this.add(label1);
        label1.setBounds(10 + getInsets().left, 8 + getInsets().top + 15, 360, 25);
        label2 = new Label(txt2);
        label2.setFont(Theme.fontBold12);
        this.add(label2);
        label2.setBounds(10 + getInsets().left, 28 + getInsets().top + 15, 360, 25);
        label3 = new Label(txt3);
        label3.setFont(Theme.fontBold12);
        this.add(label3);
        label3.setBounds(10 + getInsets().left, 64 + getInsets().top + 15, 360, 25);
        label4 = new Label(txt4);
        label4.setFont(Theme.fontBold12);
        this.add(label4);
        label4.setBounds(10 + getInsets().left, 83 + getInsets().top + 15, 360, 25);
        boutonSortie = new Button("OK");
        boutonSortie.setFont(Theme.fontBold12);
        this.add(boutonSortie);
        boutonSortie.setBounds(132 + getInsets().left, 131 + getInsets().top + 15, 100, 25);
        setResizable(false);
        // on positionne la fenêtre au centre du composant parent
        Rectangle nr = getParent().getBounds();
        Rectangle r = getBounds();
        // Centring uses integer division: with zero insets and a parent at x 100 and width 800, x
        // becomes 100 + (800 - 379) / 2 = 310.
        setLocation(nr.x + ((nr.width - r.width) / 2),
                    nr.y + ((nr.height - r.height) / 2));
        requestFocus();
        addWindowListener(this);
        boutonSortie.addActionListener(this);
        addComponentListener(new MessageShownListener(this));
    }

    /**
     * Fonction de gestion des évènements de type click sur un bouton
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        if (source == boutonSortie) {
            // Bouton ok
            setVisible(false);
            if (parent != null) {
                parent.requestFocus();
            }
        }
    }  // fin de la méthode actionPerformed

    /**
     * Fonctions de gestion des évènements de type fenêtre
     */
    public void windowClosing(WindowEvent ev) {
        // This only hides the dialog and does not dispose it, so the same instance can be shown
        // again with its labels intact.
        setVisible(false);
        if (parent != null) {
            parent.requestFocus();
        }
    }

    public void windowActivated(WindowEvent ev) {
        // Each of these handlers dereferences parent without the null check used above, so they
        // require a non-null parent.
        parent.resetInactivity();
    }

    public void windowDeactivated(WindowEvent ev) {
        parent.resetInactivity();
    }

    public void windowClosed(WindowEvent ev) {
        parent.resetInactivity();
    }

    public void windowIconified(WindowEvent ev) {
        parent.resetInactivity();
    }

    public void windowDeiconified(WindowEvent ev) {
        parent.resetInactivity();
    }

    public void windowOpened(WindowEvent ev) {
        parent.resetInactivity();
    }

};  // fin de la classe Message
