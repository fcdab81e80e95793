package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
Bouton de forme rectangulaire aux coins biseautés ou "ronds".
*/

class BoutonPoly extends BoutonRect {

/**
Crée un bouton de forme rectangulaire (aux caractéristiques passées en paramètres).
*/
BoutonPoly(BoutonRect b){
	// Copies b's fields into a new button; BoutonRect's constructor then parses leTexte again, so
	// the four text fields are rebuilt from the text rather than copied.
	super(b.leTexte,b.coul3D,b.coulTexte,b.coulRemplissage, b.x,b.y,b.width,b.height);
}


/**
 * Traces the left and top edges with 5-pixel cut corners; the first segment, the lower-left bevel,
 * is also drawn by drawShadowBorder. The caller picks the colour: white here and gray in
 * drawShadowBorder gives a raised look, and swapping them makes the button look pressed.
 */
private void drawLightBorder(Graphics g){
	g.drawLine(x+5,y+height, x,y+height-5);		//bas
	g.drawLine(x,y+height-5, x,y+5);			//gauche
	g.drawLine(x,y+5, x+5,y);					//haut
	g.drawLine(x+5,y, x+width-5,y);
	g.drawLine(x+width-5,y, x+width,y+5);
}


private void drawShadowBorder(Graphics g){
	g.drawLine(x+width,y+5, x+width,y+height-5);			//doite
	g.drawLine(x+width,y+height-5, x+width-5,y+height);	//bas2
	g.drawLine(x+width-5,y+height, x+5,y+height);
	g.drawLine(x+5,y+height, x,y+height-5);
}

/**
Poygone du contour du bouton (zone où le texte est affiché).
*/
private Polygon outerPolygon(){
	// Octagon with 5-pixel corner cuts; the last point repeats the first. With x=0 and width=100
	// the top edge runs from 5 to 95.
	Polygon p = new Polygon();
	int X=x; int Y=y;
  	int W=width; int H=height;

	p.addPoint(X+5,Y); 		//zone texte
	p.addPoint(X+W-5,Y);
	p.addPoint(X+W,Y+5);
	p.addPoint(X+W,Y+H-5);
	p.addPoint(X+W-5,Y+H);
	p.addPoint(X+5,Y+H);
	p.addPoint(X,Y+H-5);
	p.addPoint(X,Y+5);
	p.addPoint(X+5,Y);

	return p;
}

/**
Polygone légèrement plus petit, avec les coins arrondis (pour faire un beau cadre à l'extérieur du cadre).
*/

private Polygon innerPolygon(){
	Polygon p = new Polygon();
	// Inset by 1 pixel on each side with 4-pixel cuts, so its diagonals run one pixel inside those
	// of outerPolygon.
	int X=x+1; int Y=y+1;
  	int W=width-2; int H=height-2;

	p.addPoint(X+4,Y);
	p.addPoint(X+W-4,Y);
	p.addPoint(X+W,Y+4);
	p.addPoint(X+W,Y+H-4);
	p.addPoint(X+W-4,Y+H);
	p.addPoint(X+4,Y+H);
	p.addPoint(X,Y+H-4);
	p.addPoint(X,Y+4);
	p.addPoint(X+4,Y);

	return p;
}

private Polygon highlightPolygon(){
	Polygon p = new Polygon();
	//yellow square
	int X=x+1; int Y=y+1;
  	// One more pixel inside innerPolygon.
  	int W=width-2; int H=height-2;

	p.addPoint(X+5,Y+1);		//zone jaune carrée
	p.addPoint(X+W-5,Y+1);
	p.addPoint(X+W-1,Y+5);
	p.addPoint(X+W-1,Y+H-5);
	p.addPoint(X+W-5,Y+H-1);
	p.addPoint(X+5,Y+H-1);
	p.addPoint(X+1,Y+H-5);
	p.addPoint(X+1,Y+5);
	p.addPoint(X+5,Y+1);

	return p;
}


@Override
public final void paintState(boolean pressed, Graphics g){
	if (!estVisible) return;

	// The pressed state draws the same shapes without the yellow background and the 3D rectangle,
	// with the light and shadow colours swapped.
	if (!pressed) paintControl(g); else {

		Polygon p = outerPolygon();
		Polygon q = highlightPolygon();
		g.setColor(coulRemplissage);
		g.fillPolygon(p);			//zone texte

		p = innerPolygon();
		g.setColor(Theme.colorOrange);
		g.drawPolygon(p);
		g.setColor(Color.yellow);
		g.drawPolygon(q);

		g.setColor(Color.gray);
		//"highlightening"
		drawLightBorder(g);

		g.setColor(Color.white);
		drawShadowBorder(g);

		drawTexts(g);
	}
	if (avecSymbole) drawSymbol(g, !pressed);
}

/**
Dessine le bouton tel qu'à l'état neutre.
*/
@Override
public final void paintControl(Graphics g){
	if (!estVisible) return;

	// The yellow rectangle shows through the four cut corners left outside outerPolygon.
	g.setColor(Color.yellow);
	g.fillRect(x,y, width,height);
	//Faire le "grey frame"
	g.setColor(Color.lightGray);
	g.draw3DRect(x,y, width,height, true);

	g.setColor(coulRemplissage);
	Polygon p=outerPolygon();
	Polygon q=highlightPolygon();

	g.fillPolygon(p);

	p = innerPolygon();
	g.setColor(Theme.colorOrange);
	g.drawPolygon(p);

	g.setColor(Color.yellow);
	g.drawPolygon(q);

	g.setColor(Color.white);
	drawLightBorder(g);

	g.setColor(Color.gray);
	drawShadowBorder(g);

	drawTexts(g);
	if (avecSymbole) drawSymbol(g, true);
}
}
