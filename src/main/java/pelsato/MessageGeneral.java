package pelsato;

import ets.awt.WrappingLabel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Classe MessageGeneral
 *
 * Gère l'affichage d'un composant de diffusion de message pour un cours
 *
 * Le composant est désactivé lorsqu'on clique sur le bouton de
 * fermeture ou OK.
 */
public class MessageGeneral extends Dialog
      implements ActionListener, KeyListener, WindowListener {

  Label     titre    = new Label();
  WrappingLabel    texte    = new WrappingLabel();
  Button    bOK      = new Button();
  /**
   * Guards addNotify, so the insets are added to the size and positions only once, even if the
   * peer is created again.
   */
  boolean   fComponentsAdjusted = false;


/**
 * Constructeur pour un composant générique
 */
private MessageGeneral(Frame parent, boolean modal) {
    // Always modal, whatever the modal argument.
    super(parent, true);

    setLayout(null);
    setBackground(Color.lightGray);
    // A content size without insets. addNotify later adds the insets to it.
    setSize(500,180);
    setVisible(false);
    bOK.setLabel("OK");
    add(bOK);
    bOK.setBackground(Color.lightGray);
    bOK.setForeground(Color.black);
    bOK.setFont(new Font("Dialog", Font.PLAIN, 12));
    // Bounds are relative to the content area. addNotify shifts every component by the insets.
    bOK.setBounds(204,144,84,24);
    titre.setText("titre");
    titre.setAlignment(Label.CENTER);
    add(titre);
    titre.setForeground(Color.black);
    titre.setFont(new Font("Dialog", Font.BOLD, 14));
    titre.setBounds(5,10,490,26);
    add(texte);
    texte.setForeground(Color.black);
    texte.setFont(new Font("Dialog", Font.PLAIN, 12));
    texte.setBounds(5,70,490,40);
    setTitle("PelsaTo");

    this.addWindowListener(this);
    bOK.addActionListener(this);
    this.addKeyListener(this);
    bOK.addKeyListener(this);
}

/**
 * Constructeur pour un composant générique
 */
public MessageGeneral(FrameDossier p, String titre, String texte, boolean modal) {
    this(p, true);
    StringBuffer st	= new StringBuffer ();
    // The title is trimmed and wrapped in « ». titre must not be null.
    st.append ('\u00ab').append (titre.trim ()).append ('\u00bb');
    this.titre.setText (st.toString ());
    this.texte.setText (texte);
}

/**
 * Positionne la fenêtre au centre du composant parent
 */
public void setVisible (boolean b) {
    // Recentred every time it is shown, so it follows the parent if the parent moved or the dialog
    // grew.
    if (b) {
        Rectangle nr = getParent ().getBounds ();
        Rectangle r = getBounds ();
        setLocation (nr.x + ((nr.width - r.width) / 2),
                nr.y + ((nr.height - r.height) / 2));
    }
    super.setVisible (b);
}

/**
 * Permet d'ajuster la fenêtre aux dimensions de ses composants
 */
public void addNotify() {
    // The size is read before super.addNotify, because the insets are only known once the peer
    // exists. For example, 500x180 with insets 4/4/23/4 becomes 508x207.
    Dimension d = getSize ();
    super.addNotify();
    if (fComponentsAdjusted) {
        return;
    }
    Insets dfInsets = getInsets ();
    setSize (dfInsets.left + dfInsets.right + d.width,
             dfInsets.top + dfInsets.bottom + d.height);

    Component [] components = getComponents ();

    for (int i = 0; i < components.length; ++i) {
        Point p;
        p = components [i].getLocation ();
        p.translate (dfInsets.left, dfInsets.top);
        components [i].setLocation (p);
    }
    fComponentsAdjusted = true;
}

private boolean ajustementFait = false;

/**
 * Runs only on the first paint. texte grows to fit its text, and the window and OK button move
 * down by the same delta. For example, a height of 40 growing to 64 gives a delta of 24. The
 * dialog never shrinks.
 */
public void paint(Graphics g) {
     if (ajustementFait)
        return;
     ajustementFait = true;
     int sizeOrigin = texte.getSize().height;
     texte.fitToText ();
     int sizeMax = texte.getSize().height;
     if (sizeMax > sizeOrigin) {
        int delta = sizeMax - sizeOrigin;
        this.setSize (this.getSize().width, this.getSize().height + delta);
        bOK.setLocation (bOK.getBounds().x, bOK.getBounds().y + delta);
        // Calling setVisible again recentres the dialog using the new height.
        setVisible (true);
     }
}

/**
 * Fonction de gestion des évènements de type click sur un bouton
 */
public void actionPerformed(ActionEvent e) {
    Object source = e.getSource ();

    if (source == bOK) {
        disableAndHide ();
    }
}

/**
 * Disabled before it is hidden. Nothing here enables it again, so a reused dialog must be
 * re-enabled first.
 */
private void disableAndHide () {
    setEnabled (false);
    setVisible (false);
}

/**
 * Fonction de gestion des évènements de type fenêtre
 */
public void windowClosing(WindowEvent e) {
    disableAndHide ();
}

public void windowActivated(WindowEvent e) {}
public void windowDeactivated(WindowEvent e) {}
public void windowClosed(WindowEvent e) {}
public void windowIconified(WindowEvent e) {}
public void windowDeiconified(WindowEvent e) {}
public void windowOpened(WindowEvent e) {}

/**
 * Fonction de gestion des évènements de type touche frappée
 */
public void keyTyped(KeyEvent e) {}

/**
 * Fonction de gestion des évènements de type touche appuyée
 */
public void keyPressed(KeyEvent e) {}

/**
 * Fonction de gestion des évènements de type touche relachée
 */
public void keyReleased(KeyEvent e) {}

};  // fin de la classe MessageGeneral
