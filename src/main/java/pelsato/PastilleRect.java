/*
 * Draws a rectangular cell as a filled interior framed by three nested rectangles. The frame
 * colors are picked from the 3D and fill colors, and the text, check mark and offer layer are then
 * drawn over it. A cell can be copied as is, moved one pixel down with one pixel less height, or
 * moved up 23 pixels.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

////////////////////////////////////////////////
/**
 * Case rectangulaire.
 */

class PastilleRect extends Pastille
{
	PastilleRect(String leTexte,Color couleurTexte3D,Color CouleurTexte, Color coul, int x, int y, int lar, int hauteur) { super(leTexte,couleurTexte3D,CouleurTexte, coul, x, y, lar, hauteur);}
	/**
	 * Like the cut-corner copy, y plus 1 with height minus 1 keeps the bottom edge in place.
	 */
	PastilleRect(PastilleRect caseACopier) { super(caseACopier.leTexte,caseACopier.coul3D,caseACopier.coulTexte,caseACopier.coulRemplissage,caseACopier.x,caseACopier.y+1,caseACopier.width,caseACopier.height-1);}

   /**
	* Copie exacte de la case donnée

	*/
	public static PastilleRect copyOf(PastilleRect caseACopier) {
		PastilleRect p=new PastilleRect(			caseACopier.leTexte,
													caseACopier.coul3D,
													caseACopier.coulTexte,
													caseACopier.coulRemplissage,
													caseACopier.x,
													caseACopier.y,
													caseACopier.width,
													caseACopier.height);
		return p;
	}


	// Copie spéciale, décalée vers le haut

	PastilleRect(PastilleRect caseACopier,byte src) {
		// The shift is -26 + 3 = -23, so a cell at y 100 is copied to y 77 with the same size.
		super(					caseACopier.leTexte,
								caseACopier.coul3D,
								caseACopier.coulTexte,
								caseACopier.coulRemplissage,
								caseACopier.x,
								caseACopier.y -26 +3,
								caseACopier.width,
								caseACopier.height);
		}

   @Override
   protected void drawBorder(Graphics g)
	{
		Color couleurBord,couleurMilieu,couleurInterne;

		// == compares object identity, so only the Color.lightGray constant itself selects the
		// gray scheme; an equal color made elsewhere takes the else branch.
		if (coul3D==Color.lightGray)
		{
			if (coulRemplissage!=Color.lightGray)
			{
				couleurInterne=coulRemplissage;
				couleurBord=coulRemplissage;
				couleurMilieu=Color.lightGray;
			}
			else
			{
				couleurInterne=Color.gray;
				couleurBord=Color.gray;
				couleurMilieu=Color.lightGray;
			}
		}
		else
		{
			// With any other 3D color, the outer and inner lines use it and the middle line uses
			// Theme's contrast color.
			couleurInterne=couleurBord=coul3D;
			couleurMilieu=Theme.contrastColor(couleurBord);
		}
		// The three rectangles step in one pixel each, outer, middle, then inner.
		g.setColor(couleurBord);
		g.drawRect(x, y, width, height);
		g.setColor(couleurMilieu);
		g.drawRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(couleurInterne);
		g.drawRect(x + 2, y + 2, width - 4, height - 4);
	}


   public final void paintContent(Graphics g,boolean toutDessiner)
	{
		if (!checkMark)
		{
			g.setColor(coulRemplissage);
		}
		else  g.setColor(Color.black);   // pastille cochée

		// The fill starts 2 pixels in, so it never covers the outer border line.
		g.fillRect(x + 2, y + 2, width - 3, height - 3);

		drawBorder(g);
		drawText(g);
		drawCheckMark(g);
		// The offer layer is drawn only when toutDessiner is true; paintControl always passes
		// true.
		if (toutDessiner) drawOffert(g);
	}


	@Override
	public void paintControl(Graphics g)
	{
		paintContent(g,true);
	}
}
