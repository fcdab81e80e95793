/*
 * Draws a cell with cut corners, reusing the inherited text, check mark and offer drawing.
 * paintControl paints in a fixed order: a light gray square, then the filled octagon, then the
 * yellow and orange borders, then text, check mark and offer. Each later layer lands on top of the
 * earlier ones. Both polygons are rebuilt from the current position and size on every paint.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Case aux coins coupés.
 */
class PastillePoly extends PastilleRect {
	/**
	 * Width and height are fixed at 50 by 12, whatever lar and hauteur hold.
	 */
	PastillePoly(String leTexte, Color couleurTexte3D,
						 Color CouleurTexte, Color coul, int xx, int yy,
						 int lar, int hauteur) {
		super(leTexte, couleurTexte3D, CouleurTexte, coul, xx, yy, 50, 12);
	}

	/**
	 * The copy moves down one pixel and loses one pixel of height, so its bottom edge stays put: y
	 * 10 and height 12 give 11 to 22, still ending at 22.
	 */
	private PastillePoly(PastillePoly caseACopier) {
		super(caseACopier.leTexte, caseACopier.coul3D,
			  caseACopier.coulTexte,
			  caseACopier.coulRemplissage, caseACopier.x,
			  caseACopier.y + 1,
			  caseACopier.width, caseACopier.height - 1);
	}

   /**
	* Copie exacte de la case donnée
	*/
	public static PastillePoly copyOf(PastillePoly caseACopier) {
		PastillePoly p = new PastillePoly(caseACopier);
		return p;
	}

	/**
	 * Builds an octagon with 3-pixel corner cuts. The last point repeats the first to close the
	 * outline.
	 */
	private Polygon polygonePastille() {
		int x = this.x, y = this.y, width = this.width, height = this.height;
		Polygon polygon = new Polygon();
		polygon.addPoint(x+3, y);
		polygon.addPoint(x+width-3, y);
		polygon.addPoint(x+width, y+3);
		polygon.addPoint(x+width, y+height-3);
		polygon.addPoint(x+width-3, y+height);
		polygon.addPoint(x+3, y+height);
		polygon.addPoint(x, y+height-3);
		polygon.addPoint(x, y+3);
		polygon.addPoint(x+3, y);
		return polygon;
 	}

	@Override
	protected final void drawBorder(Graphics g) {
		g.setColor(Color.yellow);
		Polygon polygon = polygonePastille();
		g.drawPolygon(polygon);
		g.setColor(Color.yellow);
		// The yellow rectangle sits 2 pixels inside the outer octagon.
		g.drawRect(x + 2, y + 2, width - 4, height - 4);
		g.setColor(Theme.colorOrange);
		Polygon p = new Polygon();

		// These locals hide the fields and are shifted one pixel in, so the orange octagon, with
		// 2-pixel cuts, nests inside the yellow one.
		int x = this.x + 1, y = this.y + 1;
		int width = this.width - 2, height = this.height - 2;

		p.addPoint(x + 2, y);
		p.addPoint(x + width - 2, y);
		p.addPoint(x + width, y + 2);
		p.addPoint(x + width, y + height - 2);
		p.addPoint(x + width - 2, y + height);
		p.addPoint(x + 2, y + height);
		p.addPoint(x, y + height - 2);
		p.addPoint(x, y + 2);
		p.addPoint(x + 2, y);

		g.drawPolygon(p);
	}

	@Override
	public final void paintControl(Graphics g) {
		Polygon p = polygonePastille();
		Polygon ombre = new Polygon();

		ombre.addPoint(x + width, y + 3);
		ombre.addPoint(x + width, y + height - 3);
		ombre.addPoint(x + width - 3, y + height);
		ombre.addPoint(x + 3, y + height);
		ombre.addPoint(x, y + height - 3);

		g.setColor(Color.lightGray);
		// The gray square shows through at the cut corners, which the octagon does not cover.
		g.fillRect(x, y, width, height);

		// A checked cell is filled black instead of its own color.
		if (checkMark)
			g.setColor(Color.black);
		else
			g.setColor(coulRemplissage);

		g.fillPolygon(p);

		drawBorder(g);
		drawText(g);
		drawCheckMark(g);
		drawOffert(g);
	}
}
