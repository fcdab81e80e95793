package pelsato;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Afficheur des prévisions jour/soir d'un cours sur quatre sessions.
 */
class Previsions extends Canvas
{
	/* deux caracteres par session (jour puis soir):
	   ' ': rien a dessiner
	   'X': un "?" dans la couleur de la rangee
	   autre: une case cochee dans la couleur de la rangee
	*/

	private String joursSoirs="          ";
	private Semester deSession=null;

	private String nomCours="";

	Previsions(Semester sem)
	{
	  super();
	  setBackground(Color.lightGray);
	  deSession=sem;
	}

	public final void setCourse(String Cours,Semester sem)
	{
	  nomCours=Cours;
	  // Needs at least 8 characters, since paintSchedule reads two per session for four sessions.
	  // The column labels still come from the semester given at construction, not from sem.
	  joursSoirs=PlanningGrid.lookupRow(Cours,sem);
	}

	private static void TexteCentre(Graphics g,String Chaine,int x,int y)
	{
		FontMetrics fm=g.getFontMetrics();
		int largeur=fm.stringWidth(Chaine);
		// x is the centre: a 20-pixel string at x=100 starts at 90.
		g.drawString(Chaine,x-largeur/2,y);
	}

	@Override
	public void paint(Graphics g)
	{
		paintSchedule(g,0,0);
	}

   /**
	* Dessine le symbole d'une case selon son caractere
	*/

	private static void Tableau(Graphics g,char leCaractere,int x,int y,Color coulTexte)
	{
		if (leCaractere ==' ') return; // rien a ecrire
		if (leCaractere=='X')
		{
			g.setColor(coulTexte);
			g.drawString("?",x+4, y + 10);
		}
		else // case cochee
		{
			Theme.drawBox(g, Color.lightGray, x, y, 13);
			g.setColor(coulTexte);
			Theme.drawCheck(g, x+3, y+3);
		}
		// Leaves black as the current colour for the caller.
		g.setColor(Color.black);
	}

   /**
	* Dessine la grille jour/soir des quatre sessions
	*/
	public final void paintSchedule(Graphics g,int x,int y)
	{
		Font oldFont=g.getFont();

		// Starts at the construction semester and moves one session per column, so deSession must
		// not be null.
		Semester sem=deSession;
		g.setFont(Theme.fontBold10);

		// dessine les etiquettes pour les jours et soirs

		g.setColor(Color.yellow);
		g.drawString("Jour",x+5,y+14);
		g.setColor(Color.blue);
		g.drawString("Soir",x+5,y+27);
		g.setColor(Color.black);


		// fait la grille 4 sessions x 2 rangs par session

		g.drawLine(x+5, y+ 36,x+190,y+36);

		for (int k = 0; k < 4; k++)
		{
			// Symbol for column k starts at x+40+40k: 40, 80, 120, 160.
			Tableau(g,joursSoirs.charAt(2 * k), x + 25 + k * 40 + 15, y + 3,Color.yellow);
			Tableau(g,joursSoirs.charAt(2 * k + 1), x + 25 + k * 40 + 15, y + 16,Color.blue);

			g.drawLine(x + 24 + k * 40 + 22, y + 38,
									x + 24 + k * 40 + 22, y + 30);
			// nom de la session
			g.setColor(Color.black);
			TexteCentre(g, sem.getShortLabel(), x + 25 + k * 40 + 20, y + 48);
			sem = sem.next();
		}
		// Restores the caller's font, changed above to bold 10.
		g.setFont(oldFont);
	}
}
