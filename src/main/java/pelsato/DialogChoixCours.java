/*
 * Modal dialog that shows one button per course code in a scrolling grid and writes the chosen
 * code into the caller's text field. Hovering a button fills infoCours with catalogue details.
 * Clicking a course copies its label into choisi and hides the dialog, but only when registration
 * is allowed. Fermer clears the field and hides the dialog. Every mouse, window and action event
 * except windowClosing also calls parent.resetInactivity.
 */
package pelsato;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
Dialogue permettant de sélectionner un des cours offerts.
*/

public class DialogChoixCours
             extends Dialog
             implements    ActionListener, MouseListener, WindowListener
{
    private FrameDossier parent=null;
    private Vector listeDesCours=null;
    /**
     * Caller-owned field that receives the selected code; it is cleared on every button action.
     */
    private TextField choisi=null;
	private boolean inscriptionPermise = false;
	private String leProgramme="";
	
    //Contrôles
    boolean fComponentsAdjusted=false;
    Label titre=new Label();
    ScrollPane fenêtreDéroulante = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    Panel affichage=new Panel();
    TextField infoCours=new TextField();
    Button boutonFermer=new Button();
    Label infoItaliques=new Label();

	public DialogChoixCours(FrameDossier encadrement,Vector cours,TextField champInformation,
					boolean ok,String leProgramme)
	{
		super(encadrement);
		this.leProgramme = leProgramme;
		parent = encadrement;
		listeDesCours = cours;
		choisi = champInformation;
		inscriptionPermise = ok;
        setLayout(null);
        setBackground(Color.lightGray);
        setSize(431,427);
        // Only setVisible(true) centers the dialog, so this call just keeps it hidden while it is
        // built.
        setVisible(false);
        titre.setText("Cours à l'horaire pour");
        titre.setAlignment(Label.CENTER);
        add(titre);
        titre.setBackground(Color.lightGray);
        titre.setFont(new Font("Dialog", Font.PLAIN, 14));
        titre.setBounds(28,1,373,19);
        add(fenêtreDéroulante);
        fenêtreDéroulante.setBounds(25,28,380,300);
        affichage.setLayout(null);
        fenêtreDéroulante.add(affichage);
        affichage.setBounds(0,0,376,296);
        infoCours.setEditable(false);
        add(infoCours);
        infoCours.setBackground(Color.white);
        infoCours.setForeground(Color.blue);
        infoCours.setBounds(11,341,400,24);
        boutonFermer.setLabel("Fermer");
        add(boutonFermer);
        boutonFermer.setBackground(Color.lightGray);
        boutonFermer.setBounds(164,395,102,24);
        if (inscriptionPermise) {
			infoItaliques.setText("(Les sigles en italiques indiquent les cours offerts par une autre institution)");
        	infoItaliques.setFont(new Font("Dialog", Font.ITALIC, 12));
        } else {
        	infoItaliques.setText("Attention: Inscription interdite");
        	infoItaliques.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
        infoItaliques.setAlignment(Label.CENTER);
        add(infoItaliques);
        infoItaliques.setForeground(Color.blue);
        infoItaliques.setBounds(15,366,400,16);

        setTitle("Liste des cours offerts");

	    addWindowListener(this);
		boutonFermer.addActionListener(this);

		// Being modal, setVisible(true) blocks the caller until actionPerformed or windowClosing
		// hides the dialog.
		setModal(true);

		// One row for every four courses plus one, with at least seven rows; GridLayout then
		// derives the column count from the rows, so 30 courses give 8 rows and (30+7)/8 = 4
		// columns, while 10 courses give 7 rows and only 2 columns.
		int Y=this.listeDesCours.size()/4 +1;
		if (Y<7) Y=7;
		this.affichage.setLayout(new GridLayout(Y,4,4,4));

		Button b;
		for (int i=0;i<this.listeDesCours.size();i++)
		{
			b=new Button((String)this.listeDesCours.elementAt(i));
			// Courses that CourseCatalog does not report as free are shown in italics, which
			// matches the note set above.
			if (!CourseCatalog.isFree(b.getLabel()))
			{
				b.setFont(Theme.fontItalic12);
			}
			this.affichage.add(b);
			b.addMouseListener(this);
			// Without an action listener, course buttons react only to hovering when registration
			// is not allowed.
			if (inscriptionPermise) b.addActionListener(this);
		}

		infoCours.setText("Sélectionnez un cours en cliquant sur le bouton correspondant");
		// Replaces the title set earlier with the program name, and the heading with the
		// lower-cased season label.
		this.setTitle(leProgramme);
		titre.setText("Cours à l'horaire pour la session d'"+ acces.getSession().getSeasonLabel().toLowerCase());
		validate();
	}
	
    @Override
    public void setVisible(boolean b)
    {		//affichage centré par rapport au propriétaire
		if (b)
		{
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			// Centers on the owner: with the owner at (100,50) sized 800x600 and this dialog at
			// 431x427, it is placed at (100+184, 50+86) = (284,136).
			setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
                    	bounds.y + (bounds.height - abounds.height)/2);
        }
        super.setVisible(b);
    }

    @Override
    public void addNotify()
    {
        // Size is read before the peer exists because insets are only known after super.addNotify;
        // the dialog then grows by the insets and each child shifts by them, e.g. a left inset of
        // 4 and a top inset of 30 move titre from (28,1) to (32,31). The flag keeps a repeated
        // addNotify from shifting the children twice.
        Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted) return;
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        parent.resetInactivity();
        if (!(e.getSource() instanceof Button)) return;
        Button b=(Button)e.getSource();
        // Clearing first means Fermer, or a course click without permission, leaves choisi empty.
        this.choisi.setText("");
        if (b!=this.boutonFermer &&	//on n'a pas appuyé sur fermer
			this.inscriptionPermise)	//ET l'inscription est permise

        	this.choisi.setText(b.getLabel());
        this.setVisible(false);
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        if (e.getSource() instanceof Button)
        {
            Button b=(Button)e.getSource();
            b.setForeground(Color.blue);
			String order=b.getLabel();
            // Builds text from the catalogue entry for the hovered code: the code, cycle=hours,
            // the credits followed by cr., then the title.
            String info=order +", "+"cycle="+
			CourseCatalog.getHours(order) +", "+
			CourseCatalog.getCredits(order) +" cr.  "+
            CourseCatalog.getTitle(order);
            infoCours.setText(info);
        }
        parent.resetInactivity();
        return;
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if (e.getSource() instanceof Button)
        {
            // Restores the prompt and the default color when the pointer leaves a button.
            this.infoCours.setText("Sélectionnez un cours en cliquant sur le bouton correspondant");
            Button b=(Button)e.getSource();
            b.setForeground(Color.black);
        }
        parent.resetInactivity();
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        // Hides the dialog without touching choisi, so closing the window keeps the field's
        // previous text.
        this.setVisible(false);
    }

    @Override
    public void windowActivated(WindowEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
        parent.resetInactivity();
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        parent.resetInactivity();
    }

}
