package pelsato;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

////////////////
//	MetaOnglet
////////////////
/**
* class MetaOnglet
* class Generique de comportements d'onglet.
* <br>
* @see		MetaAide
* @see 		Onglet
*
*/
public class MetaOnglet extends Panel { 
  
//////////////////
// Attributs
 public Onglets		lesOnglets;
 /**
  * Filled by subclasses in creer() or initialiser(), and null until then.
  */
 protected ControleList[] ctrl;
 protected FrameDossier parent;

 protected Dimension	offDimension;
 protected Image		offImage;
 protected Graphics		offGraphics;

 //////////////////
 // constructeur
/**
 * - Paramètrage.
 */
  MetaOnglet(FrameDossier appelant) {

 // Paramètres d'affichage:
  offDimension=getSize();
  offGraphics=null;

 // Initialisation 
 parent=appelant;
 lesOnglets=null;
 ctrl=null;


//-
//================================================================
// état initial maussade
	setBackground(Theme.colorNavy);
	// Placed 48 px down, just past the frame's left inset. Its size comes from the frame's fixed
	// window size minus insets.
	setBounds(appelant.getInsets().left+2, 48, FrameDossier.windowWidth-appelant.getInsets().left-appelant.getInsets().right-5,FrameDossier.windowHeight-appelant.getInsets().top-appelant.getInsets().bottom-15);
	// The panel starts hidden and disabled until afficher() or afficherPage() is called.
	setEnabled(false);
	setVisible(false);
	// With no layout manager, children such as the text area keep the bounds given by setBounds().
	setLayout(null);

 } // constructeur 

//////////////////////////////////////////////
/**
* creer... les contrôles
*/
public void creer() { 
	// Hook for subclasses. It does nothing here.
	return;
 } // creer() 

//////////////////////////////////////////////////////////////////
/**
 * Getter pour la dimension préférée du panneau (surcharge de Component).
 */
@Override
public Dimension getPreferredSize() {
	// The height here subtracts 25, while the constructor's setBounds subtracts 15.
	return new Dimension( FrameDossier.windowWidth-parent.getInsets().left-parent.getInsets().right-5 ,FrameDossier.windowHeight-parent.getInsets().top-parent.getInsets().bottom-25 );
 } // getPreferredSize() 
 
/**
 * Getter pour la dimension minimale du panneau (surcharge de Component).
 */
@Override
public Dimension getMinimumSize() {
       return new Dimension( FrameDossier.windowWidth-parent.getInsets().left-parent.getInsets().right-5 ,FrameDossier.windowHeight-parent.getInsets().top-parent.getInsets().bottom-25 );
} // getMinimumSize() 

/**
 * Visibility and enabled state always change together.
 */
public void afficher() {
 // mode d'affichage
	setEnabled(true);
	setVisible(true);

 	return;
 } // afficher() 

/**
 * The base class ignores both indexes.
 */
public void afficherPage(int indexOnglet, int indexPage) {
 // mode d'affichage
	setEnabled(true);
	setVisible(true);
	return;
 } // afficherPage() 

public void masquer() {
 // mode d'affichage
	setEnabled(false);
	setVisible(false);

 	return;
 } // masquer() 



public void initialiser(int largeurInts, int lgTrnsctn) {
   	return;
 } // initialiser() 

/**
 * Gestion du processus d'affichage de l'onglet : délègue à update().
 */
 @Override
 public void paint(Graphics g) {
	// mode d'affichage
	update(g);
	// paint() and update() share one drawing path, and subclasses draw everything in update().
	return;
 } // paint()
 
 } // MetaOnglet
