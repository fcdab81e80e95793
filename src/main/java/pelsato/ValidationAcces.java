/*
 * Shows a modal dialog asking for the password of the given UserSession, centered on its parent,
 * and records the outcome through Theme.setDisplayMode before closing. Pressing Enter in the field
 * and clicking OK both reach actionPerformed, which allows three tries in all.
 */
package pelsato;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValidationAcces extends Dialog implements ActionListener {
    private Label label2;
    private TextField textMotPasse;
    private Button bOK;
    private Label labelMsgErreur;
    private UserSession usager;
    /**
     * Tries left; the message shows this count after each miss, and the miss made when it is 1
     * closes the dialog.
     */
    private int nbEssaisRestants = 3;
    FrameDossier parent = null;

    ValidationAcces(FrameDossier parent, UserSession usager) {
        super(parent, "Veuillez valider votre inscription", true);
        this.usager = usager;
        this.parent = parent;
        setLayout(null);
        addNotify();
        setSize(359, 159);
        setFont(Theme.fontBold12);
        setBackground(Theme.colorTeal);

        label2 = new Label("Mot de passe :");
        label2.setBounds(12, 32, 120, 22);
        add(label2);

        textMotPasse = new TextField();
        textMotPasse.setEchoChar('*');
        textMotPasse.setBounds(132, 32, 202, 22);
        textMotPasse.setBackground(Color.white);
        add(textMotPasse);

        bOK = new Button("OK");
        bOK.setBounds(240, 104, 88, 25);
        add(bOK);

        labelMsgErreur = new Label("");
        labelMsgErreur.setVisible(true);
        labelMsgErreur.setBounds(12, 104, 215, 22);
        labelMsgErreur.setForeground(Color.cyan);
        add(labelMsgErreur);

        nbEssaisRestants = 3;
        textMotPasse.requestFocus();
        textMotPasse.addActionListener(this);
        bOK.addActionListener(this);
        validate();

        // Centrer sur la fenetre parente
        Rectangle bounds = getParent().getBounds();
        Rectangle bounds1 = getBounds();
        // For an 800x600 parent at 0,0, this 359x159 dialog lands at 220,220.
        setLocation(bounds.x + (bounds.width - bounds1.width) / 2,
                bounds.y + (bounds.height - bounds1.height) / 2);
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int action = 0; // 1 = fermer la fenetre
        // Both sides are trimmed and compared ignoring case.
        if (usager.getPassword().trim().equalsIgnoreCase(textMotPasse.getText().trim())) {
            Theme.setDisplayMode(1);
            action = 1;
        } else {
            // Starting from 3, misses leave 2 then 1, and the third miss sets display mode 2 and
            // closes.
            if (nbEssaisRestants <= 1) {
                Theme.setDisplayMode(2);
                action = 1;
            } else {
                textMotPasse.requestFocus();
                nbEssaisRestants--;
                labelMsgErreur.setText("Accès non valide (reste " + nbEssaisRestants + " essais).");
                labelMsgErreur.setVisible(true);
            }
        }
        if (action == 0)
            return;
        // Focus goes back to the parent before the dialog is disposed.
        setVisible(false);
        if (parent != null)
            parent.requestFocus();
        dispose();
    } // actionPerformed()

} // end ValidationAcces
