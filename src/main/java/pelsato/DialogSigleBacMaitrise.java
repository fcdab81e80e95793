/*
 * Asks for a course code in a modal dialog and, when OK is pressed, copies it upper-cased and
 * trimmed into the TextField supplied by the caller. The constructor lays out a label, a text
 * field and a button at fixed positions and shows the dialog itself, so creating it is enough to
 * prompt the user. Both OK and closing go through clearAndHide, which empties the field and hides
 * the dialog.
 */
package pelsato;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

public class DialogSigleBacMaitrise extends Dialog implements ActionListener, WindowListener {

    private FrameDossier parent = null;
    private TextField textSigle = null;
    private TextField choix = null;
    private Label info = null;
    private Label titre = null;
    private Button boutonOk = null;
        
   
    public DialogSigleBacMaitrise(FrameDossier parent, TextField choix) {
        super(parent);
        this.choix = choix;
        this.setLayout(null);
        this.setBackground(Color.lightGray);
        this.setSize(300,150);
        this.setResizable(false);
        this.setVisible(false);
        this.setTitle("Inscription à un cours de deuxième cycle");
        this.setModal(true);
       
        info = new Label();
        info.setText("Saisir le sigle du cours:");
        info.setBounds(20,30,130,19);
        info.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.add(info);
       
        textSigle= new TextField();
        textSigle.setText("");
        textSigle.setBackground(Color.lightGray);
        textSigle.setFont(new Font("Dialog", Font.PLAIN, 12));
        textSigle.setBounds(155,30,80,19);
        this.add(textSigle);
       
        boutonOk= new Button("Ok");
        boutonOk.setPreferredSize(new Dimension(10, 5));
        boutonOk.setFont(new Font("Dialog", Font.PLAIN, 12));
        boutonOk.setBounds(125,80,50,22);
        this.add(boutonOk);
             
        // The dialog handles its own windowClosing and also registers a DialogCloseAdapter, so
        // both receive the close event.
        this.addWindowListener(this);
        boutonOk.addActionListener(this);
        // actionPerformed copies the text only for this command string.
        boutonOk.setActionCommand("toto");
     
        DialogCloseAdapter dca = new DialogCloseAdapter(this);
        this.addWindowListener(dca);
        // Because the dialog is modal, this call blocks until it is hidden, so the constructor
        // returns only after OK or closing.
        this.setVisible(true);
      }


    public void setVisible(boolean b) {
       if (b) {
           Rectangle bounds = this.getParent().getBounds();
           Rectangle abounds = this.getBounds();
           setLocation(bounds.x + (bounds.width - abounds.width) / 2,
                 bounds.y + (bounds.height - abounds.height) / 2);
       }
       super.setVisible(b);
   }

   /** This method clears dialog and hides it. */
   final void clearAndHide() {
       textSigle.setText("");
        setVisible(false);
   }

   /**
    * an OK Button was clicked
    */

 
   public void actionPerformed(ActionEvent e) {
      if (!(e.getSource() instanceof Button)) return;
      if(e.getActionCommand().equals("toto")) {
        // Example: " ab12 " is stored as "AB12"; an empty field writes an empty string into choix.
        String s = textSigle.getText().toUpperCase().trim();
        choix.setText(s);
      }
      clearAndHide();
   }
  
   public void windowClosing(java.awt.event.WindowEvent e) {
      // Closing discards what was typed and leaves choix unchanged.
      clearAndHide();
   }

   public void windowActivated(java.awt.event.WindowEvent e) {
   }

   public void windowDeactivated(java.awt.event.WindowEvent e) {
   }
  
   public void windowClosed(java.awt.event.WindowEvent e) {
   }

   public void windowIconified(java.awt.event.WindowEvent e) {
   }

   public void windowDeiconified(java.awt.event.WindowEvent e) {
   }

   public void windowOpened(java.awt.event.WindowEvent e) {
   }

}
