package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

//////////////////
//	MetaAnnotation
//////////////////
/** 
 * MetaAnnotation
 * Consultation et mise à jour des notes personnelles de l'étudiant.
 * <br>
 * @see		Onglet
 *
 */
  public final class MetaAnnotation extends MetaOnglet implements MouseListener { 

 // Attributs d'instance
  private BoutonTuile		boutonEnregistrer=null;
  private BoutonTuile		boutonEffacer=null;
  private BoutonTuile		boutonRestaurer=null;
  /**
   * Native text area added to this panel. It stays hidden until afficher().
   */
  private TextArea		zone=null;

  /**
   * Last text loaded or saved. It stays null in demo mode or before loading, and afficher() writes
   * it back to the zone.
   */
  private String 		leTexte=null;	

  /**
   * afficher() can run many times, and this flag keeps the mouse listener from being added more
   * than once.
   */
  private boolean		écouteurEnregistré=false;

 //////////////////
 // constructeur
  MetaAnnotation(FrameDossier appelant) {
	super(appelant);
 }

///////////////////
/**
 * Création des onglets, des contrôles et de la zone de texte.
 */
 @Override
 public final void creer() {


 	final MetaAnnotation annotation=this;
//// Création de l'objet "lesOnglets"
	if(annotation.lesOnglets==null) {
		final Graphics gr=annotation.getGraphics();
		final Font ftPlain=gr.getFont();
		gr.setFont(Theme.fontBold12);
		final FontMetrics fmOnglet=gr.getFontMetrics();

		annotation.lesOnglets=new Onglets(
			"Annotations au dossier|",
			0, 0, annotation.getBounds().width, annotation.getBounds().height, fmOnglet);
			annotation.lesOnglets.numeroCourant=0;

		gr.setFont(ftPlain);	
		annotation.requestFocus();
    	}
//-
//================================================================
//	
//	GENERE LE LISTE DES CONTROLES DE CHAQUE ONGLET
// (tous les contrôles doivent être créés dans ctrl)
	ctrl=new ControleList[1];

// Création des contrôles de notes
	ctrl[0]=new ControleList(4);
	ControleList controles=ctrl[0];
	
	controles.controles[controles.count++]=new RectEnfonceProfond("",Color.lightGray,Color.magenta,Color.white, 15,35,600,320,1);  // zone de texte
	controles.controles[controles.count++]=new BoutonTuile(false, "Enregistrer", 15,368,120,26);
	controles.controles[controles.count++]=new BoutonTuile(false, "Effacer tout", 244,368,120,26);
	controles.controles[controles.count++]=new BoutonTuile(false, "Restaurer", 485,368,120,26);
	// These casts depend on the insertion order above: index 0 is the frame and 1 to 3 are the
	// buttons.
	boutonEnregistrer=(BoutonTuile)ctrl[0].controles[1];
	boutonEffacer=(BoutonTuile)ctrl[0].controles[2];
	boutonRestaurer=(BoutonTuile)ctrl[0].controles[3];
	boutonEnregistrer.centrerTexte(true);
	boutonEffacer.centrerTexte(true);
	boutonRestaurer.centrerTexte(true);

// Création de la zone de texte
	Rectangle rect=((RectEnfonceProfond)ctrl[0].controles[0]).getBounds();
	// The text area sits inside the sunken frame. If getBounds() returns (15,35,600,320), the area
	// becomes (19,39,590,310).
	rect.height-=10;
	rect.width-=10;
	rect.x+=4;
	rect.y+=4;
	zone= new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY); 
	zone.setBounds(rect);
	zone.setEditable(true);
	zone.setEnabled(true);
	// Hidden until the tab is shown through afficher().
	zone.setVisible(false);
	zone.setBackground(Color.white);
	add(zone);

	// S'il s'agit d'un compte-démo, rien à puiser dans la BD
	if(acces.isModeDemo()) return;

	// Chaîne contenant le texte des annotations
	parent.getStudent();
	leTexte=DossierService.getValeurChamp(Cheminement.getCodeCohorte());
	zone.setText(leTexte);

	return;
 } // creer()

