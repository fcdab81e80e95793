package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

//////////////////
//	MetaAide
//////////////////
/** 
 * MetaAide
 * Panneau d'aide de l'application.<br>
 * <br>
 * @see 	MetaOnglet
 *
 */
public final class MetaAide extends MetaOnglet implements MouseListener { 
 // Attributs de classe
 private static final String[][] titresPages={
	{ "Onglet « Info. générales »","Onglet « Cheminement comprimé »","Onglet « Cheminement graphique »","Onglet « Chronologie cours »","Onglet « Évolution moyenne »"},
	{ "Onglet « Sélection des cours »","Onglet « Horaire »","Onglet « Prévisions »"},
	{ "À propos..."}
				}; 
 /**
  * Indexed by the current tab number (0 to 2). Keep it aligned with titresPages and nombresPages:
  * row i of titresPages must hold nombresPages[i] titles (5, 3 and 1).
  */
 private static final String[] titresAide={
	"AIDE sur le mode CONSULTATION", 
	"AIDE sur le mode INSCRIPTION",
	"...du programme « Le PelsaTo »"
 	};
 /**
  * Page count per tab. It sets the "page x de n" counter and the wrap point for page navigation.
  */
 private static final int[] nombresPages={
	5,
	3,
	1
	};

 // Attributs d'instances
 private  BoutonRecule		boutonRecule;
 private  BoutonAvance		boutonAvance;
 /**
  * Current page of each tab, 1-based. Valid values are 1 to nombresPages[i].
  */
 private  int[]				pages;
 
