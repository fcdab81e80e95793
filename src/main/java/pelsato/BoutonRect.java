/*
 * Rectangular button whose text is one '|'-separated string split into four labels drawn in its
 * corners; the constructor and setTexte both re-split it, and paintControl and paintState draw the
 * raised or pressed frame before calling drawTexts.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
Bouton de forme rectangulaire.
*/

class BoutonRect extends Bouton
{
	/**
	 * The four parts of leTexte; they start empty and keep their previous values when the text
	 * holds no token.
	 */
	protected String nomCours="";
	protected String nbFois="";
	protected String sessionSuivi="";
	protected String lisNotes="";
	/**
	 * Pixel widths measured in drawTexts and used to right-align nbFois and lisNotes.
	 */
	protected int largeurNbFois=0;
	protected int largeurLisNotes=0;

/**
Crée un bouton de forme rectangulaire (aux caractéristiques passées en paramètres).
*/
	BoutonRect(String texte,Color coul3D,Color coultst,Color coulRemplissage,
		int xx,int yy, int W, int H)
	{
		super(texte, coul3D, coultst, coulRemplissage, xx,yy,W,H);
		parseTexte();
	}

	/**
	 * Splits leTexte on '|' and expects four fields, e.g. "X|3|Y|Z" gives nomCours X, nbFois 3,
	 * sessionSuivi Y and lisNotes Z; consecutive bars count as one separator and tokens after the
	 * fourth are ignored.
	 */
	private void parseTexte()
	{
		String tok="|";
		StringTokenizer st;
		st=new StringTokenizer(leTexte,tok);
		if (st.hasMoreTokens())
		{
			nomCours=st.nextToken(tok);
			nbFois=st.nextToken(tok);
			sessionSuivi=st.nextToken(tok);
			lisNotes=st.nextToken();
		}
	}

	/**
	Change le texte à afficher et décompose le paramètre <code>texte</code> en ses divers éléments constituants.
	*/
	@Override
	public final void setTexte(String texte)
	{
		leTexte=texte;
		parseTexte();
	}

/**
Dessine les textes qui seront affichés à l'intérieur du bouton.
*/
	public void drawTexts(Graphics g)
	{
		if (!estVisible) return;

		Font f=new Font("Times",Font.PLAIN,10);
		g.setFont(f);
		largeurNbFois=g.getFontMetrics().stringWidth(nbFois);
		largeurLisNotes=g.getFontMetrics().stringWidth(lisNotes);

		if (estActif) g.setColor(coulTexte);
		else g.setColor(Color.white);
	    g.drawString(nomCours, x+4,y+12);
    	// With width 100 and nbFois 12 px wide, the text starts at x+84, which leaves a 4 px right
    	// margin.
    	g.drawString(nbFois, x+width-largeurNbFois-4,y+12);
		g.drawString(sessionSuivi, x+4,y+height-2);
		g.drawString(lisNotes, x+width-largeurLisNotes-4,y+height-2);
		// Disabled buttons redraw each text in gray one pixel up and left of the white copy, which
		// gives an engraved look.
		if (!estActif){
			g.setColor(Color.gray);
			g.drawString(nomCours, x+3, y+11);
			g.drawString(nbFois, x+width-largeurNbFois-5, y+11);
			g.drawString(sessionSuivi, x+3, y+height-3);
			g.drawString(lisNotes, x+width-largeurLisNotes-5, y+height-3);
		}
	}

	@Override
	public void paintState(boolean down,Graphics g)
	{
		if (!estVisible) return;
		if (!down) {
			paintControl(g);
			return;
		}
		g.setColor(coulRemplissage);
		g.fillRect(x,y, width,height);
		g.setColor(coul3D);
		g.draw3DRect(x,y, width,height, false);
		drawTexts(g);
		if (avecSymbole) drawSymbol(g,false);
	}

	@Override
	public void paintControl(Graphics g)
	{
		if (!estVisible) return;
		g.setColor(coulRemplissage);
		g.fillRect(x,y, width,height);
		//Faire le "grey frame"
		g.setColor(coul3D);
		g.draw3DRect(x,y, width,height, true);

		g.setColor(coulCadre);
		g.drawRect(x+1,y+1,width-2,height-2);
		// Reference comparison picks a brighter inner ring for the three theme frame colors; any
		// other coulCadre draws both rings in the same color.
		if (coulCadre==Theme.colorPurple) g.setColor(Color.magenta);
		else if (coulCadre==Theme.colorNavy) g.setColor(Color.cyan);
		else if (coulCadre==Theme.colorGreen) g.setColor(Color.green);
		g.drawRect(x+2,y+2,width-4,height-4);
		drawTexts(g);
		if (avecSymbole) drawSymbol(g,true);
	}
}
