/*
 * Draws a labelled rectangle that looks sunk into its surface, framing the base control's
 * background and text with four 4-pixel bevel strips, darker on the top and left and lighter on
 * the bottom and right.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

class RectEnfonceProfond extends EtiquetteSimple
{
	private Polygon polyHaut = null;
	private Polygon polyGauche = null;
	private Polygon polyBas = null;
	private Polygon polyDroit = null;

	RectEnfonceProfond( String texte, Color couleurControle, Color couleurTexte, Color couleur3D, int x, int y, int largeur, int hauteur, int decR )
	{
		super( texte, couleurControle, couleurTexte, couleur3D, x, y, largeur, hauteur, 1 );

		polyHaut = bevelPolygon(x, y, largeur, 0, 4, 4, -1, 1 );
		polyBas = bevelPolygon(x, y + hauteur, largeur, 0, 4, -4, -1, 1 );
		polyGauche = bevelPolygon( x, y, 0, hauteur, 4, 4, 1, -1 );
		polyDroit = bevelPolygon( x + largeur, y, 0, hauteur, -4, 4, 1, -1 );
	}//constructeur

	/**
	 * Builds a closed trapezoid from an edge that runs from (x,y) by (dX,dY) and is then inset by
	 * the bevel offsets. For a top strip of width 100 at (0,0) the points are (0,0), (100,0),
	 * (96,4), (4,4); a balX of -1 pulls the far inner corner back toward the start.
	 */
	private static Polygon bevelPolygon( int x, int y, int dX, int dY, int bdx, int bdy, int balX, int balY )
	{
		Polygon poly = new Polygon();

		poly.addPoint( x, y );
		poly.addPoint( x + dX, y + dY );
		poly.addPoint( x + dX + balX * bdx, y + dY + balY * bdy );
		poly.addPoint( x + bdx, y + bdy );
		poly.addPoint( x, y );

		return poly;
	}

	@Override
	public final void paintControl( Graphics g )
	{
		if ( !estVisible ) return;

		fillBackground(g);

		//Haut
		g.setColor(Color.gray);
		g.fillPolygon( polyHaut );

		//Gauche
		g.fillPolygon( polyGauche );

		//Bas
		g.setColor(Theme.colorSilver);
		g.fillPolygon( polyBas );

	    //Droit
		g.fillPolygon( polyDroit );

		//Coins
		g.setColor(Color.black);
		// Diagonal seams at the four corners join the strips; only the top-left seam is black.
		g.drawLine( x, y, x + 4, y + 4 );
		g.setColor(Color.lightGray);
		g.drawLine( x + width, y, x + width - 4, y + 4 );
		g.drawLine( x, y + height, x + 4, y + height - 4 );
		g.drawLine( x + width, y + height, x + width - 4, y + height - 4 );

		drawText(g);
	}//paintControl
}
