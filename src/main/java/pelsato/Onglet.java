/*
 * Draws one tab of a tab strip, with the height fixed at 20 pixels by both the constructor and
 * definirGeometrie. The width starts at 0, so definirGeometrie must size the tab before dessiner
 * draws anything visible. dessiner chooses the selected or unselected colours and font.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

////////////////
//	Onglet
////////////////
/**
* class Onglet
*/
class Onglet extends Rectangle { 
	private String 	leTexte;
    Onglet(String texte, int xpos, int ypos, int largeur, int  hauteur) {
	// largeur and hauteur are ignored here, so the width stays 0 until definirGeometrie runs.
	super(xpos,ypos,0,20);  // hauteur est fixe
	leTexte=texte;
  } // constructeur

  public final void dessiner(Graphics g, boolean selectionne) {

 // Fond commun
 	g.setColor(Color.lightGray);
 	g.fillRect(x,y,width,height);
 	g.setColor(Color.white);
 	g.drawRoundRect(x,y, width,height,4,4);

 	if(selectionne) {

		g.setColor(Theme.colorNavy);
		g.fillRect(x+3,y+3, width-6,height-3);
		g.setColor(Color.lightGray);
		g.draw3DRect(x+3, y+3, width-6,height-3, false);
		g.setColor(Color.white);
		g.setFont(Theme.fontBold12);
		// The text is centred using the bold font set just above. For a width of 120 and text 60
		// wide, it starts at x+30-3=x+27, which is 3 px left of the unselected position.
		g.drawString(leTexte, x+(width-g.getFontMetrics().stringWidth(leTexte))/2-3, y+16);

 	} else {
		g.setColor(Color.lightGray);
		g.fillRect(x+3,y+3, width-6,height-3);
		g.setColor(Color.black);
		g.setFont(Theme.fontPlain12);
		g.drawString(leTexte, x+(width-g.getFontMetrics().stringWidth(leTexte))/2, y+16);
 	}
 	g.setColor(Color.gray);
 	g.drawLine(x+width, y+2, x+width, y+20);
  
 } // dessiner() 

  //////////////////
  public final void definirGeometrie(int xpos, int ypos, int largeur, int hauteur) {
	x=xpos;
	y=ypos;
	width=largeur;
	height=20;  // hauteur est fixe
	
 } // definirGeometrie() 

  ////////////////
  public final void setTexte(String texte) {
  	leTexte=texte;
  	return;
  } // setTexte() 

  ///////////////
  public final String getTexte() {
  	return leTexte;
  } // getTexte() 

} // Onglet 

// EOF
