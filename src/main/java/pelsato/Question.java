/*
 * Turns the one-button message into a yes/no dialog. A click on OUI stores display mode 1 in Theme
 * and a click on NON stores mode 2. Either click then hides and disposes the dialog and gives
 * focus back to the parent.
 */
package pelsato;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 *  Message informatif avec 2 boutons: 1 pour confirmer, 1 pour refuser.
 */
class Question extends MessageCours {

   protected Button boutonNon;

   public Question(FrameDossier f, String Title, String msg1, String msg2,String msg3) {
      super(f,Title,msg1,msg2,msg3);

	  boutonSortie.setLabel("OUI");
	  boutonSortie.setBounds(getInsets().left+130, getInsets().top+146, 100 , 25);

	  boutonNon = new Button("NON");
	  boutonNon.setFont(Theme.fontBold12);
	  add(boutonNon);
	  boutonNon.setBounds(getInsets().left+240, getInsets().top+146, 100, 25 );

	  boutonSortie.addActionListener(this);
	  boutonNon.addActionListener(this);
      addWindowListener(this);
   }


   public void actionPerformed(ActionEvent e)
   {
		// Events from any other source return at once and leave the dialog open.
		if (e.getSource()==boutonSortie)
		{
				Theme.setDisplayMode(1);
		}
		else if (e.getSource()==boutonNon)
		{
				Theme.setDisplayMode(2);
		}
		else return;

	    // enleve cette boite de dialogue
	    setVisible(false);
	    dispose();
		if (parent != null) parent.requestFocus();
	}
	/**
	 * Closing the window does nothing, so only OUI or NON dismisses the dialog.
	 */
	public void windowClosing(WindowEvent e) {}
}
