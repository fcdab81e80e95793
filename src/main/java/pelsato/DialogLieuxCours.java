/*
 * Shows a modal list of course locations as radio checkboxes in one column, built from the
 * ScheduleEntry2 objects in the given Vector. A status label and an OK button sit below the list.
 * Entries that are not active are disabled and reported in the label, and OK only hides the
 * dialog.
 */
package pelsato;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class DialogLieuxCours extends Dialog implements ActionListener, WindowListener {


    private Vector listeDesLieux = null;
    private Panel p = null;
    private CheckboxGroup cg = null;
    private Button boutonOk = null;
    TextField choisi = null;
    private Label info = null;
   
    public DialogLieuxCours(FrameDossier parent, Vector listeDesLieux, TextField choisi) {
      super(parent);
      this.listeDesLieux = listeDesLieux;
      this.choisi = choisi;
      setTitle("Choix du lieux pour ce cours");
      setResizable(false);
      setModal(true);
      initialize();
    }

   /**
    * Field initializers run right after super(parent) and before the constructor body, so this
    * listener already exists when initialize attaches it.
    */
   ItemListener itemListener = new ChoiceSelectionListener(this);
    
   private void initialize() {
      // Zero rows with one column lets the grid add a row per component and gives every cell the
      // same size, so the button's small preferred size does not shrink it.
      p = new Panel(new GridLayout(0,1));
      p.setBackground(Color.lightGray);
      p.setFont(new Font("Helvetica", Font.BOLD, 11));

      info = new Label();
      info.setText("");
      cg = new CheckboxGroup();
   
      boutonOk = new Button("Ok");
      boutonOk.setPreferredSize(new Dimension(10, 5));
   
     Checkbox c = new Checkbox();
          c.addItemListener(itemListener);
       for(int i=0; i< listeDesLieux.size(); i++) {
         
          ScheduleEntry2 e = (ScheduleEntry2)listeDesLieux.elementAt(i);
          String nom = e.getDisplayName();
          // Only the first entry starts selected, even when that entry is inactive and its box is
          // disabled below.
          if (i == 0) c = new Checkbox(nom,cg,true);
          else c = new Checkbox(nom,cg,false);
          p.add(c);
         
          if (!e.isActive()){
            c.setEnabled(false);
            // The first full group is named in the label, and any later one replaces the label
            // with a general message. Example: with A active and B and C inactive, the label reads
            // "B : GROUPE COMPLET", then "Certains groupes sont complets".
            if (info.getText().length() > 0)
                info.setText("Certains groupes sont complets");
            else
                info.setText(nom+" : GROUPE COMPLET");
          }
          
          c.addItemListener(this.itemListener);
         
       }
     
      p.add(info);
      p.add(boutonOk);
      boutonOk.addActionListener(this);
      this.add(p,BorderLayout.CENTER);
     
      // pack sizes the dialog from the grid's preferred size, so it grows with the number of
      // locations.
      pack();
      DialogCloseListener dca = new DialogCloseListener(this);
      this.addWindowListener(dca);
     
      p.setVisible(true);
   }

   public void setVisible(boolean b) {
       if (b) {
           Rectangle bounds = this.getParent().getBounds();
           Rectangle abounds = this.getBounds();
           // Centers over the parent: a parent at (100,100) sized 800x600 and a 200x150 dialog
           // give (400,325).
           setLocation(bounds.x + (bounds.width - abounds.width) / 2,
                 bounds.y + (bounds.height - abounds.height) / 2);
       }
       super.setVisible(b);
   }

  
   public void actionPerformed(ActionEvent e) {
      if (!(e.getSource() instanceof Button)) return;
      this.setVisible(false);
   }

   
   public void windowClosing(WindowEvent e) {
      this.setVisible(false);
   }

   public void windowActivated(WindowEvent e) {
   }

   public void windowDeactivated(WindowEvent e) {
   }
  
   public void windowClosed(WindowEvent e) {
   }

   public void windowIconified(WindowEvent e) {
   }

   public void windowDeiconified(WindowEvent e) {
   }

   public void windowOpened(WindowEvent e) {
   }

}
