/*
 * Adds a cancel choice to the yes/no dialog. The text lines are set again, the fourth is blanked,
 * and three buttons share one row. Cancel stores display mode 0 in Theme, while yes and no keep 1
 * and 2. Any of the three then closes the dialog the same way.
 */
package pelsato;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * Similaire a Question, avec un bouton pour sortir sans rien repondre.
 */
class QuestionAnnuler extends Question
{

	Button boutonAnnuler;


	QuestionAnnuler(FrameDossier f,String Titre,String msg1,String msg2,String msg3)
	{
		super(f,Titre,msg1,msg2,msg3);

	    label1.setText(msg1);
		label2.setText(msg2);
		label3.setText(msg3);
		label4.setText("");

		// OUI and NON move left, to 20 and 130, which frees the 240 slot for ANNULER.
		boutonSortie.setBounds((int)getInsets().left+20, (int)getInsets().top+131+15, 100 , 25);
		boutonNon.setBounds((int)getInsets().left+130, (int)getInsets().top+131+15, 100, 25 );

		boutonAnnuler=new Button("ANNULER");
		boutonAnnuler.setFont(Theme.fontBold12);
		add(boutonAnnuler);
		boutonAnnuler.setBounds((int)getInsets().left+240, (int)getInsets().top+131+15, 100, 25 );

		boutonAnnuler.requestFocus();
		addWindowListener(this);

		boutonSortie.addActionListener(this);
		boutonNon.addActionListener(this);
		boutonAnnuler.addActionListener(this);
   }


   public void actionPerformed(ActionEvent e)
   {
		if (e.getSource()==boutonSortie)
		{
			Theme.setDisplayMode(1);
		}
		else if (e.getSource()==boutonNon)
		{
			Theme.setDisplayMode(2);
		}
		else if (e.getSource()==boutonAnnuler)
		{
			// Mode 0 records that neither yes nor no was chosen.
			Theme.setDisplayMode(0);
		}
		else return;

		// enleve cette boite de dialogue
		setVisible(false);
		dispose();
		if (parent != null) parent.requestFocus();
	}

	/**
	 * Closing the window is ignored here too, so a button is the only way out.
	 */
	public void windowClosing(WindowEvent e) {}
}
