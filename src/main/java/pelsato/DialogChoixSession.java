/*
 * Asks, in a modal AWT dialog, which of two sessions the course-choice change applies to. It uses
 * two radio checkboxes, a prompt label and an OK button, all at fixed pixel positions. The public
 * constructor runs through the private constructors that build the widgets and set modality and
 * title. It then fills in the two option labels. On OK the selection goes to acces as a boolean,
 * the dialog hides and the container given as vraiParent is shown.
 */
package pelsato;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class DialogChoixSession extends Dialog implements ActionListener, WindowListener {
   

    /**
     * Shown again after OK is pressed; when it is null, hiding the dialog is the only effect.
     */
    private Container vraiParent = null;


    private DialogChoixSession(Frame parent) {
        super(parent);
        optInscription = new Checkbox();
        Group1 = new CheckboxGroup();
        btnOK = new Button();
        optAnnulation = new Checkbox();
        lblinfo = new Label();
        setLayout(null);
        setSize(380,236);
        setVisible(false);
        setResizable(false);
        setBackground(Color.lightGray);
        optInscription.setCheckboxGroup(Group1);
        // Both boxes share Group1, so they act as radio buttons, and inscription starts as the
        // selected one.
        optInscription.setState(true);
        optInscription.setFont(new Font("Helvetica", Font.BOLD, 11));
        add(optInscription);
        optInscription.setBounds(36,36,312,24);
        btnOK.setLabel("OK");
        add(btnOK);
        btnOK.setBackground(java.awt.Color.lightGray);
        btnOK.setBounds(156,96,60,24);
        optAnnulation.setCheckboxGroup(Group1);
        add(optAnnulation);
        optAnnulation.setBounds(36,60,312,24);
        optAnnulation.setFont(new Font("Helvetica", Font.BOLD, 11));
        lblinfo.setText("Pour quelle session voulez-vous modifier votre choix de cours ?");
        lblinfo.setAlignment(java.awt.Label.CENTER);
        lblinfo.setFont(new Font("Helvetica", Font.BOLD, 11));
        add(lblinfo);
        lblinfo.setBounds(12,12,360,24);
        addWindowListener(this);
        btnOK.addActionListener(this);
    }


    private DialogChoixSession(Frame parent, boolean modal) {
        this(parent);
        setModal(modal);
    }
   
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        // Insets are read after super.addNotify because the native peer, which supplies the border
        // sizes, exists only from then on.
        super.addNotify();
        // The flag stops any later addNotify call from growing the window and shifting the widgets
        // a second time.
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        // Growing by the insets keeps the usable area at 380x236; with 4-pixel sides and bottom
        // and a 23-pixel top, the window becomes 388x263.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
   
   


    private DialogChoixSession(Frame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }




    public DialogChoixSession(FrameDossier parent,String name, boolean modal, String dp_AunePlusTard, String dp_ATempsPartiel, Container vraiParent) {
        this(parent, name, true);
        this.vraiParent=vraiParent;
        optAnnulation.setLabel("Abandon sans remboursement à l'"+ dp_AunePlusTard);
        optInscription.setLabel("Inscription et consultation pour l'"+ dp_ATempsPartiel);
    }


    /**
     * Centers the dialog within a fixed 450x320 area before showing it.
     */
    public void setVisible(boolean b) {
        if (b) {
            // getBounds returns a new Rectangle, so reshape only sets the reference area at (1,1)
            // sized 450x320 and does not move the dialog.
            Rectangle bounds = getBounds();
             bounds.reshape(1, 1, 450, 320);
           
            Rectangle abounds = getBounds();
           
            // Example with a 388x263 dialog: x = 1 + (450 - 388) / 2 = 32 and y = 1 + (320 - 263)
            // / 2 = 29.
            setLocation(bounds.x + (bounds.width - abounds.width) / 2,
                  bounds.y + (bounds.height - abounds.height) / 2);
        }
        super.setVisible(b);
    }

   
    /**
     * Closing from the title bar hides the dialog without calling acces, so the choice is recorded
     * only through OK.
     */
    public void windowClosing(WindowEvent e) {
        setVisible(false);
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




    public void actionPerformed(ActionEvent object) {
        // Passes true when optAnnulation is selected and false when optInscription is; the state
        // is read before the dialog hides.
        acces.setCalendrierOuvert(optAnnulation.getState());
        setVisible(false);

        if (vraiParent == null) return;

        vraiParent.setVisible(true);
    }

    boolean fComponentsAdjusted = false;
    Checkbox optInscription;
    CheckboxGroup Group1;
    Button btnOK;
    Checkbox optAnnulation;
    Label lblinfo;
}
