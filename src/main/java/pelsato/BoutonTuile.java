package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;

/**
Bouton ou "tuile" avec une bordure en relief.
*/

class BoutonTuile extends BoutonClic
{
	private boolean estEnfonce=false;
	private Polygon polyHaut=null;
	private Polygon polyGauche=null;
	private Polygon polyBas=null;
	private Polygon polyDroit=null;
	private boolean texteAuCentre=false;
	
	/**
		Construit une "tuile" enfoncée ou non.
		Le texte s'affiche en couleur jaune sur le bouton lorsqu'il accepte les clics.
	*/
	BoutonTuile(boolean enfonce,String titre,int x,int y,int L,int H){
		// The tile accepts clicks from the start.
		super(titre,true,Color.blue,Color.white,Color.yellow,x,y,L,H);
		estEnfonce = enfonce;
		// Example for the top band: the points (x,y), (x+L,y), (x+L-3,y+3) and (x+3,y+3) make a
		// 3-pixel trapezoid with inward corners. The bottom band uses q=-3 so that it grows upward
		// from y+H.
		polyHaut = createBevelPolygon(x,y,L,0,3,3,-1,1);
		polyBas = createBevelPolygon(x,y+H,L,0,3,-3,-1,1);
		polyGauche = createBevelPolygon(x,y,0,H,3,3,1,-1);
		polyDroit = createBevelPolygon(x+L,y,0,H,-3,3,1,-1);
	}

	public final void centrerTexte(boolean fAuCentre){
		texteAuCentre = fAuCentre;
	}

	/**
	Retourne un polygone ajusstable (en hauteur et en largeur).
	@param x coordonnée x du premier point
	@param y coordonnée y du premier point
	@param L distance (delta) sur l'axe des x entre le point de départ et le deuxième point du polygone
	@param H distance (delta) sur l'axe des y entre le point de départ et le deuxième point du polygone
	@param p décalage sur l'axe des x du quatrième point par rapport au premier, et du troisième par rapport au deuxième
	@param q décalage sur l'axe des y du quatrième point par rapport au premier, et du troisième par rapport au deuxième
	@param fx "sens" du décalage en x du troisième point.
	@param fy "sens" du décalage en y du troisième point.
	*/
	static private Polygon createBevelPolygon(int x,int y, int L,int H, int p,int q,
			int fx,int fy)
	{
			Polygon pl=new Polygon();
			pl.addPoint(x,y);
			pl.addPoint(x+L,y+H);
			pl.addPoint(x+L +fx*p,y+H +fy*q);
			pl.addPoint(x+p,y+q);
			pl.addPoint(x,y);
			return pl;
	}

	@Override
	public final void paintState(boolean enfonce, Graphics g)
	{
		if (!estVisible) return;
		// The state is stored so that later paintControl calls draw the same state.
		estEnfonce=enfonce;
		paintControl(g);
	}

	private void drawLabel(Graphics g)
	{
		Font f=new Font("Helvetica",Font.BOLD,12);
		g.setFont(f);
    	if (isAccepteClic()) g.setColor(Color.yellow);
 		else g.setColor(Color.gray);
		if (texteAuCentre) {
			int largeurTitre = g.getFontMetrics().stringWidth(leTexte);
			// Centred: with width 100 and a title 40 pixels wide, the title starts at x+30. The +4
			// lowers the baseline toward the vertical centre.
			g.drawString(leTexte, x+(width-largeurTitre)/2, y+height/2+4);
		} else {
			g.drawString(leTexte, x+5, y+height/2+4);
		}
	}

	@Override
	public final void paintControl(Graphics g)
	{
		if (estEnfonce) g.setColor(Theme.colorNavy);
		else g.setColor(Color.lightGray);
		g.fillRect(x,y, width,height);
		// The sunken look swaps which bands are gray and which are white.
		if (estEnfonce) drawSunkenEdges(g);
		else drawRaisedEdges(g);
		// The outline is drawn after the bands so they can't paint over it. drawRect covers
		// width+1 by height+1 pixels.
		g.setColor(Color.black);
		g.drawRect(x,y, width,height);

		drawLabel(g);
	}

	private void drawRaisedEdges(Graphics g)
	{
		g.setColor(Color.gray);
		g.fillPolygon(polyBas);
		g.fillPolygon(polyDroit);
		g.setColor(Color.white);
		g.fillPolygon(polyGauche);
		g.fillPolygon(polyHaut);
	}

	private void drawSunkenEdges(Graphics g)
	{
		g.setColor(Color.gray);
		g.fillPolygon(polyGauche);
		g.fillPolygon(polyHaut);
		g.setColor(Color.white);
		g.fillPolygon(polyBas);
		g.fillPolygon(polyDroit);
	}
}
