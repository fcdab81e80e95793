/*
 * Shows a modal AWT dialog whose message a Swing JLabel renders as HTML, with an OK button that
 * opens a stored address in the system browser before hiding the dialog. The constructor lays out
 * and centres the dialog and registers its listeners. On OK, actionPerformed parses the address
 * into a URL, openUrl converts it to a URI, and openUri hands that URI to the Desktop browse
 * action. A failure at any step is logged as a warning and does not stop the dialog from closing,
 * and every window event calls the parent's resetInactivity.
 */
package pelsato;

import java.awt.Button;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Classe Message Link
 *
 * Gère l'affichage d'un composant de diffusion de message générique
 */
public class MessageLink extends Dialog
    implements ActionListener, WindowListener {
    protected JTextArea field;
    protected JButton button;
    protected Button boutonSortie;
    protected FrameDossier parent;
    /**
     * The address is kept as a raw string and parsed only when OK is pressed, so a malformed
     * address shows up at that point rather than at construction.
     */
    private final String url;

    /*
     * Constructeur pour un composant générique
     */
    public MessageLink(FrameDossier p, String title, String url, String text) throws URISyntaxException {
        super(p, true);
        parent = p;
        setBackground(Color.lightGray);
        setTitle(title);
        setLayout(null);
        setSize(385 + getInsets().left + getInsets().right,
                280 + getInsets().top + getInsets().bottom);
        this.url = url;
        // Wrapping the text in html tags makes JLabel treat it as HTML, which lets it wrap inside
        // the 150-pixel-high label and carry markup.
        final StringBuilder rText = new StringBuilder()
                .append("<html>").append(text).append("</html>");
        final JLabel label = new JLabel(rText.toString());
        label.setBounds(10 + getInsets().left, 23 + getInsets().top, 360, 150);
        this.add(label);
        boutonSortie = new Button("OK");
        boutonSortie.setFont(Theme.fontBold12);
        boutonSortie.setBounds(132 + getInsets().left, 201 + getInsets().top + 15, 100, 25);
        this.add(boutonSortie);
        setResizable(false);
        // on positionne la fenêtre au centre du composant parent
        Rectangle nr = getParent().getBounds();
        Rectangle r = getBounds();
        setLocation(nr.x + ((nr.width - r.width) / 2),
                nr.y + ((nr.height - r.height) / 2));
        requestFocus();
        addWindowListener(this);
        boutonSortie.addActionListener(this);
    }

    /**
     * Returns true only when the Desktop API exists, supports BROWSE, and browse finishes without
     * an IOException, and returns false in every other case.
     */
    private static boolean openUri(URI uri) {
        final Desktop desktop =
                Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                desktop.browse(uri);
                return true;
            } catch (IOException ex) {
                Logger.getLogger(MessageLink.class.getName())
                        .log(Level.WARNING, null, ex.getStackTrace());
            }
        }
        return false;
    }

    private static boolean openUrl(URL url) {
        try {
            // toURI throws for URLs that are not valid URI syntax; the boolean from openUri is
            // passed back, but the click handler ignores it.
            return openUri(url.toURI());
        } catch (URISyntaxException ex) {
            Logger.getLogger(MessageLink.class.getName())
                    .log(Level.WARNING, null, ex.getStackTrace());
            return false;
        }
    }

    /**
     * Fonction de gestion des évènements de type click sur un bouton
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        if (source == boutonSortie) {
            // Bouton ok
            try {
                // The browser is opened before the dialog is hidden, and the dialog closes whether
                // or not the address parsed or the browser opened.
                openUrl(new URL(url));
            } catch (MalformedURLException ex) {
                Logger.getLogger(MessageLink.class.getName())
                        .log(Level.WARNING, null, ex);
            }
            setVisible(false);
            if (parent != null) {
                parent.requestFocus();
            }
        }
    }  // fin de la méthode actionPerformed

    /**
     * Fonctions de gestion des évènements de type fenêtre
     */
    @Override
    public void windowClosing(WindowEvent ev) {
        // Unlike OK, closing from the title bar never opens the address.
        setVisible(false);
        if (parent != null) {
            parent.requestFocus();
        }
    }

    @Override
    public void windowActivated(WindowEvent ev) {
        parent.resetInactivity();
    }

    @Override
    public void windowDeactivated(WindowEvent ev) {
        parent.resetInactivity();
    }

    @Override
    public void windowClosed(WindowEvent ev) {
        parent.resetInactivity();
    }

    @Override
    public void windowIconified(WindowEvent ev) {
        parent.resetInactivity();
    }

    @Override
    public void windowDeiconified(WindowEvent ev) {
        parent.resetInactivity();
    }

    @Override
    public void windowOpened(WindowEvent ev) {
        parent.resetInactivity();
    }

}  // fin de la classe MessageLink