////////////////////////////////////////////////
/**
 * Gestion du processus d'affichage: setEnabled(true)&Visible(true).
 */
 @Override
 public final	void afficher() { // surcharge MetaOnglet.afficher()
	setEnabled(true);
	setVisible(true);
	zone.setVisible(true);
	// Showing the tab again replaces any unsaved edits with the last loaded or saved text.
	zone.setText(leTexte);
	if(!écouteurEnregistré) addMouseListener(this);
	écouteurEnregistré=true;
	return;
 } // afficher()

///////////////////
/**
 * Getter pour état de la chaîne.
 */
 public final boolean hasTexte() {
	// Null and empty text both count as "no text".
	if(leTexte==null) return false;
	if(leTexte.length()>0) return true;
	return false;
 } // hasTexte()


//////////////////////////////////////////////////////////////////
/**
 * Gestion du processus d'affichage.
 * Dessin des onglets et des contrôles de saisie.
 */
 @Override
 public final void update(Graphics g) {
	if(lesOnglets==null)
		return;

//// Dessin des contrôles appropriés de l'onglet courant
// Onglets
	lesOnglets.dessiner(g);
// Contrôles de saisie
	ctrl[0].dessiner(g);
	ctrl[0].dessiner(g);
	return;
 } // update() 

///////////////////
// Écouteur d'événements
/**
 * Implémentation de MouseListener.
 * Consultation/Mise à jour de la section courante.
 */
 @Override
 public final void mouseClicked(MouseEvent evt) { 
 
	parent.resetInactivity(); 

	int x=evt.getX(); 
	int y=evt.getY(); 
  
  // Repérer le bouton cliqué
	BoutonTuile bouton=null;
	// Only the first button containing the click is used. A click outside all three buttons does
	// nothing.
	if(boutonEnregistrer.isClickableAt(x,y))
		bouton=boutonEnregistrer;
	else if(boutonEffacer.isClickableAt(x,y))
		bouton=boutonEffacer;
	else if(boutonRestaurer.isClickableAt(x,y))
		bouton=boutonRestaurer;
	
	if(bouton==null) return; 
	 

 //// Enfoncement du bouton
	bouton.paintState(true,getGraphics());
	repaint();
 

	if(bouton==boutonEnregistrer) { 
		// The text area content becomes the new reference text before it is stored.
		leTexte=zone.getText();

		// Enregistrer la donnée
		parent.getStudent();
		if(!acces.isModeDemo()) DossierService.validerAcces(Cheminement.getCodeCohorte(), leTexte);
	} 
	if(bouton==boutonEffacer) { 

		parent.getStudent();
		// Clearing stores an empty string, then empties both the area and the cached text.
		if(!acces.isModeDemo()) DossierService.validerAcces(Cheminement.getCodeCohorte(),"");
		zone.setText("");
		leTexte="";
	} 
	if(bouton==boutonRestaurer) { 

		// Puiser la donnée dans la base de données
		parent.getStudent();
		// Restoring reloads the stored value and discards any unsaved edits.
		if(!acces.isModeDemo()) leTexte= DossierService.getValeurChamp(Cheminement.getCodeCohorte());
		zone.setText(leTexte);
	}

 //// Relâchement du bouton
	bouton.paintState(false,getGraphics());
	repaint();



  	return; 
 } // mouseClicked() 

////////////////
/**
 * Implémentation de MouseListener.
 */
 @Override
 public final void mousePressed(MouseEvent evt) {

	parent.resetInactivity();

  return; 
 } 
/** 
 * Implémentation de MouseListener.
 */
 @Override
 public final void mouseReleased(MouseEvent evt) {

	parent.resetInactivity();

  return; 
 } 
/**
 * Implémentation de MouseListener.
 */
 @Override
 public final void mouseEntered(MouseEvent evt) {

	parent.resetInactivity();

  return; 
 } 
/**
 * Implémentation de MouseListener.
 */
 @Override
 public final void mouseExited(MouseEvent evt) {

	parent.resetInactivity();

  return; 
 } 

//=======================================
 
} //  MetaAnnotation