 ////////////////
 // constructeur
 /**
 * Création du dialogue d'Aide.
 */
 MetaAide(FrameDossier appelant) {
	super(appelant);
	// Every tab starts on page 1. update() subtracts 1 to index titresPages, so 0 is never a valid
	// value.
	pages=new int[3];
	pages[0]=1;
	pages[1]=1;
	pages[2]=1;
 }

///////////////////
/**
 * Création des onglets et des contrôles d'affichage.
 */
 @Override
 public final void initialiser(int largeurInts, int lgTrnsctn) {

	pages[0]=1;
	pages[1]=1;
	pages[2]=1;
   pages[0]=1;

 	final MetaAide aide=this;

//// Création de l'objet "lesOnglets"
	if(aide.lesOnglets==null) {
		// The panel must already be displayable here. AWT returns null from getGraphics()
		// otherwise.
		final Graphics gr=aide.getGraphics();
		final Font ftPlain=gr.getFont();
		gr.setFont(Theme.fontBold12);
		// Tab labels are measured in bold 12, and the previous font is restored afterwards.
		final FontMetrics fmOnglet=gr.getFontMetrics();

		// Label order fixes the tab numbers 0 to 2 used by titresAide, nombresPages and the switch
		// in update().
		aide.lesOnglets=new Onglets(
			"Aide - Consultation|Aide - Inscription|A propos...|",
			0, 0, aide.getBounds().width, aide.getBounds().height, fmOnglet);
			aide.lesOnglets.numeroCourant=0;

		gr.setFont(ftPlain);	
		gr.dispose();
		aide.requestFocus();
    	}
//-
//================================================================
//	
//	GENERE LE LISTE DES CONTROLES DE CHAQUE ONGLET
// (tous les contrôles doivent être créés dans ctrl)
	ctrl=new ControleList[2];

//// Processus particulier aux onglets "Aide"
// Création des contrôles de l'onglet "Aide"
	ctrl[0]=new ControleList(8);
			// Insertion order matters. update() retitles controls 2, 4 and 5, and controls 6 and 7
			// are taken as the navigation buttons.
			ControleList panneau=ctrl[0];
			panneau.controles[panneau.count++]=new RectEnfonceProfond("", Color.lightGray,Color.magenta,Color.white, 15,35,600,320,1);  // rectangle principal
			panneau.controles[panneau.count++]=new RectEnfonceProfond("", Color.lightGray,Color.green,Color.black, 48,368,191,26,1); // rectangle du titre de page
			panneau.controles[panneau.count++]=new EtiquetteSimple("Onglet Selection des cours", Color.lightGray,Color.green,Color.black, 48,372,100,18,1);  // titre de page d'aide
			panneau.controles[panneau.count++]=new RectEnfonceProfond("", Color.lightGray,Color.magenta,Color.black, 303,368,312,26,1); // rectangle du titre majeur
			panneau.controles[panneau.count++]=new EtiquetteSimple("Aide sur le mode INSCRIPTION",Color.lightGray,Color.magenta,Color.black, 303,372,200,18,1);  // titre de page d'aide
			// This placeholder text is replaced on every update().
			panneau.controles[panneau.count++]=new EtiquetteSimple("page x de 3",Color.lightGray,Color.magenta,Color.black, 605,372,0, 18, 2); // nombre de pages de l'onglet
			// Création des contrôles de navigation
			panneau.controles[panneau.count++]=new BoutonRecule(15,368,28,26);
			panneau.controles[panneau.count++]=new BoutonAvance(244,368,28,26);

			// These casts depend on the two buttons being added last, at indexes 6 and 7.
			boutonRecule=(BoutonRecule)ctrl[0].controles[6];
			boutonAvance=(BoutonAvance)ctrl[0].controles[7];
// Création des contrôles de l'onglet "À propos..."
		ctrl[1]=new ControleList(13);  // 13 contrôles
		panneau=ctrl[1];
		Graphics gr=getGraphics();
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontBold16, "PelsaTo, v.2022.01.04", Color.white,Theme.colorGreen,Color.white, 21, 45, 100, 16, 1);
		panneau.controles[panneau.count++]=new Trait(Theme.colorGreen, 21,60,603,60);
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontPlain12, "a été entièrement conçu et réalisé à l'Institut Polymétrique par:", Color.white,Theme.colorNavy,Color.white, 21, 90, 100, 16, 1);
		String lex="Claire Dumont, Marc Lefebvre, Luc Bernier & Jean Tremblay";
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontBold12,lex, Color.white,Theme.colorNavy,Color.white, 21, 135, 100, 16, 1);
			// Étiquette placée juste après la liste des noms
			final Font ftApropos=gr.getFont();
				gr.setFont(Theme.fontBold12);
				FontMetrics fmAbout=gr.getFontMetrics();
				// The next label is placed just past the names, which start at x=21. A 300 px wide
				// name line puts it at x=321.
				final int namesize=fmAbout.stringWidth(lex);
			panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontPlain10, " ", Color.white,Theme.colorNavy,Color.white, namesize+21, 130, 0, 16, 1);
			gr.setFont(ftApropos);
			gr.dispose();
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontBold12, "du Service des enseignements généraux et du Service de l'informatique et des télécommunications.", Color.white,Theme.colorNavy,Color.white, 21, 160, 100, 16, 1);
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontBold10, "sous la supervision de Pierre Lambert (décanat des études de 1er cycle).", Color.white,Theme.colorNavy,Color.white, 21, 190, 100, 16, 1);
		panneau.controles[panneau.count++]=new EtiquetteSimple("Programmation Java: Claire Dumont, Marc Lefebvre, Luc Bernier et Jean Tremblay - Design de l'interface: Claire Dumont & Pierre Lambert -", Color.white,Color.blue,Color.white, 21, 240, 100, 16, 1);
		panneau.controles[panneau.count++]=new EtiquetteSimple("Réalisation du serveur PelsaTo, interface aux bases de données et programmation ordinateur central: Marc Lefebvre, Luc Bernier.", Color.white,Color.blue,Color.white, 21, 260, 100, 16, 1);
		panneau.controles[panneau.count++]=new EtiquetteSimple("Remerciements: Zébulon Zébu, Ki Dor Din, Il Mannui, Yvon Travailler, Atire Sapaye - testeurs officiels de la version Beta", Color.white,Color.blue,Color.white, 21, 290, 100, 16, 1);
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontPlain9, "Ce logiciel a été conçu et réalisé dans l'environnement ©Symantec Café, v.2.5", Color.white,Theme.colorGreen,Color.white, 21, 315, 100, 16, 1);
		panneau.controles[panneau.count++]=new Trait(Theme.colorGreen, 21,330,603,330);
		panneau.controles[panneau.count++]=new EtiquetteSimple(Theme.fontPlain9, "© IPM (1997-2001)", Color.white,Theme.colorGreen,Color.white, 520, 335, 10, 16, 1);
//--
		return;
 } // initialiser()

