package pelsato;

import java.awt.Color;
import java.awt.Graphics;

/**
Bouton affichant une flèche vers la gauche.
*/

class BoutonRecule extends BoutonAvance
{
	/**
	Crée le bouton à une position et une taille fixes (les paramètres ne sont pas utilisés).
	*/
	BoutonRecule(int xx,int yy, int W, int H){
		super(15,368, 28,26);
	}

	/**
	Dessine une flèche pointant vers la gauche, sans texte.
	*/
	@Override
	public final void drawArrow(Graphics g){
		// The gray lines form the upper and right sides of the arrowhead, and the white line its
		// lower side, to give relief.
		g.setColor(Color.gray);
		g.drawLine(x+11, y+11, x+16, y+6);
		g.drawLine(x+16, y+6, x+16, y+16);
		g.setColor(Color.white);
		g.drawLine(x+12, y+12, x+15, y+15);
	}
}
