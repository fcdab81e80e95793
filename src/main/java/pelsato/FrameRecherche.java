/*
 * An AWT search window for finding permanent codes by prefix, or for loading programme and profile
 * lists for cycle simulations, and then opening a record for the selected entry. actionPerformed
 * sends events from the buttons, the text field and the list to searchCodes, loadProgrammes or
 * openSelectedDossier. All three refill listCodes and write status lines to etatSysteme. The
 * no-argument constructor builds the layout and must run before the three-argument one stores
 * panelAcces, usager and calendrier, which every handler relies on. instanceFD records whether a
 * record was opened, and close() uses it to decide whether to re-enable the caller's button.
 */
package pelsato;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

public final class FrameRecherche
	extends Frame
	implements ActionListener, ItemListener, WindowListener {

	private acces panelAcces;
	private UserSession usager;
	private RegistrationPeriod calendrier;

	private Label label1;
	private Label label2;
	private Label progression;
	private TextField SectionCode;
	private List listCodes;
	private Button bAfficher;
	private TextArea etatSysteme;
	private Label label3;
	private Button bQuitter;
	private Button brecherche;
	private Button bListePgmPrf;
	private Button bListePgmCycleII;

	private Label labelSession;
	private Choice listSession;
	/**
	 * Set to true once openSelectedDossier gets a record window back, and reset by
	 * clearDossierOpen.
	 */
	private boolean instanceFD = false;
	/**
	 * Zero-based index of the session picked in listSession. openSelectedDossier passes it plus
	 * one to applyEntry, so the first item gives 1.
	 */
	private int sessionVoulue = 0;

	private void appendEtat(String uneLigne) {
		etatSysteme.append(uneLigne);
	}
	/**
	 * Reads the code before the first colon of the selected entry. A 12-character code loads the
	 * profile, logs the connection and selects the calendar before the record loads. Any other
	 * code longer than 4 characters is loaded as a simulation with the chosen session. Codes of 4
	 * characters or fewer are refused. Once past the selection check, every path resets the cursor
	 * and hides the session controls.
	 */
	private void openSelectedDossier() {
		if (listCodes.getItemCount() == 0 || listCodes.getSelectedIndex() == -1) {
			appendEtat("\nSélectionner un code permanent, S.V.P.");
			return;
		}
		// modifier le pointeur de souris
		this.setCursor(Theme.cursorHand);
		String sChaine = listCodes.getSelectedItem();
		StringTokenizer st = new StringTokenizer(sChaine,":");
		String cp = st.nextToken().trim();
		// A comma at index 3 gets a leading zero, so "abc,d" becomes "0abc,d" and the comma moves
		// to index 4.
		if (cp.indexOf(",") == 3) {
			cp = "0" + cp ;
		}
		//--- Accès en mode lecture seulement 
		acces.setModeLectureSeule(cp.equalsIgnoreCase("EXMP01010001"));
		FrameDossier cf = null;
		//--- Si c'est un code complet; sinon c'est un programme ou un profil
		if (cp.length() > 4) {
			// Both the session and the open-calendar flag are reset before either branch, so a
			// previous choice does not carry into this load.
			calendrier.resetSession();
			acces.setCalendrierOuvert(false);
			if (cp.length() == 12) {  		

				// A return of -1 means the database could not be reached, and cf stays null.
				if (DossierService.chargerProfil(calendrier, cp) == -1) {
					appendEtat("\nBase de données inaccessible");

				}
				else {
					// Journal de connexion
					DossierService.journaliserConnexion(cp, calendrier.getSelectedSession().getValue());
					//---    Mettre à jour choice pour fenêtre Z
					if (calendrier.isInWindowZ()) {
						panelAcces.choisirSession(this);
					}
					if (!calendrier.selectCurrent(acces.isCalendrierOuvert())) {
						appendEtat("\nProblème à l'ouverture du journal (calendrier)");
					}
					else {
						cf = panelAcces.chargerDossier(etatSysteme, cp, progression);
					}
				}
			} 
			//--- Simulation de cycle
			else {  
				// The record is loaded whether or not applyEntry succeeds; a failure only adds a
				// status line.
				if (! calendrier.applyEntry(sessionVoulue+1)) {
					appendEtat("\nImpossible d'ouvrir le journal");
				}
				cf = panelAcces.chargerDossier(etatSysteme, cp, progression);
			}
		} 
		else {
			appendEtat("\nVEUILLEZ SÉLECTIONNER D'ABORD UN CODE PERMANENT");
		}
		//--- Remettre le pointeur de souris par défaut
		this.setCursor(Theme.cursorDefault);
		//--- Un dossier a été ouvert : désactiver le bouton Afficher
		if (cf != null) {
			// A non-null cf means a record window exists. Afficher stays disabled until
			// setAfficherEnabled(true) is called.
			cf.requestFocus();
			this.instanceFD = true;
			bAfficher.setEnabled(false);
		}
		listSession.setVisible(false);
		labelSession.setVisible(false);
	}

	/**
	 * Fills listCodes with the programme and profile entries filtered by pToggle (1 or 2, as
	 * actionPerformed passes) and by the trimmed field text. It then adds the names of calendar
	 * sessions 1 to 3 to listSession and shows it. The list is disabled while it is refilled. The
	 * Choice selection and sessionVoulue are both reset to 0 so they stay in step.
	 */
	private void loadProgrammes(int pToggle) {
		listCodes.removeAll();
		listCodes.setEnabled(false);
		listSession.removeAll();
		//cree un vecteur contenant la liste des codes ramenes par la base de donnees.
		String sectionrecherche = SectionCode.getText();
		Vector cours = DossierService.getCoursFiltres(pToggle, sectionrecherche.trim());
		for (int i=0; i<cours.size(); i++) {
			listCodes.add((String)cours.elementAt(i));
		}
		appendEtat("\n"+cours.size()+" programmes et profils retournés.");
		listCodes.setEnabled(true);
		for (int i=1; i<=3; i++) {
			String sNomSession;
			// Sessions with an empty name are left out, so the Choice can hold fewer than three
			// items.
			if (! (sNomSession = calendrier.getSessionName(i)).equalsIgnoreCase("")) {
				listSession.addItem(sNomSession);
			}
		}
		listSession.select(0);
		sessionVoulue = 0;
		labelSession.setVisible(true);
		listSession.setVisible(true);      
	}

	/**
	 * Returns at once for the user code "StagiaireFC". Otherwise it needs at least one character
	 * in SectionCode, counts matches for the trimmed, upper-cased text, lists each result row, and
	 * reports the count and elapsed milliseconds. The session controls are hidden here because
	 * they only apply to programme lists.
	 */
	private void searchCodes() {
	if (usager.getCode().equalsIgnoreCase("StagiaireFC")) {return;}
	listCodes.removeAll();
	listCodes.setEnabled(false);
	listSession.setVisible(false);
	labelSession.setVisible(false);

	int nb = 0;

	if (SectionCode.getText().trim().length() == 0) {
		appendEtat("\nINSCRIVEZ MINIMALEMENT LA PREMIERE");
		appendEtat("\nLETTRE DU CODE PERMANENT...");
	}
	else {
		appendEtat("\nRecherche des codes permanents semblables.");
		long nb_millis = 0 ;
		long tempsDepart = System.currentTimeMillis();
		DossierService.testerLien();
		// -1 means no match. A placeholder entry is added, but the list stays disabled.
		if ((nb = DossierService.compterInscriptions(SectionCode.getText().trim().toUpperCase()) ) == -1) {
			appendEtat("\nAUCUN CODE: Recommencez la recherche.");
			listCodes.add("Aucun code permanent");
			return;
		}

		Vector res = DossierService.getResultats();
		String sep = DossierService.getSeparateur();
		
		// Each row is split on the service's separator and needs at least three fields; otherwise
		// nextToken throws NoSuchElementException. Fields A, B and C are shown as "A:B, C", which
		// is why openSelectedDossier reads the code back as the part before the colon.
		for (int idx=0; idx < res.size(); idx++) {
			String ligne = (String) res.elementAt(idx);
			StringTokenizer st = new StringTokenizer(ligne, sep);
			listCodes.add(st.nextToken()+ ":" + st.nextToken().trim() + ", " + st.nextToken().trim());
		}

		// The first result is preselected so Afficher can open it right away. The list is enabled
		// only when nb is positive.
		listCodes.select(0);
		listCodes.setEnabled(nb>0);

		// The elapsed time covers the link test, the count and the filling of the list.
		nb_millis = System.currentTimeMillis() - tempsDepart;
		appendEtat("\n" + nb + ((nb>1) ? " codes retournés" : " code retourné")
		+ " en " + nb_millis + " ms");
		bAfficher.requestFocus();
	}
	}

	/**
	 * Tells panelAcces the search window is closed, then disables and hides the frame and gives
	 * focus back before disposing it. The caller's button is re-enabled only if no record was
	 * opened from this window.
	 */
	public final void close() {
		panelAcces.marquerRechercheFermee(false);
		setEnabled(false);
		setVisible(false);
		panelAcces.requestFocus();
		// permettre de nouveau l'ouverture d'un autre dossier
		if (! this.instanceFD) {
			panelAcces.setBoutonActif(true);
		}
		dispose();
	}

	/**
	 * Resetting instanceFD lets a later close() re-enable the caller's button.
	 */
	public final void clearDossierOpen() {
		// aucun dossier n'est plus ouvert depuis cette fenêtre
		this.instanceFD = false;
	}

	/**
	 * Delegates the layout to the no-argument constructor, then stores the collaborators. When
	 * SIGNETS data carries a 12-character permanent code, that code is put in the field, searched
	 * and opened immediately, so a record can open before this window is shown.
	 */
	public FrameRecherche(acces accesAlliance, UserSession usager, RegistrationPeriod calendrier) {
		this();
		this.panelAcces = accesAlliance;
		this.usager = usager;
		this.calendrier = calendrier;
		//--- Fixer le message au sujet du mode d'opération
		this.etatSysteme.setText(usager.getModeDescription());
		this.labelSession.setVisible(false);
		this.listSession.setVisible(false);
		this.SectionCode.requestFocusInWindow();
		//--- Vérifier si l'accès a été fait via SIGNETS
		if ((accesAlliance.infoSIGNETS != null) && (accesAlliance.infoSIGNETS.codePermanent != null))
			if (accesAlliance.infoSIGNETS.codePermanent.length() == 12) {
			//--- Déclenche l'ouverture du dossier sélectionné
			this.SectionCode.setText(accesAlliance.infoSIGNETS.codePermanent);
			searchCodes();
			openSelectedDossier();
			}
	}

	/**
	 * addNotify creates the native peer so that getInsets returns the real border sizes used by
	 * every absolute setBounds call. Listeners are attached last. Used alone, this constructor
	 * leaves panelAcces, usager and calendrier null.
	 */
	public FrameRecherche() {
		setLayout(null);
		addNotify();
		setVisible(false);
		{
			// The client area is 392 by 388 pixels, plus the frame's borders.
			setSize(getInsets().left + getInsets().right + 392,getInsets().top + getInsets().bottom + 388);
		}
		this.setFont(Theme.fontBold12);
		this.setBackground(Theme.colorTeal);
		{
			// label1
			label1 = new Label("Code permanent :");
			add(label1);
			label1.setBounds( getInsets().left + 12, getInsets().top + 12, 100, 22);
		}
		{
			// label2
			label2 = new Label("Liste des codes trouvés :");
			add(label2);
			label2.setBounds( getInsets().left + 12, getInsets().top + 84, 190, 23);
		}
		{
			// SectionCode
			SectionCode = new TextField();
			add(SectionCode);
			SectionCode.setBounds( getInsets().left + 126, getInsets().top + 12, 114, 22);
			SectionCode.setBackground(Color.white);
		}
		{
			// listCodes
			listCodes = new List(0, false);
			listCodes.setFont(Theme.fontMonoPlain10);
			add(listCodes);
			listCodes.setBounds( getInsets().left + 12, getInsets().top + 108, 366, 81);
			listCodes.setBackground(Color.white);
		}
		{
			// Bouton bListePgmPrf
			bListePgmPrf = new Button("Simulation cycle I");
			add(bListePgmPrf);
			bListePgmPrf.setBounds( getInsets().left + 10, getInsets().top + 48, 180, 23);
		}
		{
			// Bouton bListePgmCycleII
			bListePgmCycleII = new Button("Simulation cycles supérieurs");
			add(bListePgmCycleII);
			bListePgmCycleII.setBounds( getInsets().left + 200, getInsets().top + 48, 180, 23);
		}
		{
			// brecherche
			brecherche = new Button("Rechercher");
			add(brecherche);
			brecherche.setBounds( getInsets().left + 280, getInsets().top + 12, 100, 23);
		}
		{
			// labelSession
			labelSession = new Label("Simulation pour la session :");
			labelSession.setBounds( getInsets().left + 12, getInsets().top + 204, 160, 23);
			add(labelSession);
		}
		{
			// listSession
			listSession = new Choice();
			listSession.setFont(Theme.fontMonoPlain13);
			add(listSession);
			listSession.setBounds( getInsets().left + 186,getInsets().top + 204, 70, 22);
			listSession.setBackground(Color.white);
		}
		{
			// bAfficher
			bAfficher = new Button("Afficher");
			add(bAfficher);
			bAfficher.setBounds( getInsets().left + 280,getInsets().top + 204, 100, 23);
		}

		// Passed to chargerDossier in openSelectedDossier for progress text.
		progression = new Label("");
		progression.setForeground(Color.cyan);
		progression.setBounds( getInsets().left + 30,getInsets().top + 204, 200, 25);
		add(progression);

		{
			// etatSysteme
			etatSysteme = new TextArea(2, 1);
			etatSysteme.setFont(Theme.fontPlain10);
			etatSysteme.setEditable(false);
			etatSysteme.setText("");
			etatSysteme.setEnabled(true);
			add(etatSysteme);
			etatSysteme.setBounds( getInsets().left + 12, getInsets().top + 264, 366, 60);
			etatSysteme.setBackground(Color.white);
		}
		{
			// label3
			label3 = new Label("État du système :");
			add(label3);
			label3.setBounds( getInsets().left + 12, getInsets().top + 240, 156, 21);
		}
		{
			// bQuitter
			bQuitter = new Button("Quitter");
			add(bQuitter);
			bQuitter.setBounds( getInsets().left + 280, getInsets().top + 336, 100, 23);
		}
		setTitle("Le PelsaTo: Outil de recherche");
		setResizable(false);

		SectionCode.requestFocus();

		// -----------------------------------------------
		// Ajout de listeners.
		// ------------------------------------------------

		bAfficher.addActionListener(this);
		brecherche.addActionListener(this);
		bQuitter.addActionListener(this);
		SectionCode.addActionListener(this);
		bListePgmPrf.addActionListener(this);
		bListePgmCycleII.addActionListener(this);
		// A List fires an action event on double-click, so this opens the selection just as
		// Afficher does. Pressing Enter in SectionCode runs the search.
		listCodes.addActionListener(this);
		listSession.addItemListener(this);
		addWindowListener(this);
	}

	public final void setAfficherEnabled(boolean vf) {
		bAfficher.setEnabled(vf);
	}

	
	/**
	 * Quitter closes the window, the search button or Enter in the field searches, Afficher or a
	 * list double-click opens the selection, and the two simulation buttons load programmes with
	 * toggle 1 or 2. Events from any other source are ignored.
	 */
	public final void actionPerformed(ActionEvent e) {

		Object src = e.getSource();

		if (src == bQuitter) {
			close();
		}
		else {
			if (src == brecherche || src == SectionCode) {
				searchCodes();
			} 
			else {
				if (src == bAfficher || src == listCodes) {
					openSelectedDossier();
				} 
				else {
					if (src == bListePgmPrf) {
						loadProgrammes(1);
					}
					else {
						if (src == bListePgmCycleII) {
							loadProgrammes(2);
						}
					}
				}
			}
		}
	}

	
	/**
	 * Keeps sessionVoulue equal to the index selected in the Choice.
	 */
	public final void itemStateChanged(ItemEvent e) {
		Object src = e.getSource();
		if (src == listSession) {
			this.sessionVoulue = listSession.getSelectedIndex();
		}
	}

	
	/**
	 * The window's close box goes through close(), just like Quitter.
	 */
	public final void windowClosing(WindowEvent e) {
		close();
	}

	
	public final void windowActivated(WindowEvent e) {}

	
	public final void windowDeactivated(WindowEvent e) {}

	
	public final void windowClosed(WindowEvent e) {}

	
	public final void windowIconified(WindowEvent e) {}

	
	public final void windowDeiconified(WindowEvent e) {}

	
	public final void windowOpened(WindowEvent e) {}
}