////////////////////////////////////////////////
/**
 * Changer le titre de l'onglet en fonction du cheminement.<br>
 * Forcer le changement d'onglet.
 */
 @Override
 public final	void afficherPage(int indexOnglet, int indexPage) { // surcharge pour spécificités
	// Every tab is reset to page 1, and only the requested tab opens on a given page. indexPage is
	// 0-based, so afficherPage(1,2) shows tab 1 on page 3 of 3.
	pages[0]=1;
	pages[1]=1;
	pages[2]=1;
	pages[indexOnglet]=indexPage+1;
	lesOnglets.numeroCourant=indexOnglet;
	setEnabled(true);
	setVisible(true);
	if(getMouseListeners().length==0) addMouseListener(this);
	return;

 } // afficherPage()


 
//////////////////////////////////////////////////////////////////
/**
 * Gestion du processus d'affichage.
 * Dessin des onglets et des contrôles de l'onglet courant.
 */
 @Override
 public final void update(Graphics g) {
	// Nothing is drawn until initialiser() has created the tabs.
	if(lesOnglets==null)
		return;

//// Dessin des contrôles appropriés de l'onglet courant
// Onglets
	lesOnglets.dessiner(g);
// Message d'aide selon le mode de navigation
	ctrl[0].controles[ 2 ].setTexte(titresPages[lesOnglets.numeroCourant][pages[lesOnglets.numeroCourant]-1]);
	// The shared title bar in ctrl[0] is refreshed on each paint from numeroCourant and pages, so
	// all three tabs reuse it.
	ctrl[0].controles[ 4 ].setTexte(titresAide[lesOnglets.numeroCourant]);
	ctrl[0].controles[ 5 ].setTexte("page " + pages[lesOnglets.numeroCourant]+" de "+ nombresPages [ lesOnglets.numeroCourant ]);
	ctrl[ 0 ].dessiner(g);

// Contenu de l'onglet courant
	switch(lesOnglets.numeroCourant) {
		case 0:
			// Images are numbered consecutively: tab 0 pages 1 to 5 map to images 2 to 6, and tab
			// 1 pages 1 to 3 map to images 7 to 9.
			g.drawImage(ImageLoader.getImage2(2+pages[0]-1),19,40,(MetaAide)this); // grandeur réduite 
			break;
		case 1:
			g.drawImage(ImageLoader.getImage2(7+pages[1]-1),19,40,(MetaAide)this); // grandeur réduite 
			break;
		case 2: 
			// The "À propos" tab shows static credits instead of an image.
			ctrl[1].dessiner(g);
      	break; 

		default: 
			break; 
	} 
//- 
	return;
 } // update() 

///////////////////
// Écouteur d'événements
/**
 * Implémentation de MouseListener.
 * <ul>
 * <li> Mise à jour de l'onglet actif.
 * <li> Navigation dans les pages de chaque onglet.
 * </ul>
 */
 @Override
 public final void mouseClicked(MouseEvent evt) { 
 
	// Any mouse event on this panel counts as user activity.
	parent.resetInactivity();

	int x=evt.getX(); 
	int y=evt.getY(); 
	int newOnglet;
 
 //// Modification de l'onglet courant
	if( Theme.isInRange( newOnglet=lesOnglets.trouver(x,y), 0, 2 ) && newOnglet!= lesOnglets.numeroCourant ) {
		// Switching tabs leaves each tab's page unchanged, so returning to a tab reopens it on the
		// same page.
		lesOnglets.numeroCourant=newOnglet;
		repaint();
		return;
	} 
 
 //// Navigation entre les pages à l'intérieur des onglets
 	if(nombresPages[lesOnglets.numeroCourant]<2) {
	// Single-page tabs ignore the navigation buttons.
	return;
	}

	if(boutonRecule.isClickableAt(x,y)) {
		// The pressed look is painted directly, and the repaint() that follows redraws the panel.
		Graphics gb=getGraphics();
		boutonRecule.paintState(true,gb);
		gb.dispose();
		// Going back from page 1 wraps to the last page: tab 0 moves from page 1 to page 5.
		if(--pages[lesOnglets.numeroCourant]<=0) {
			pages[lesOnglets.numeroCourant]=nombresPages[lesOnglets.numeroCourant];
			}
			repaint();

	} else if(boutonAvance.isClickableAt(x,y)) {
		Graphics gb=getGraphics();
		boutonAvance.paintState(true,gb);
		gb.dispose();
		// Going forward wraps with the modulo: page 5 of 5 gives 5%5+1 = 1, and page 2 gives 3.
		pages[lesOnglets.numeroCourant]=(pages[lesOnglets.numeroCourant]%nombresPages[lesOnglets.numeroCourant])+1;
		repaint();
	}
 
//- 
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
 
} //  MetaAide
