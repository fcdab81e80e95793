/*
 * English twin of the yes/no dialog. YES stores display mode 1 in Theme and NO stores mode 2.
 * Either choice then hides and disposes the dialog and refocuses the parent.
 */
package pelsato;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * idem Question, en anglais.
 */
class QuestionAnglais extends MessageCours
{
   protected Button boutonNon;

   public QuestionAnglais(FrameDossier f,String Title,String msg1,String msg2,String msg3)
   {
    super(f,Title,msg1,msg2,msg3);

	  boutonSortie.setLabel("YES");
	  boutonSortie.setBounds((int)getInsets().left+130, (int)getInsets().top+146, 100 , 25);
	  boutonNon = new Button("NO");
	  boutonNon.setFont(Theme.fontBold12);
	  add(boutonNon);
	  boutonNon.setBounds(getInsets().left+240, getInsets().top+146, 100, 25 );

	  boutonSortie.addActionListener(this);
	  boutonNon.addActionListener(this);
	  addWindowListener(this);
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
		else return;

		setVisible(false);
		dispose();
		if (parent != null) parent.requestFocus();
   }

   /**
    * The window's close button is ignored, so one of the two buttons must be clicked.
    */
   public void windowClosing(WindowEvent e) {}
}
