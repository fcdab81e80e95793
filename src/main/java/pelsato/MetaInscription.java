/*
 * Enrollment tab of a student's path: the constructor places every AWT control at fixed pixel
 * bounds and leaves it hidden, and other code shows whichever set the current mode needs. creer
 * applies the student record to CatalogueReleves, refreshes the display and builds the tab strip
 * once. rafraichirAffichage has two branches. For graduate studies it fills the ten course-code
 * fields from the registered courses. Otherwise it reloads the profile and marks the enrolled
 * pastilles on a fresh OffPathPanel. afficherPrevisions builds a scrollable forecast list for the
 * current program and rebuilds it only when AppContext reports a different program index.
 */
package pelsato;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JOptionPane;
import ets.reservation.Reservation;

public final class MetaInscription extends MetaOngletCheminement implements ActionListener, FocusListener, ItemListener, MouseListener
{
	// La boîte de la liste des groupes
	/**
	 * Course offering list panel; this object becomes its mouse listener on the first call to
	 * afficher.
	 *
	 * Groups panel repainted after every add attempt that reaches registration, so it must be set
	 * before addCourse gets that far.
	 *
	 * Group list for the current course; `loadGroups` clears and refills it, and `resetSelection`
	 * empties it.
	 *
	 * Group panel for the course being entered; it must be non-null before a non-free course with
	 * no offering is entered, because that path calls reset on it.
	 *
	 * Panneau des cours offerts.
	 *
	 * Group list panel; it is repainted after groups are reloaded for a removed course and reset
	 * when a Bac-Maîtrise code has no groups.
	 */
	private PanneauCoursOfferts   lisDesGroupes = null; /* liste des groupes offerts */
	// La boîte de prévisions
	private Previsions previsions = null; /* panneau des prévisions */
	/**
	 * Course list in which soumettreInscription marks each newly registered code; when it is null,
	 * the marking step is skipped and the registration still counts.
	 *
	 * Optional course list panel; removeCourse updates its pastille state only when this is
	 * non-null.
	 *
	 * The course list panel.
	 *
	 * Panel of offered courses; clicks on the courses tab are handled only while it is non-null.
	 */
	private OffPathPanel lch = null;

	// BOUTONS
	/**
	 * Action buttons; each gets this object as action listener once, guarded by écouteursEnregistrés.
	 *
	 * Shown only on tab 1; its enabled state is recomputed by `updateAddButton`.
	 */
	private Button BoutonAJOUTER  = null; /* pour ajouter le cours sélectionné */
	private Button BoutonENLEVER  = null; /* pour enlever le cours sélectionné */
	private Button BoutonIMPRIMER = null; /* pour imprimer le cheminement */

	private Button BoutonCoursOfferts = null;
	private Button boutonInscrBacMaitrise = null;

	private Label lblAffichageSamedi     = null;

	private Panel lesPrévisions = null; /* fenêtre contenant les prévisions */
	private ScrollPane fenêtrePrévisions = null; /* défilement pour les prévisions */
	private Label titrePourPrévisions = null; /* titre pour la page des prévisions */

	/**
	 * setChampsSiglesEditables always walks exactly ten slots, so this array must keep ten
	 * entries, and every slot must hold a field before that method is called.
	 *
	 * Ten entry fields. updateTabVisibility toggles exactly indices 0 to 9, so the array size and
	 * that loop bound must change together.
	 *
	 * Ten entry fields; traiterSaisie finds the caller's index here and uses the same index in
	 * stringÉtudSup.
	 *
	 * Ten advanced-studies code fields; the offered-courses flow writes a chosen code into the
	 * first one whose trimmed text is empty.
	 *
	 * Parallel arrays of ten entries: the constructor pairs each field with an empty string, and
	 * majSigles writes the same value into both.
	 */
	private TextField[] siglesÉtudSup = new TextField[10]; /* champs pour saisie des sigles choisis aux études supérieures */
	/**
	 * Per-field value compared case-insensitively with the new entry; a match makes traiterSaisie
	 * return without any check.
	 */
	private String[] stringÉtudSup = new String[10];
	/**
	 * True when the student's cycle is not first cycle; recomputed on every display and used to skip
	 * several undergraduate-only warnings.
	 *
	 * When true, verifierCoursEnPlusDuStage counts credits instead of courses, and activer may
	 * show the continuous-registration reminder.
	 *
	 * Indicate a graduate program.
	 *
	 * Indique si on est aux études supérieures ou pas.
	 *
	 * When true, clicks on the offered-courses tab are ignored entirely.
	 */
	private boolean    étudesSupérieures = false;  // l'étudiant s'inscrit à un programme de 2e ou 3e cycle
	private boolean    sejourEtudes = false;
	private TextArea   msgÉtudSup = null; /* Message à afficher pour les champs de saisie des études sup */

	// Réf au Container.
	/**
	 * Parent frame that supplies the selected session, the student, the parameters, the program
	 * credit limit and the consultation controls used by the checks.
	 *
	 * Owning dossier frame, which supplies the user, session value and calendar used by the checks
	 * and by every published event.
	 *
	 * Supplies the session passed to every hasCourseAllowed prerequisite check.
	 *
	 * Frame parent.
	 *
	 * Source of the current session for the date-dependent and hasCourseAllowed checks; it starts
	 * null, so it must be set before canEnroll runs any rule past the dev-mode shortcut (the session
	 * test before the LOG635/LOG735/LOG645 rule reads it unconditionally).
	 *
	 * The owning record frame.
	 */
	private FrameDossier père = null;
	private MetaDossier dossier;

	/**
	 * Index in lch.getPastilles() of the on/off choice pastille that is open, or -1 when none is;
	 * a later click that hits no pastille is tested against this pastille's rectangles.
	 */
	private int PastilleChoixOuvert = -1;
	/**
	 * Holds the combined result of canEnroll and tryRegisterCourse for the last code that reached
	 * registration.
	 *
	 * Holds whether the last course click passed both canEnroll and tryRegisterCourse; each
	 * offered-course click starts by setting it to false.
	 */
	private boolean coursEstSélectionné = false;
	/**
	 * Set to true once the selected code is found among the offered groups. Reset to false when
	 * loadGroups finds no group and no override applies.
	 *
	 * Read after a successful registration; when true, selectCurrentGroup is called.
	 */
	private boolean coursSélectionnéDisponible = false; /* choix valide d'un cours disponible pour le réinscrire */
	// Référence au choix de groupe
	/**
	 * Holds either a position in ChosenGroups, when the group is already chosen, or a position in
	 * OfferedGroups; -1 means no group. refreshSelectedGroup always reads it through
	 * OfferedGroups.
	 *
	 * Index of the selected group in CatalogueReleves; the add and remove branches both read it,
	 * and -1 means no group is chosen.
	 *
	 * Group index read from the group list's selected or clicked row, -1 until one is picked.
	 */
	private int indiceGroupeChoisi = -1; /* indice du groupe choisi (s'il a été sélectionné) */
	/**
	 * Reset to false whenever soumettreInscription gives up, either because there is no group or
	 * because the file refuses it.
	 *
	 * One-shot out-of-program choice, used only when the student record's out-of-program status is
	 * set manually; addCourse reads it into the new record and then resets it to false.
	 *
	 * Recomputed from isOffProgram for non-propedeutic records; propedeutic records set it to true
	 * when the code lies outside their propedeutic list.
	 *
	 * Set to true after a course found only in lch.pastilles2 (not a PC…410 internship) is tried,
	 * whatever the outcome of the attempt.
	 */
	private boolean mettreHorsProgramme = false;

	// Gestion des droits d'accès
	// L'utilisateur est un étudiant faisant la requete
	/**
	 * Decides the result of an over-limit addition before the S3 internship: a student is refused,
	 * while for anyone else the message reports acceptance and the check returns false.
	 *
	 * When true, a restricted competition activity is refused after its warning. When false, the
	 * warning is shown but registration goes on.
	 *
	 * When true, a level-2 course not normally offered is refused outright; when false, the user
	 * is asked instead.
	 *
	 * estÉtudiant starts true, which makes the sixth-course and LOG/GTI ELE/GPA rules block; when
	 * false those same cases only warn or pass. The three period flags start false, and the COM
	 * tandem check runs only when at least one of them is true.
	 */
	private boolean estÉtudiant = true;
	// L'inscription est permise
	/**
	 * Final registration permission, built step by step in afficher; a later step can grant or
	 * withdraw it.
	 *
	 * Together with periodeModif, this gates every automatic step. inscrireCoursObligatoires can
	 * clear it partway through activer, and when it is false the code fields are always disabled.
	 *
	 * Together with periodeModif and extensionModif, gates the Bac-Maîtrise branch; it is also
	 * passed to the offered-courses dialog.
	 *
	 * A course click is processed if any one of these three flags is true.
	 */
	private boolean inscriptionPermise = false;
	// Le FLAG indique si une période de modification est active
	/**
	 * When true, addCourse applies the modification-period rules: the three 795 courses are
	 * blocked, groups with a compatible schedule are refused, and cancelled courses are checked.
	 *
	 * periodeModif, extensionModif and annulationXXPermise decide whether the COM129/COM130/MEC129
	 * removal block applies; annulationXXPermise also suppresses the part-time warning.
	 */
	private boolean periodeModif = false;
	// Le FLAG indique si une période d'extension est active
	/**
	 * Result of the calendar's extension update, computed on every display; when true, a message gives
	 * the prolonged cancellation date.
	 *
	 * Together with annulationXXPermise and appContext.bypass, lets a course with zero loadable
	 * groups pass without being marked unavailable.
	 */
	private boolean  extensionModif = false;

	// Indique si l'étudiant est inscrit à un stage.
	// Verifie si l'étudiant est inscrit à un stage
	private boolean inscritÀunStage = false;
	// Indique si l'étudiant est inscrit à un stage de microprogramme.
	// Teste si l'étudiant est inscrit au stage de microprogramme
	private boolean inscritAunStageDeMicroprogramme = false;
	// Annulation des cours XX permise
	/**
	 * When set, mandatory courses are not registered automatically, and activer stops early for
	 * users who are neither agents nor administrators.
	 */
	private boolean annulationXXPermise = false;
	/**
	 * Set to "RX" when prerequisite cancellations occur, then replaced by the calendar's value later
	 * in afficher.
	 *
	 * Grade note passed to getRecord in removeCourse; "XX" can trigger the repeated-abandon
	 * warning, and "RX" changes the published event type from 3 to 4.
	 */
	private String  noteAbandon = "";

	// Premier numéro de la plage de groupes hors campus, -1 si aucune
	/**
	 * Holds -1 until the first display copies the record's special credits into it.
	 */
	private int étudiantHorsCampus = -1;

	// Dossier de l'étudiant
	// Le dossier de l'étudiant
	/**
	 * Student file that all checks read and change; it is package-private, so code in the same
	 * package can set it directly.
	 *
	 * Student record read by nearly every check in both methods, so it must be non-null before
	 * either runs.
	 *
	 * The student record that every check reads. It is cast to DiagnosticForm for the ELE667
	 * check, so it must be of that type whenever that course is tried.
	 *
	 * Student record queried by almost every check; it is dereferenced without a null test, so it
	 * must be set before any input is processed.
	 *
	 * Dossier de l'étudiant en cours de traitement.
	 *
	 * Record every rule reads; it is package-visible and null until assigned, and several rules cast
	 * it to DiagnosticForm, so the object given here must be of that type at run time.
	 *
	 * Contain the current student record.
	 */
	StudentRecord ep = null;
	/**
	 * Counts part-time warnings already shown, so the warning appears at most twice for this
	 * object.
	 */
	private int     messageTempsPartiel = 0;
	/**
	 * Set when registerCourse returns a positive code; the next addCourse then reuses the matching
	 * course-history record instead of the freshly built one, and clears the flag.
	 */
	private boolean marquerPourErreur = false;
	/**
	 * When true, it disables both add and remove regardless of the period flags, except in the
	 * session-20202 special case, which is tested first.
	 *
	 * True only while addCourse runs from the add button; it is cleared right after.
	 */
	private boolean desactiverBtnsAjouterEnlever = false;

	/**
	 * When its trimmed text equals the selected code, ignoring case, a graduate-level course
	 * chosen by a first-cycle student with a bac-maîtrise or maîtrise profile skips the credit and
	 * constraint checks and gets code 1.
	 */
	private TextField choixBacMaitrise = null;

	/**
	 * Once set, the alternance warning in addCourse is never shown again for this instance.
	 */
	private boolean nepasAfficherMessActiviteEchangeable = false;
	/**
	 * Starts at -1, so the first call to afficherPrevisions builds the list unless the program
	 * index is also -1.
	 */
	private int  progCourantPourPrévisions = -1;
	/**
	 * Guards listener registration so that repeated displays do not attach the same listener twice,
	 * which in AWT would deliver each event several times.
	 */
	private boolean écouteursEnregistrés = false;
	/**
	 * One-shot flag marking a call as part of a group swap or rollback; it relaxes the abandon and
	 * pending-course checks, and removeCourse copies and clears it on entry.
	 */
	private boolean changementDeGroupeEnCours = false;
	/**
	 * Set by `loadGroups` when a group was hidden because the student is in an internship and the
	 * group is not all short or type 6.
	 *
	 * When no group can be loaded, this flag chooses the daytime-only message over the full-groups
	 * message.
	 */
	private boolean justeDesCoursDeJour = false;
	
	/**
	 * Cache of offered advanced-studies codes, valid only for the program code saved in
	 * progÉtudesAvancéesCourant; a program change forces a rebuild.
	 */
	private Vector listeCoursOffertsÉtudesAvancées = null;
	private String progÉtudesAvancéesCourant = "";
	
	/**
	 * Field refused on the previous call; while non-null, the next call only restores focus to it
	 * and clears it.
	 *
	 * Cleared just before validerSigle is called from the offered-courses flow.
	 */
	private TextField appelRécursif = null;
	// Indice du dossier pour lequel afficher a été fait en dernier
	private int indiceDossier = -1;
	
	/**
	 * Tab numbers are compared with lesOnglets.numeroCourant, and MAX_ONGLETS makes the tab-click
	 * test accept only indices 0 through 2.
	 */
	private final static int LISTE_DES_COURS_OFFERTS      = 0;
	private final static int LISTE_DES_GROUPES_OFFERTS    = 1;
	private final static int MAX_ONGLETS                  = 3;
	
	// CONSTRUCTOR
	MetaInscription(FrameDossier père,MetaDossier dossier)
	{
		// Constructeur du super-sous-panneau
		super(père);

		// Garder en mémoire la parent et ses données
		this.père = père;
		this.dossier = dossier;
		this.ep = refDossier.getCurrent();

		lisDesGroupes = new PanneauCoursOfferts(4, 9, 43, 409);
		add(lisDesGroupes);
		lisDesGroupes.setVisible(false);

		// tableau de prévisions
		previsions = new Previsions(père.getSession().next());
		add(previsions);
		previsions.setBounds(435,63, 175,49);
		previsions.setVisible(false);

		// boutons pour selection des groupes
		String[] titre=new String[6];
		for (int i=0; i < titre.length; i++) titre[i]="SM";
		// The CheckboxGroup makes the six options mutually exclusive, and only option 0 starts
		// selected; majOptions later replaces the labels from the profile.
		boxOption = new CheckboxGroup();
		options = new Checkbox[titre.length];
		for(int ii = 0 ; ii < options.length ; ii++)
		{
			options[ii] = new Checkbox(titre[ii],boxOption,(ii == 0 ? true : false));

			add(options[ii]);
			// Three columns 100 px apart and rows 18 px apart; for example ii = 4 gives x = 316 +
			// 100*1 = 416 and y = 31 + 18 = 49.
			options[ii].setBounds(    316 + 100 * (ii % 3),  31 + (ii / 3)*18,   80, 18);
			options[ii].setBackground(Color.lightGray);
			options[ii].setForeground(Theme.colorForLevel(ii));
			options[ii].setFont(Theme.fontPlain10);
			options[ii].setVisible(false);
		}

		add( BoutonAJOUTER = new Button("AJOUTER"));
		BoutonAJOUTER.setBounds(5, 121, 199, 20);
		BoutonAJOUTER.setVisible(false);
		BoutonAJOUTER.setFont(Theme.fontBold12);

		add( BoutonENLEVER = new Button("ENLEVER"));
		BoutonENLEVER.setBounds(214, 121, 199, 20);
		BoutonENLEVER.setFont(Theme.fontBold12);
		BoutonENLEVER.setVisible(false);
		// ENLEVER starts disabled as well as hidden, so showing it does not make it clickable by
		// itself.
		BoutonENLEVER.setEnabled(false);

		add( BoutonIMPRIMER = new Button("IMPRIMER"));
		BoutonIMPRIMER.setBounds(425, 121, 200, 20);
		BoutonIMPRIMER.setVisible(false);
		BoutonIMPRIMER.setFont(Theme.fontBold12);

		add( boutonInscrBacMaitrise = new Button("Ajouter cours 2e cycle"));
		boutonInscrBacMaitrise.setBounds(20, 412,  150, 18);
		boutonInscrBacMaitrise.setVisible(false);
		boutonInscrBacMaitrise.setFont(Theme.fontPlain11);

		// étudiant inscrit dans un programme d'études supérieures -----
		msgÉtudSup = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		msgÉtudSup.setBounds(8, 98, 610, 117);
		msgÉtudSup.setEditable(false);
		msgÉtudSup.setEnabled(true);    // pas "disabled" ci-dessus
		msgÉtudSup.setVisible(false);
		msgÉtudSup.setFont(Theme.fontMonoPlain12);
		msgÉtudSup.setBackground(Color.white);
		add(msgÉtudSup);
		// Bouton "Cours offerts" pour étudiants d'études supérieures -----------------------------
		BoutonCoursOfferts = new Button("Cours offerts");
		BoutonCoursOfferts.setBounds(15,330, 90,20);
		BoutonCoursOfferts.setVisible(false);
		BoutonCoursOfferts.setFont(Theme.fontBold12);
		add(BoutonCoursOfferts);

		// Zones de saisie des sigles de cours -----------------------------
		TextField sigleÉtudSup;
		// Two columns of five fields: indices 0 to 4 at x = 115 and 5 to 9 at x = 195, each row 20
		// px lower; for example i = 7 lands at x = 195, y = 290 + 20*2 = 330.
		for (int i = 0; i < 5; i++)
		{
			sigleÉtudSup = new TextField();
			sigleÉtudSup.setBounds(115, 290+20*i,  75, 18);
			sigleÉtudSup.setVisible(false);
			sigleÉtudSup.setBackground(Color.white);
			siglesÉtudSup[i] = sigleÉtudSup;
			stringÉtudSup[i] = "";
			add(sigleÉtudSup);
		}
		for (int i = 5; i < 10; i++)
		{
			sigleÉtudSup = new TextField();
			sigleÉtudSup.setBounds(195, 290+20*(i-5),  75, 18);
			sigleÉtudSup.setVisible(false);
			sigleÉtudSup.setBackground(Color.white);
			siglesÉtudSup[i] = sigleÉtudSup;
			stringÉtudSup[i] = "";
			add(sigleÉtudSup);
		}
		// Concentration index as known at construction; creer and marquerCoursInscrits read it
		// again after the record is applied.
		index = MetaDossier.getConcentration();

		this.addComponentListener(new InscriptionComponentListener(this));
		this.addMouseListener(new InscriptionClickAdapter(this));
	}

	private void afficherPrevisions()
	{
		// Rebuilds only when the program changed, so switching back to this tab for the same
		// program reuses the existing panels.
		if (progCourantPourPrévisions == refDossier.getCurrentIndex())
		{
			return;
		}
		else
		{
			setCursor(Theme.cursorHand);
			progCourantPourPrévisions = refDossier.getCurrentIndex();
		}

		// The old panels are emptied and the fields dropped before the new ones are built.
		if (lesPrévisions != null)
		{
			lesPrévisions.removeAll();
		}

		if (fenêtrePrévisions != null)
		{
			fenêtrePrévisions.removeAll();
		}
		lesPrévisions = null;
		fenêtrePrévisions = null;
		System.gc();

		if (ep.hasProfile())
		{
			titrePourPrévisions = new Label("Prévisions pour votre programme", Label.CENTER);
		}
		else
		{
			titrePourPrévisions = new Label("Prévisions pour: " + ep.getCommentA(), Label.CENTER);
		}

		titrePourPrévisions.setSize(600,20);
		titrePourPrévisions.setLocation(15, 28);
		titrePourPrévisions.setVisible(false);
		titrePourPrévisions.setForeground(Color.blue);
		titrePourPrévisions.setFont(Theme.fontBold14);
		titrePourPrévisions.setBackground(Color.lightGray);
		add(titrePourPrévisions);

		fenêtrePrévisions = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		fenêtrePrévisions.setLocation(15, 58);
		fenêtrePrévisions.setSize(600, 350);
		fenêtrePrévisions.setBackground(Color.lightGray);

		lesPrévisions = new Panel(null);
		lesPrévisions.setSize(fenêtrePrévisions.getSize());
		fenêtrePrévisions.add(lesPrévisions);
		fenêtrePrévisions.setVisible(false);
		lesPrévisions.setVisible(false);

		add(fenêtrePrévisions);

		// buildCodeSummary yields colon-separated course codes, and the token count sets the
		// number of grid rows, one per code.
		StringTokenizer controleur = new StringTokenizer(ep.buildCodeSummary(), ":");
		lesPrévisions.setLayout(new GridLayout(controleur.countTokens(), 1));

		Semester session = père.getSession();
		String codeCours;

		Panel lepanel;
		GridBagLayout monGrid;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		// Local counter that hides the index field; it numbers the rows from 1.
		int index = 1;

		int credits;
		while(controleur.hasMoreTokens())
		{
			// Trimmed so that spaces around the colons do not end up in the code passed to the
			// catalogue.
			codeCours = ((String)controleur.nextElement()).trim();
			monGrid = new GridBagLayout();
			lepanel = new Panel(monGrid);
			lepanel.setForeground(Color.blue);
			lepanel.setSize(590, 60);

			Previsions previs = new Previsions(session.next());
			previs.setCourse(codeCours, session);
			previs.setSize(200,60);
			// An AWT component has a single parent, so the add inside ajouterComposant moves
			// previs out of lesPrévisions and into lepanel.
			lesPrévisions.add(previs);
			// The forecast spans rows 0 to 2 of column 0 with zero weight, so the column-1 labels
			// take all spare width.
			ajouterComposant(gbc,0, 0, 1, 3, 0, 0, monGrid, lepanel, previs);

			credits = CourseCatalog.getCredits(codeCours);
			// The suffix "s" is added only when credits > 1; with 3 credits the line reads "1.
			// CODE.  3 crédits. Cycle=…", and with 1 credit it reads "crédit".
			ajouterComposant(gbc,1, 0, 1, 1, 100, 50, monGrid, lepanel, new Label(index + ".   " + codeCours + ".  " + credits + " cr\u00e9dit"
						+ (credits > 1 ? "s" : "") + ". Cycle=" + CourseCatalog.getHours(codeCours) + "."));
			ajouterComposant(gbc,1, 1, 1, 1, 100, 50, monGrid, lepanel, new Label(CourseCatalog.getTitle(codeCours) + "."));
			// Blank labels fill rows 2 and 3 so the four text rows keep equal weight.
			ajouterComposant(gbc,1, 2, 1, 1, 100, 50, monGrid, lepanel, new Label(" "));
			ajouterComposant(gbc,1, 3, 1, 1, 100, 50, monGrid, lepanel, new Label(" "));
			lepanel.validate();

			lesPrévisions.add(lepanel);
			index++;
		}
		lesPrévisions.validate();
		fenêtrePrévisions.validate();

		setCursor(Theme.cursorDefault);
	}

	/**
	 * Sets position, row span and weights on one shared constraints object; the width is one
	 * column for every call. Reusing the object works because GridBagLayout.setConstraints stores
	 * a copy.
	 */
	private static void ajouterComposant(GridBagConstraints gbConstraints,
				int x, int y, int nbrCol, int nbrRow,
				int weightx, int weighty, GridBagLayout gbLayout, Panel lepanel, Component composant)
	{
		gbConstraints.gridx = x ;
		gbConstraints.gridy = y;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = nbrRow;
		gbConstraints.weightx = weightx;
		gbConstraints.weighty = weighty;
		gbLayout.setConstraints(composant, gbConstraints);
		lepanel.add(composant);
	}

	/**
	 * Applies the record to the catalogue before reading the concentration and refreshing, because
	 * both depend on the applied record.
	 */
	@Override
	public final void creer()
	{
		// Local variables
		FontMetrics metrique;
		Graphics g;
		Font font;

		// Rechercher l'index du pelsato qui correspond a la concentration de l'etudiant
		CatalogueReleves.appliquerReleve(refDossier.getCurrent());
		index = MetaDossier.getConcentration();

		rafraichirAffichage();

		// Gerer les onglets lies a ce sous-panneau
		if(lesOnglets == null)
		{
			// Runs only while lesOnglets is null, so the control lists and tabs are built once per
			// panel.
			ctrl = new ControleList[3];
			// Premiere page
			ctrl[0] = new ControleList(25);
			ctrl[0].configurer(refDossier);

			// Deuxieme page
			ctrl[1] = new ControleList(14);
			ctrl[1].construireCadre();
			// Preparer les onglets
			g = getGraphics();
			// Keeps the current font so it can be restored after measuring the tab titles in bold
			// 12.
			font = g.getFont();
			g.setFont(Theme.fontBold12);
			metrique = g.getFontMetrics();
			// Tab titles are separated by "|", with a trailing separator after the last title.
			lesOnglets = new Onglets("S\u00e9lection des cours|Horaire|Pr\u00e9visions pour le programme courant|",
					0,0, getBounds().width, getBounds().height,metrique);
			lesOnglets.numeroCourant = 0;
			g.setFont(font);
		}
	}

	private void marquerCoursInscrits()
	{
		// Off-campus credits are stored, and lch is replaced by a new OffPathPanel on every call,
		// dropping earlier marks.
		étudiantHorsCampus = refDossier.getCurrent().getSpecialCredits();
		index = MetaDossier.getConcentration();

		lch = new OffPathPanel(-26, refDossier.getCurrent(), père.getSession());
		ActivityGroup leGroupe;
		String codeGroupe;

		for (int i = 0; i < CatalogueReleves.nombreGroupes(); i ++)
		{
			leGroupe = CatalogueReleves.getGroupe(i);

			// Only groups registered in the grid (findCourseKey gives their index) are marked as enrolled.
			if (GrilleCours.findCourseKey(leGroupe.getCode()) == i)
			{
				codeGroupe = leGroupe.getCode();

				// marquer les pastilles qui correspondent au groupe
				if (lch.getPastilles() != null)
				{
					for (int j = 0; j < lch.getPastilles().count; j++)
					{
						if (lch.getPastilles().getControle(j) instanceof Pastille)
						{
							Pastille pastille = (Pastille) lch.getPastilles().getControle(j);
							// Codes are compared without case, in the control list and again in
							// pastilles2.
							if (codeGroupe.equalsIgnoreCase(pastille.getTexte()))
							{
								pastille.setCheckMark(true);
							}
							// A PastilleOnOffSelect is also marked when selectCode accepts the
							// group code.
							if (pastille instanceof PastilleOnOffSelect && ((PastilleOnOffSelect) pastille).checkChild(codeGroupe, true))
							{
								pastille.setCheckMark(true);
							}
						}
					}
				}

				for (int j = 0; j < lch.count; j++)
				{
					if (codeGroupe.equalsIgnoreCase(lch.pastilles2[j].getTexte()))
					{
						lch.pastilles2[j].setCheckMark(true);
					}
				}
			}
		}
	}

	private void majOptions()
	{
		// Options with an index below profileCount are enabled and labelled from the profile; the
		// rest are disabled with empty labels. For example, a count of 2 labels options 0 and 1
		// and blanks 2 to 5. All six stay hidden.
		int profileCount = ep.getNbConcentrations();
		for(int ii = 0 ; ii < 6 ; ii++)
		{
			options[ii].setEnabled(ii < profileCount);
			options[ii].setVisible(false);
			// The cast to DiagnosticForm is evaluated only for indices below profileCount.
			options[ii].setLabel(ii < profileCount ? ((DiagnosticForm)ep).getProfileValue(ii) : "");
		}
	}

	private void rafraichirAffichage()
	{
		majOptions();
		// Graduate mode works on the text fields only; the path pastilles are left untouched.
		if (étudesSupérieures)
		{
			majSigles();
		}
		else
		{
			ep.reloadProfile();
			marquerCoursInscrits();
		}
	}

	private void majSigles()
	{
		mettreHorsProgramme = false;
		int nombreCours = 0;
		Vector<String> listeCours = new Vector<String>(5);

		majMessage();

		// Only the first ten sorted codes can be displayed because there are ten fields.
		nombreCours = ep.getCourseCount();
		for (int i = 0; i < nombreCours; i++)
		{
			listeCours.addElement(((TrainService)ep.getRegisteredCourses().elementAt(i)).getCode());
		}

		Theme.sortStrings(listeCours);

		int i;
		for(i = 0; i < 10; i++)
		{
			siglesÉtudSup[i].setText(stringÉtudSup[i] = (i < nombreCours ? listeCours.elementAt(i) : ""));
		}

		for (i = 0; i < 10; i++)
		{
			// Filled fields are locked and empty ones stay editable, so registered courses cannot
			// be edited and new codes go into the free fields. With three courses, fields 0 to 2
			// are locked and 3 to 9 are open.
			boolean canWrite = siglesÉtudSup[i].getText().length() == 0;
			siglesÉtudSup[i].setEnabled(canWrite);
			siglesÉtudSup[i].setEditable(canWrite);
		}
	}

	private void majMessage()
	{
		// Cleared first so repeated calls do not pile up text; the instructions are appended only
		// while enrollment is permitted.
		msgÉtudSup.setText("");
		msgÉtudSup.append(ep.getReportText() + ep.getResearchSummary());
		if (inscriptionPermise)
		{
			msgÉtudSup.append("Entrez directement les sigles des cours auxquels vous voulez vous inscrire ou cliquez sur le bouton \u00abCours offerts\u00bb ");
			msgÉtudSup.append("pour en voir la liste.");
		}
	}

	public final void reinitialiserPastilles()
	{
		// Does nothing before marquerCoursInscrits has created lch, or in graduate mode.
		if (lch != null)
		{
			if (!étudesSupérieures)
			{
				if (lch.getPastilles() != null)
				{
					for (int i = 0; i < lch.getPastilles().count; i++)
					{
						if (lch.getPastilles().getControle(i)
								instanceof Pastille)
						{
							((Pastille) lch.getPastilles().getControle(i))
								.setActif(false);
						}
					}
				}

				// Every pastille is switched off first, then the registered courses switch theirs
				// back on; in the reverse order the reset would erase them.
				for (int i = 0; i < lch.count; i++)
				{
					lch.pastilles2[i].setActif(false);
				}

				for (int i = 0; i < ep.getCourseCount(); i++)
				{
					lch.setPastilleState(((TrainService)ep.getRegisteredCourses().elementAt(i)).getCode(), true);
				}
			}
		}
	}

	private static Date dateLimite(int annee, int mois, int jour, boolean souffletFormoise)
	{
		//une case par mois, mais numéroté de zéro à 11
		final Calendar cibleInscriptionAutomne2020X =
			Calendar.getInstance();
		// The flag picks the end of the day (23:59:59) or its start (00:00:00); milliseconds are
		// not reset by set and keep the value from getInstance.
		cibleInscriptionAutomne2020X.set(2020, 6, jour, souffletFormoise ? 23 : 0, souffletFormoise ? 59 : 0, souffletFormoise ? 59 : 0);

		return cibleInscriptionAutomne2020X.getTime();
	}

/*
 * Prepares the registration (course choice) tab each time it is displayed: it reads the current
 * student record, decides whether registration is permitted, shows the applicable warning dialogs
 * and automatically adds or cancels courses in the registration grid. The permission flag
 * inscriptionPermise is built in stages (registration period, a session-specific window,
 * internship and derogation overrides, read-only programs, missing study plans), and each later
 * stage can override earlier ones. Automatic actions then follow in a fixed order: cancellations
 * for missing prerequisites, required second-session courses, language or communication courses,
 * reinscription of failed courses, and limit checks. Button, mouse and item listeners are attached
 * only on the first display.
 */
// Méta-données sur l'onglet INSCRIPTION (choix de cours)
//****************************************************************
// Affichage principal                                           *
//****************************************************************
@Override
public final void afficher()
{
	// The parent display runs first, so everything below works on an already initialised tab.
	super.afficher();

	// The record is fetched again on every display, so all flags below reflect the record that is
	// current now.
	ep = refDossier.getCurrent();

	// préparation des avertissements
	sejourEtudes = ep.isStudyStay();
	// A first-cycle check on the record's cycle; any other cycle counts as graduate studies here.
	étudesSupérieures = !DossierService.isFirstCycle(ep.getProfileLevel());

	// Base rule: registration needs both an open registration period and the parent frame's
	// permission.
	inscriptionPermise = (acces.peutAcceder() && père.isInscriptionPermise());

	// Session 20203: pour certains programmes, l'inscription n'est permise
	// que du 13 au 31 juillet 2020
	if (père.getSession().getValue() == 20203)
	{
		// Only programs targeted by this branch are limited to the dated window; a baccalaureate
		// or an access exception is enough to be targeted.
		boolean	programmeVisé;

		if (ep.isBachelor())
			programmeVisé = true;
		else if (ep.hasAccessException())
			programmeVisé = true;
		else
			switch (ep.getCode())
			{
			case 489 :
			case 495 :
			case 496 :
			case 497 :
			case 4288 :
			case 4329 :
			case 4412 :
				programmeVisé = true;
				break;
			default :
				programmeVisé = false;
				break;
			}
		if (programmeVisé)
		{
			// Start and end bounds of the special window, built with dateLimite.
			Date	debut = dateLimite(2020, 7, 13, false),
					fin = dateLimite(2020, 7, 31, true),
					nu;

			// The window replaces the base rule only before the end bound: earlier than the start
			// it closes registration, inside it opens it, and once the end is reached or passed
			// the value computed above stands.
			if ((nu = new Date()).getTime() < fin.getTime())
				inscriptionPermise = ((debut.getTime() <= nu.getTime())
					&& (nu.getTime() <= fin.getTime()));
		}
	}

	periodeModif = acces.sessionPrete();
	// The flag passed to updateExtension is true for baccalaureate or new students.
	extensionModif = père.getCalendrier().updateExtension(ep.isBachelor() || ep.isNewStudent());
	inscritÀunStage = ep.isInternshipRegistered();
	inscritAunStageDeMicroprogramme = ep.isMicroprogramInternshipRegistered();

	estÉtudiant = père.getUser().isRestricted();

	annulationXXPermise = père.isAnnulationXXPermise();

	// Declared here but set only in the mandatory second-session course branch further down; it
	// stays null otherwise.
	TrainService	coursOffert=null;

	// Un étudiant inscrit à un stage peut s'inscrire pendant la période prévue
	if (!inscriptionPermise && (inscritÀunStage || inscritAunStageDeMicroprogramme))
	{

		// For a student registered to an internship, only the calendar period and a block for this
		// session decide; the earlier period check no longer matters.
		if (!père.getCalendrier().isInPeriod()
			|| ep.isBeforeCutoff(père.getSession()))
			inscriptionPermise = false;

		else
			inscriptionPermise = true;
	}

	// The grid is configured before any course is placed or searched in it below.
	GrilleCours.configure(10, 144, 610, 240, 6);
	ep.clearChoices();
	// When the dossier is not yet loaded, a snapshot of the courses is saved and the first tab is
	// selected.
	if (!père.isInscriptionModifiee())
	{
		ep.saveCourseSnapshot();
		setCurrentTab(0);
	}

	étudiantHorsCampus = ep.getSpecialCredits();

	// Dérogation: l'inscription peut être permise malgré la période
	if (estÉtudiant)
	{
		// A derogation can reopen registration only for an active student with a project, no
		// registration hold, a subject on file, and a calendar between its dates.
		if (ep.isDerogationCandidate()
			&& !ep.hasRegistrationHold()
			&& ep.getProject() != null
			&& ep.isPartTime()
			&& père.getCalendrier().isBetweenDates()
			&& !ep.isSubjectMissing())
		{
			// Any non-empty entry at index 21 of summaryLines is enough; otherwise the derogation
			// level for the project code must pass Theme.isInRange with bounds 1 and 2.
			if (!ep.summaryLines[21].equalsIgnoreCase(""))
				inscriptionPermise = true;

			else if (Theme.isInRange(ep.getDerogationLevel(ep.getProject().getCode()), 1, 2))
				inscriptionPermise = true;
		}
	}

	// Programmes en lecture seulement
	if (estÉtudiant)
	{
		// This check comes after the derogation step, so a read-only program closes registration
		// even when a derogation granted it.
		if (ep.getCode() == 6599)
		{
			new MessageEtendu(parent,
							  "ATTENTION", "Pelsato est en lecture seulement.",
							  "Le département s'occupera de faire votre inscription aux cours",
							  "prévus au cheminement de votre programme.", "",
							  "Une confirmation d'horaire vous sera envoyée par courriel ",
							  "dans les semaines suivantes.", "").setVisible(true);
			inscriptionPermise = false;
		}
		if ((ep.getCode() == 4684)
			|| (ep.getCode() == 4788)
			|| (ep.getCode() == 9684)
			|| (ep.getCode() == 488))
		{
			new MessageEtendu(parent,
							  "ATTENTION", "Pelsato est en lecture seulement.",
							  "Veuillez communiquer avec votre", "agente de gestion des études (gestion-etudes@itx.example)",
							  "afin qu'elle puisse procéder à votre inscription",
							  "selon le cheminement de votre programme.", "", "").setVisible(true);
			inscriptionPermise = false;
		}
	}

	rafraichirAffichage();
	reinitialiserPastilles();
	refreshSelectedGroup();

	// The welcome message is shown only to a student, not to a substitute, and only when
	// registration ends up permitted.
	if (père.getCalendrier().isConflict() && estÉtudiant
		&& !acces.isModeDemo() && inscriptionPermise)
		new Message(parent,
					"ATTENTION", "Bienvenue à l'ITX!  Vous allez entrer le choix de cours de",
					"votre première session à l'ITX pour ce programme d'études.",
					"Veuillez consulter la documentation au www.itx.example sous la",
					"rubrique « Futurs étudiants/Type du diplôme/Je suis admis").setVisible(true);

	// Conditions d'admission non remplies
	if (ep.isConditionalAdmission(père.getSession())
		&& (ep.getPeriodNumber() != 50)
		&& (ep.getPeriodNumber() != 57))
		new MessageEtendu(parent,
						  "CECI EST UN RAPPEL", "Conditions d'admission non respectées.",
						  "Vous n'avez pas encore complété les conditions relatives", "à votre admission.",
						  "Veuillez consulter votre décision d'admission dans le portail",
						  "Mon ITX sous l'onglet «Mon admission».", "",
						  "Vous pouvez quand même vous inscrire à des cours.").setVisible(true);

	if (extensionModif) new Message(parent,
										"ATTENTION", "En tant que nouvel étudiant, votre période d'annulation",
										"de cours a été prolongée jusqu'au "
										+ père.getCalendrier().formatMonthDay() + ".",
										"Vous ne pouvez toutefois qu'annuler des cours durant",
										"cette période de prolongation.").setVisible(true);

	avertirStageUrgent();

	// L'étudiant est arrivé à la fin de son programme ?
	if (ep.getPartCount() == ep.getMaxSessions() && !étudesSupérieures)
		new Message(parent,
					"ATTENTION", "Vous avez atteint le nombre maximal de sessions permis",
					"pour ce programmme, soit " + ep.getMaxSessions() + ".",
					"Vous devez donc compléter votre programme d'études",
					"cette session-ci (" + père.getSession().getSeasonLabel().toLowerCase() + ").").setVisible(true);

	int	sessionsRestantes;

	// Adapter le message dans le cas où il reste moins de 3 sessions
	if (ep.getDeadlineExtension() > 0 && étudesSupérieures)
		sessionsRestantes = Semester.countSemestersBetween(père.getSession(), ep.getDeadlineSession());
	else
		sessionsRestantes = (ep.getMaxSessions() - ep.getPartCount());

	// Only 1 or 2 remaining sessions give a warning. Example: with 2 left, the loop advances the
	// current session twice and the plural "sessions" is used.
	if (sessionsRestantes < 3 && sessionsRestantes > 0)
	{
		Semester	sessionLimite = père.getSession();

		for (int x=0 ; x<sessionsRestantes ; x++) sessionLimite = sessionLimite.next();

		// The closing session shown is the deadline session when the extension applies, otherwise
		// the session reached by the loop.
		new Message(parent,
					"ATTENTION", "Il vous reste " + sessionsRestantes + " session" + ((sessionsRestantes < 2) ? "" : "s") + " pour satisfaire à toutes",
					"les exigences de votre programme d'études.",
					"Vous devez donc compléter votre programme d'études",
					"au plus tard à la session d'" + ((ep.getDeadlineExtension() > 0 && étudesSupérieures) ?
															ep.getDeadlineSession().getSeasonLabel().toLowerCase() : sessionLimite.getSeasonLabel().toLowerCase()) + ".").setVisible(true);
	}

	// ELE400 est requis pour les cours de concentration au choix
	if (CatalogueReleves.trouverIndice("ELE400") != -1
		&& ep.indexOfRegisteredCourse("ELE400") == -1
		&& ep.indexOfCourse("ELE400") == -1
		&& ((ep.getCode() == 7883 && ep.getCumulatedCredits() >= 45)
			|| ((ep.getCode() == 7483
				 || ep.getCode() == 7694
				 || ep.getCode() == 8194)
				&& ep.getCumulatedCredits() >= 42)))
		new Message(parent,
					"ATTENTION", "Vous choisirez bientôt des cours de concentration au choix.",
					"Pour cela il faudra avoir réussi ou être inscrit à ELE400.",
					"Ne tardez pas à vous y inscrire.", "").setVisible(true);

	// Applies to baccalaureate students admitted from session 20182 on, or admitted earlier
	// without TIN501 and TIN502.
	if (ep.isBachelor()
		&& (ep.getStartDate().getValue() >= 20182
			|| (ep.getStartDate().getValue() < 20182
				&& !ep.hasCourse("TIN501")
				&& !ep.hasCourse("TIN502"))))
	{
		ControleList	controles = père.getConsultationButton();

		// Shown after stage 2 but before stage 3, once obtained plus in-progress credits reach 50.
		// Example: 38 obtained and 12 in progress gives 50 and shows it, and program 6646 is
		// always excluded.
		if (ep.hasStageRegistered(2, controles)
			&& !ep.hasStageRegistered(3, controles)
			&& ((ep.getHeaderCredits()
				 + ep.getCumulativeCredits(false)) >= 50)
			&& ep.getCode() != 6646)
			new Message(parent, "ATTENTION",
						"Le cours PEP110 est obligatoire si vous devez suivre TIN503",
						"ou TIN504, qui remplacent respectivement TIN501 et TIN502.",
						"Il est en outre préalable au stage 3 pour les étudiants",
						"débutant leur baccalauréat à l'été 2018 ou après.").setVisible(true);
	}

	// For earlier admissions that have finished stage 3 and hold none of TIN501, TIN502 or PEP110.
	if (ep.isBachelor()
		&& ep.getStartDate().getValue() < 20182
		&& !ep.hasCourse("TIN501")
		&& !ep.hasCourse("TIN502")
		&& !ep.hasCourse("PEP110"))
	{
		ControleList	controles = père.getConsultationButton();

		if (ep.hasStageRegistered(3, controles))
			new Message(parent,
						"ATTENTION",
						"N’oubliez pas de vous inscrire au cours PEP110.", "",
						"Le cours PEP110 est obligatoire si vous devez suivre TIN503",
						"ou TIN504, qui remplacent respectivement TIN501 et TIN502.").setVisible(true);
	}

	// Annulation automatique des cours dont les préalables ne sont pas respectés
	annulationAutomatique:
	if (periodeModif)
	{
		Vector	coursAnnulés;

		if ((coursAnnulés = ep.getCoursesMissingPrerequisites(père.getSession(),
				SessionWatchdog.catalogue(ep.isNewStudent()))).size() != 0)
		{
			String	liste = "";

			noteAbandon = "RX";
			for (int i=0 ; i<coursAnnulés.size() ; i++)
				liste = liste + ((i == 0) ? "" : ", ") + (String)coursAnnulés.elementAt(i);

			String	pluriel = (coursAnnulés.size() > 1) ? "s" : "";

			// Only staff who are neither supervisor nor registrar are asked; students, supervisors
			// and registrars get the cancellation without a question.
			if (!estÉtudiant && !acces.getAuthentification().isPreposed() && !acces.getAuthentification().isProgrammer())
			{
				new Question(parent, "ANNULATION AUTOMATIQUE", liste,
							 "Les préalables sont manquants pour ce" + pluriel + " cours.",
							 "Voulez-vous forcer la note RX?").setVisible(true);
				// Any answer other than 1 skips the cancellation, the message and the save.
				if (Theme.getDisplayMode() != 1)
					break annulationAutomatique;
			}
			for (int i=0 ; i<coursAnnulés.size() ; i++)
			{
				int	indice;

				// A course that is not in the grid (index -1) is not cancelled, but the tab is
				// still repainted.
				if ((indice = GrilleCours.indexOfType(CourseCatalog.toNumber((String)coursAnnulés.elementAt(i)))) != -1)
					removeCourse(indice, true);
				repaint();
			}
			new Message(parent, "ANNULATION AUTOMATIQUE.",
						"Le système a automatiquement annulé le" + pluriel + " cours suivant" + pluriel,
						"parce que les pré-requis n'en sont pas respectés:", liste, "").setVisible(true);
			// The record is saved at once and then marked unmodified, so the automatic
			// cancellation does not count as a pending user change.
			père.saveChoices(ep, false);
			ep.setModified(false);
		}
	}

	// Program-specific checks run only while registration or modification is open, and the
	// required-course ones only above profile level 1.
	if (inscriptionPermise || periodeModif)
	{
		if (ep.getProfileLevel() > 1)
		{
			String	sigle = null;

			// Cours obligatoire à compter de la seconde session, selon le programme
			switch (ep.getCode())
			{
			case 1543:
			case 1561:
			case 1563:
			case 1564:
			case 1565:
			case 1566:
			case 1567:
			case 3029:
			case 3049:
			case 3059:
			case 3069:
			case 156066:
			case 156067:
			case 156068:
			case 156069:
			case 156070:
			case 156071:
			case 156072:
			case 156074:
			case 156077:
				sigle = "MTR801";
				break;
			case 3014:
			case 3015:
				sigle = "DGA1031";
				break;
			case 3813:
				sigle = "DGA1010";
				break;
			default:
				break;
			}

			// Whole program families map to MTR801 by integer division. Example: 302945 / 100
			// gives 3029.
			if (ep.getCode() / 100 == 3029
				|| ep.getCode() / 100 == 1560)
				sigle = "MTR801";

			// Only the first matching branch of this if-else chain runs, so a blocked plan of
			// study stops any automatic MTR801 or required-course registration.
			if (ep.getCode() == 3015 && ep.getResearchCredits() > 0 && !ep.isFirstStatus())
			{
				new Message(parent,
					 "ATTENTION: INSCRIPTION INTERDITE", "Inscription interdite parce que vous n'avez pas encore",
					 "déposé votre plan d'études. ",
					 "Veuillez contacter votre directeur de programme et/ou ",
					 "le Bureau du registraire. ").setVisible(true);
				inscriptionPermise = false;
			}
			else if (sigle != null && sigle.equalsIgnoreCase("MTR801")
					 && ep.isWinterAllowed()
					 && père.getSession().isWinter())
			{
				Choix			choix;
				TrainService	coursMTR;

				// MTR801 is added only if there is no choice for it or the existing one is neither
				// cancelled nor dropped, it is not in the grid, not exempted, and a next offering
				// exists.
				if (((choix = ep.findChoix("MTR801")) == null
					 || (choix != null
						 && !choix.isCancelled()
						 && !choix.isDropped()))
					&& GrilleCours.findCourseKey("MTR801") == -1
					&& !ep.isExempted("MTR801")
					&& (coursMTR = (new CourseCursor(CourseCatalog.toNumber("MTR801"))).nextCourse(ep)) != null)
				{
					// The block code is recorded before placing the course in the grid.
					ep.addBlockCode("MTR801");
					new MessageCours(parent,
									 sigle, CourseCatalog.getTitleWithCredits(sigle),
									 "PelsaTo vous a automatiquement inscrit au cours MTR801",
									 "puisqu'il n'est offert qu'à la session d'hiver.").setVisible(true);
					if (coursMTR != null
						&& coursMTR.getCode().equalsIgnoreCase("MTR801"))
						soumettreInscription(GrilleCours.indexOfType(CourseCatalog.toNumber(coursMTR.getCode())), coursMTR, true);
					updateTabs();
				}
			}
			else if (sigle != null && sigle.equalsIgnoreCase("MTR801")
					 && ep.getResearchSessions() >= 2
					 && (ep.isSubjectMissing()
						 || !ep.isFirstStatus()))
			{
				new Message(parent,
					 "ATTENTION: INSCRIPTION INTERDITE", "Vous n'avez pas déposé votre Plan d'études ou le formulaire",
					 "d'identification de votre sujet de recherche.",
					 "Contactez votre directeur de recherche ou de programme.", "").setVisible(true);
				inscriptionPermise = false;
			}
			else if (sigle != null
					 && ep.getPartCount() >= 2
					 && !ep.hasCompleted(sigle)
					 && ep.getDerogationLevel(sigle) != 2
					 && (ep.getProfileLevel() != 2
						 || !sigle.equalsIgnoreCase("DGA1031")
						 || ep.getPartCount() >= 4))
			{
				boolean	dejaInscrit = (GrilleCours.findCourseKey(sigle) != -1);
				boolean	inscriptionAutomatique = false;

				if (sigle.equalsIgnoreCase("MTR801")
					&& ep.getResearchSessions() >= 2
					&& (ep.isSubjectMissing()
						|| !ep.isFirstStatus()))
				{
					new Message(parent,
						 "ATTENTION: INSCRIPTION INTERDITE", "Vous n'avez pas déposé votre Plan d'études ",
						 "ou l'identification de votre sujet de recherche ",
						 "(ou les deux). Contactez votre directeur de", "recherche ou de programme.").setVisible(true);
					inscriptionPermise = false;
				}
				else
				{
					// Automatic registration needs the course absent from the grid, not exempted,
					// and an offering found by CourseCursor, which also fills coursOffert.
					if (!dejaInscrit
						&& !ep.isExempted(sigle)
						&& (coursOffert = (new CourseCursor(CourseCatalog.toNumber(sigle))).nextCourse(ep)) != null)
						inscriptionAutomatique = true;
					if (inscriptionAutomatique)
					{
						ep.addBlockCode(sigle);
						new MessageCours(parent,
										 sigle,
										 CourseCatalog.getTitleWithCredits(sigle),
										 sigle+" sera automatiquement inscrit à votre dossier,",
										 "puisqu'il est obligatoire à compter de la seconde session.").setVisible(true);
					}
					// The block code is also recorded when the course was already in the grid.
					if (dejaInscrit
						|| inscriptionAutomatique)
						ep.addBlockCode(sigle);
					// Placement uses coursOffert only when its sigle matches; when the course was
					// already in the grid, coursOffert stays null and nothing is placed.
					if (coursOffert != null
						&& coursOffert.getCode().equalsIgnoreCase(sigle))
						soumettreInscription(GrilleCours.indexOfType(CourseCatalog.toNumber(coursOffert.getCode())), coursOffert, true);

					updateTabs();
				}
			}

			TrainService	coursDGA;

			if (ep.requiresSummarySheet()
				&& sigle.equalsIgnoreCase("DGA1010")
				&& ep.isSubjectMissing()
				&& (coursDGA = ep.trouverTrainService(sigle)) != null
				&& !coursDGA.getSessionLabel().equalsIgnoreCase(père.getCalendrier().getSessionLabel()))
			{
				new Message(parent,
					 "ATTENTION: INSCRIPTION INTERDITE", "Vous n'avez pas déposé votre fiche résumé ",
					 "alors que vous avez suivi le cours DGA1010 ", "Contactez votre directeur de programme ",
					 "et/ou le Bureau du registraire. ").setVisible(true);
				inscriptionPermise = false;
			}
			// Program 309475 is excluded from the synthesis project reminders.
			if (ep.requiresSynthesisProject() && ep.isSubjectMissing()
				&& ep.getCode() != 309475)
			{
				// Thresholds are tested from the highest down, so only one message appears.
				// Example: 30 credits fails the 33 test and shows the 27-credit message.
				if (refDossier.getCurrent().getCumulatedCredits() >= 33)
					new MessageEtendu(parent,
									  "Fiche d'identification de l'activité de synthèse", "Attention",
									  "Vous aurez atteint ou dépassé 33 crédits de cours à la",
									  "prochaine session et vous n'avez toujours pas identifié",
									  "votre sujet et votre directeur de projet.", "",
									  "IL EST URGENT QUE VOUS CONFIRMIEZ CES CHOIX DANS LES", "MEILLEURS DÉLAIS.")
					.setVisible(true);
				else if (refDossier.getCurrent().getCumulatedCredits() >= 27)
					new MessageEtendu(parent,
									  "Fiche d'identification de l'activité de synthèse", "Attention",
									  "Vous aurez atteint ou dépassé 27 crédits de cours à la",
									  "prochaine session et vous n'avez pas identifié votre ", "directeur de projet.",
									  "", "Veuillez confirmer ce choix dans les meilleurs délais, ou",
									  "communiquer avec le directeur de votre programme.").setVisible(true);
				else if (refDossier.getCurrent().getCumulatedCredits() >= 18)
					new MessageEtendu(parent,
									  "Fiche d'identification de l'activité de synthèse", "Attention",
									  "Si vous envisagez faire un projet de 15 crédits, il est",
									  "recommandé d'identifier votre directeur de projet",
									  "avant la période d'inscription de la prochaine session ",
									  "(voir le calendrier universitaire).", "", "").setVisible(true);
			}

			// The test is strict: exactly 9 credits gives no message.
			if (ep.getCode() == 1544
				&& ep.getCumulatedCredits() > 9)
				new Message(parent,
							"ATTENTION", "Vos choix de cours doivent respecter les exigences",
							"de votre concentration tel que décrit à l'annuaire.", "", "").setVisible(true);
		}

		// Outside the profile-level test, but still only while registration or modification is
		// open.
		if (ep.getCode() == 6522
			&& ep.getCumulatedCredits() >= 70
			&& !ep.hasOptionalCourses(2))
			new Message(parent,
						"ATTENTION", "Vous devez obligatoirement suivre au moins",
						"2 cours optionnels siglés AER", "au cours de votre cheminement", "").setVisible(true);
	}

	RegistrationPeriod	calendrier = père.getCalendrier();

	ep.isBachelor();
	ep.isNewStudent();
	// Overrides any "RX" set during automatic cancellation.
	noteAbandon = calendrier.getStatusCode();

	// Inscription automatique aux cours de tutelle linguistique ou de communication
	if ((inscriptionPermise || periodeModif) && !annulationXXPermise
		&& !ep.hasLanguageExemption() && !étudesSupérieures)
	{
		// A non-null tutelage list means language tutelage; otherwise mandatory courses for the
		// session are used instead.
		Vector	coursForcés = ep.getTutelageCourses(père.getSession());
		boolean	enTutelle = false;

		if (coursForcés == null)
			coursForcés = ep.getMandatoryCourses(père.getSession(),
					SessionWatchdog.catalogue(ep.isNewStudent()));
		else
			enTutelle = true;

		// Students registered to an internship get no forced courses, and forced courses are added
		// only while no choices are saved.
		if (coursForcés != null && !inscritÀunStage && !inscritAunStageDeMicroprogramme)
		{
			// The size is taken before inscrireCoursForces, so the message depends on the list as
			// it was first returned.
			int	nombre = coursForcés.size();

			if (!ep.hasChoicesSaved())
			{
				inscrireCoursAutomatiquement(coursForcés);
				if (nombre != 0 && !étudesSupérieures)
				{
					if (enTutelle)
						new Message(parent, "ATTENTION",
									"Vous êtes en tutelle linguistique et, de ce fait,",
									"le système vous a inscrit automatiquement à",
									"FRA100-01. Il vous est seulement permis de changer",
									"de groupe ou de choisir FRA200.").setVisible(true);
					else
					{
						String	coursCommunication;

						// Session codes up to 20232 use the first table of communication courses,
						// later sessions the second.
						if (père.getSession().getValue() <= 20232)
							switch (ep.getCode())
							{
							case 7684:
							case 7884:
							case 8184:
								coursCommunication = "COM129";
								break;
							default:
								coursCommunication = "COM110";
								break;
							}
						else
							switch (ep.getCode())
							{
							case 6720:
							case 7625:
								coursCommunication = "COM127";
								break;
							case 7684:
							case 7884:
							case 8184:
								coursCommunication = "COM130";
								break;
							default:
								coursCommunication = "COM120";
								break;
							}
						new MessageEtendu(parent, coursCommunication, "Méthodes de communication",
										  "D'après le cheminement type de l'annuaire, vous",
										  "auriez dû déjà réussir ou vous inscrire à " + coursCommunication + ".",
										  "Le système vous y a inscrit automatiquement et",
										  "il vous est seulement permis de changer de groupe.", "", "").setVisible(true);
					}
				}
			}
		}
	}

	// Réinscription automatique aux cours échoués
	if (!inscritÀunStage && !inscritAunStageDeMicroprogramme && !annulationXXPermise
		&& (inscriptionPermise || periodeModif) && !ep.hasExemption())
	{
		// Failed courses are re-added when no choices are saved, and again during the modification
		// period even if choices exist.
		Vector	coursÉchoués = ep.getFailedCourses(père.getSession(),
				SessionWatchdog.catalogue(ep.isNewStudent()));

		if (!ep.hasChoicesSaved() || periodeModif)
		{
			// Size before the call; inscrireCoursForces returns the added sigles, and a smaller
			// list afterwards selects the "TROP D'ECHECS" title.
			int		nombre = coursÉchoués.size();
			String	sigles;

			if ((sigles = inscrireCoursAutomatiquement(coursÉchoués)).length() > 0)
			{
				if (nombre != 0 && coursÉchoués.size() != 0)
				{
					String	titre = "ATTENTION";
					String	ligne;

					if (nombre != coursÉchoués.size())
					{
						titre = titre + " : TROP D'ECHECS";
						// A comma in the returned sigles means several courses and selects the
						// plural form.
						ligne = "Le système vous a inscrit automatiquement à certain"
								+ ((sigles.indexOf(",") == -1) ? "" : "s");
					}
					else
						ligne = "Le système vous a inscrit automatiquement au"
								+ ((sigles.indexOf(",") == -1) ? "" : "x");
					new Message(parent, titre, ligne, "cours où vous avez obtenu un échec, soit: ", sigles,
								"Il vous est seulement permis de changer de groupe.").setVisible(true);
				}
				// Marks the parent frame modified so the forced registrations count as unsaved
				// changes.
				père.markInscriptionModified(true);
			}
		}
	}

	if ((inscriptionPermise || periodeModif) && !annulationXXPermise)
	{
		// Internship, pre-S3 credit and course-count limits are checked only while registration or
		// modification is open and XX cancellation is not allowed.
		verifierCoursEnPlusDuStage(false, 0);
		verifierLimiteCreditsAvantStageS3(false, 0, "");
		verifierLimiteCours(false, "");
	}

	// Runs on every display, after all automatic additions, and is followed by message, option and
	// sigle updates, then conflict recomputation on the final grid.
	inscrireCoursObligatoires(true);
	majMessage();
	majOptions();
	majSigles();
	GrilleCours.refreshConflits();
	// Remembers which dossier index this display was built for.
	indiceDossier = refDossier.getCurrentIndex();
	activer();
	updateTabVisibility();

	// Les écouteurs ne sont enregistrés qu'une seule fois
	if (écouteursEnregistrés)
		return;

	écouteursEnregistrés = true;
	BoutonAJOUTER.addActionListener(this);
	BoutonENLEVER.addActionListener(this);
	BoutonIMPRIMER.addActionListener(this);
	BoutonCoursOfferts.addActionListener(this);
	boutonInscrBacMaitrise.addActionListener(this);

	addMouseListener(this);
	lisDesGroupes.addMouseListener(this);
	// Six option components, indices 0 to 5, each get this object as item listener.
	for (int i=0 ; i<6 ; i++)
		options[i].addItemListener(this);

	// Like the listeners, this is reached only on the first display because of the early return
	// above.
	setChampsSiglesEditables(true);
}

/*
 * Runs the registration tab of a student file. When the tab is activated, it registers the student
 * automatically in mandatory courses and in the ATE100, ATE800, PRE815 and PRE816 workshops,
 * checks corequisite pairs and shows dialog messages. Every automatic registration goes through
 * soumettreInscription, which asks the student file ep to accept a group, marks the file modified,
 * logs the entry and marks the course in lch. The flags inscriptionPermise, periodeModif and
 * annulationXXPermise are shared by all checks, and most checks do nothing unless registration or
 * the modification period is open. The limit checks return true when a change must be refused,
 * after showing a message. ep and père must be set before activer runs, because nearly every
 * method uses them.
 */
/*
 * Implements the AWT listener interfaces itself, so setChampsSiglesEditables can attach this
 * instance directly to each code field as its focus and action listener.
 */
    /**
     * Vérifie l'inscription à l'atelier ATE100 et y inscrit
     * automatiquement l'étudiant au besoin.
     */
    private void verifierAtelierATE100() {
        // The check runs if either registration or the modification period is open; it returns
        // only when both are closed.
        if (!inscriptionPermise && !periodeModif) return;
        
        // Certain proof of any one of these three courses, as of session 20232, exempts the
        // student from the workshop entirely.
        boolean bCOM110 = ep.aReussi("COM110", 20232);
        boolean bCOM115 = ep.aReussi("COM115", 20232);
        boolean bCOM129 = ep.aReussi("COM129", 20232);
        
        if (bCOM110 || bCOM115 || bCOM129) return;
        
        // Besides the date rule below, this flag also chooses which of the two messages is shown
        // after auto-registration.
        boolean stg = ep.isInternshipRegistered();
        
        // Avant l'été 2023, on ne le vérifie que pour les stages.
        if (ep.getEndDate().getValue() < 20233 && !stg)
            return;
        
        // If the file holds no ATE100 formation entry, nothing is registered and no message is
        // shown.
        Formation ate100;
        if ((ate100 = ep.getFormation("ATE100")) == null) {
            return;
        }
        
        // Only a student who already has registered credits and does not yet have ATE100 allowed
        // for the selected session is considered.
        if (ep.getCreditCount() > 0
                && !ep.hasCourseAllowed("ATE100", père.getSession())) {
            
            // findCourseKey returns -1 when ATE100 is not yet among the registered courses, so a
            // second registration is never submitted.
            boolean bATE = GrilleCours.findCourseKey("ATE100") != -1;
            
            // The date rule uses the session selected in the parent frame, not the current date of
            // the file used earlier.
            if (père.getSession().getValue() >= 20233 && !bATE) {
                // Trouver le groupe où offrir l'atelier.
                TrainService le_groupe;
                // nextCourse returns the group offered for the workshop; null means none is
                // offered, so the method returns without registering or showing anything.
                if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("ATE100"))
                        .nextCourse(ep)) == null)
                    return;

                // On inscrit automatiquement l'étudiant à ATE100
                ep.addBlockCode("ATE100");
                // The catalogue index passed as _r comes from the found group's code, and force =
                // true makes soumettreInscription log the entry with type 5 instead of 2.
                soumettreInscription(GrilleCours.indexOfType(CourseCatalog.toNumber(
                        le_groupe.getCode())),
                        le_groupe, true);
                if (stg) {
                    new MessageEtendu(parent, "ATE100",
                            CourseCatalog.getTitleWithCredits("ATE100"),
                            "L'atelier ATE100 doit être réussi puisque vous",
                            "avez suivi COM400 à l'hiver 2023 ou l'été 2023.",
                            "",
                            "PelsaTo vous y a automatiquement inscrit.",
                            "",
                            "").setVisible(true);
                }
                else {
                    new MessageEtendu(parent, "ATE100",
                            CourseCatalog.getTitleWithCredits("ATE100"),
                            "L'atelier ATE100 doit être réussi dès la première session",
                            "d'inscription.",
                            "",
                            "PelsaTo vous y a automatiquement inscrit.",
                            "",
                            "").setVisible(true);
                }
            }
        }
    }

    /**
     * Vérifie que deux cours corequis sont suivis en même temps et
     * retire l'inscription de celui qui est seul.
     * 
     * @param sSigleFils Sigle du premier cours
     * @param sSigleParent Sigle du second cours
     */
    private void verifierCoursCorequis(String sSigleFils,
                                       String sSigleParent) {
        // "Allowed" means the course already counts for the selected session, while "registered"
        // means it is in the current registration; the pair is satisfied if both are true on the
        // same side.
        boolean bReussiFils = ep.hasCourseAllowed(
                sSigleFils, père.getSession());
        boolean bReussiMom = ep.hasCourseAllowed(
                sSigleParent, père.getSession());
        boolean bInscritFils = ep.indexOfRegisteredCourse(sSigleFils) != -1;
        boolean bInscritMom = ep.indexOfRegisteredCourse(sSigleParent) != -1;

        // Aucune violation si les deux sont là.
        if ((bReussiFils && bReussiMom)
                || (bInscritFils && bInscritMom))
            return;

        // A registered child whose parent is not allowed is dropped. For example, with COM410
        // registered and LOG410 neither allowed nor registered, COM410 is removed and the message
        // appears. If LOG410 is allowed, COM410 alone is kept.
        if (bInscritFils && !bReussiMom) {
            int index;
            // An index of -1 means the course is not in CoursInscrits, so nothing is removed, but
            // the message below is still shown.
            if ((index = GrilleCours.indexOfType(
                    CourseCatalog.toNumber(sSigleFils))) != -1)
                removeCourse(index, true);

            new MessageEtendu(parent,
                    sSigleFils,
                    CourseCatalog.getTitleWithCredits(sSigleFils),
                    "Le cours " + sSigleFils + " doit être suivi en même temps",
                    "que le cours " + sSigleParent + ".",
                    "",
                    "Votre inscription au cours " + sSigleFils
                            + " n'a pas été sauvegardée.",
                    "",
                    "").setVisible(true);
        }

        // La même chose, mais à l'inverse.
        if (bInscritMom && !bReussiFils) {
            // Same removal for the parent course; both blocks can run in one call when each course
            // is registered without the other being allowed.
            int index;
            if ((index = GrilleCours.indexOfType(
                    CourseCatalog.toNumber(sSigleParent))) != -1)
                removeCourse(index, true);

            new MessageEtendu(parent,
                    sSigleParent,
                    CourseCatalog.getTitleWithCredits(sSigleParent),
                    "Le cours " + sSigleParent
                    + " doit être suivis en même temps",
                    "que le cours " + sSigleFils + ".",
                    "",
                    "Votre inscription au cours " + sSigleParent
                            + " n'a pas été sauvegardée.",
                    "",
                    "").setVisible(true);
        }

    }

    /**
     * Avertit l'étudiant qu'un cours doit être suivi en même temps qu'un autre.
     * 
     * @param sSigleFils Sigle du cours demandé
     * @param sSigleParent Sigle du cours corequis
     */
    private void avertirCoursCorequis(String sSigleFils,
                                      String sSigleParent) {
        // Despite their names, both flags describe sSigleParent, the corequisite, not the
        // requested course.
        boolean bReussiFils, bInscritFils;
        
        bReussiFils = ep.hasCourseAllowed(sSigleParent,
                père.getSession());
        bInscritFils = ep.indexOfRegisteredCourse(sSigleParent) != -1;

        // Aucune violation si le corequis est réussi ou inscrit.
        if (bReussiFils || bInscritFils) {
            return;
        }
        
        new MessageEtendu(parent,
                sSigleFils,
                CourseCatalog.getTitleWithCredits(sSigleFils),
                "Le cours " + sSigleFils
                + " doit être suivi en même temps",
                "que le cours " + sSigleParent + ".",
                "",
                "Veiller à vous inscrire au cours " + sSigleParent
                        + " pour que",
                "votre inscription au cours " + sSigleFils
                        + " soit sauvegardée.",
                "").setVisible(true);
    }

    /**
     * Vérifie l'inscription à l'atelier ATE800 et y inscrit
     * automatiquement l'étudiant au besoin.
     */
    private void verifierAtelierATE800() {
        // Used as a flag: it becomes 1 only for an essay or project path whose current date is at
        // least 20212, and it lets such students through the status test below.
        int iSession = 0;                
        if (!inscriptionPermise && !periodeModif)
            return;
        
        // Program code 845 is excluded from the ATE800 check.
        if (ep.getCode() == 845) return;
        
        Semester session_cours;
        if (ep.estCheminementAvecEssai() || ep.estCheminementAvecProjet()) {
            session_cours = ep.getEndDate();
            iSession = session_cours.getValue() >= 20212 ? 1 : 0;
        }
        
        // The student must be in research, writing or evaluation, or meet the path-and-date
        // condition above; otherwise the method returns.
        if (!(ep.estInscritEnRecherche() || ep.estInscritEnRedaction()
                || ep.estInscritEnEvaluation() || iSession != 0))
            return;
        
        // Rien à faire si l'atelier est réussi ou déjà inscrit.
        if (ep.hasCourseAllowed("ATE800", père.getSession())
                || ep.hasCurrentCourse("ATE800"))
            return;
        
        // Checks whether ATE800 is already in the registered course list, which is separate from
        // the estDejaInscrit test above.
        boolean bInscritATE = GrilleCours.findCourseKey("ATE800") != -1;
        
        // From session 20163, any non-negative session count qualifies; before it, more than one
        // followed session is required. For example, with one session followed, session 20161
        // registers nothing, while 20171 registers the workshop.
        if (((père.getSession().getValue() >= 20163 &&
                ep.getPartCount() >= 0)
                ||
                (père.getSession().getValue() < 20163 &&
                ep.getPartCount() > 1))
            && !bInscritATE) {
            // Trouver le groupe où offrir l'atelier.
            TrainService le_groupe;
            // If no group is offered, the method returns without a message.
            if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("ATE800"))
                    .nextCourse(ep)) == null)
                return;

            // On inscrit automatiquement l'étudiant au cours 
            ep.addBlockCode("ATE800");
            soumettreInscription(GrilleCours.indexOfType(CourseCatalog.toNumber(le_groupe.getCode())),
                    le_groupe, true);
            // Refreshes the code fields so that the forced registration shows at once.
            majSigles();
            new MessageEtendu(parent,
                    "ATE800",
                    CourseCatalog.getTitleWithCredits("ATE800"),
                    "L'atelier ATE800 doit être réussi dès la première session",
                    "d'inscription.",
                    "",
                    "PelsaTo vous y a automatiquement inscrit.",
                    "",
                    "").setVisible(true);
        }
    }

    /**
     * Inscrit automatiquement aux ateliers PRE815 et PRE816 les étudiants
     * des programmes 309490 et 303490 admis à partir de 20251.
     * PRE815 : à partir de 20251, dès la première session.
     * PRE816 : à partir de 20261, dès la deuxième session.
     */
    private void verifierAteliersPRE() {
        if (!inscriptionPermise && !periodeModif)
            return;
        
        // Only program codes 309490 and 303490 are handled, and only for files whose start date is
        // at least 20251 (checked on the next line).
        if (ep.getCode() != 309490
        		&& ep.getCode() != 303490)
            return;
        
        if (ep.getStartDate().getValue() < 20251)
            return;

        //---------------------------- P R E 8 1 5 ----------------------------
        // Rien à faire si l'atelier est réussi ou déjà inscrit.
        if (!ep.hasCourseAllowed("PRE815", père.getSession())
                && !ep.hasCurrentCourse("PRE815")) {
            // Each workshop block is independent: a missing PRE815 group is skipped silently and
            // PRE816 is still examined.
            boolean bInscritATE = GrilleCours.findCourseKey("PRE815") != -1;

            // PRE815 needs at least one followed session, while PRE816 below needs session 20261
            // or later and at least two sessions.
            if (père.getSession().getValue() >= 20251
            		&& ep.getPartCount() > 0
                    && !bInscritATE) {
                // Trouver le groupe où offrir l'atelier.
                TrainService le_groupe;
                if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("PRE815"))
                        .nextCourse(ep)) != null) {
                    // On inscrit automatiquement l'étudiant au cours 
                    ep.addBlockCode("PRE815");
                    soumettreInscription(GrilleCours.indexOfType(CourseCatalog.toNumber(le_groupe.getCode())),
                            le_groupe, true);
                    majSigles();
                    new MessageEtendu(parent,
                            "PRE815",
                            CourseCatalog.getTitleWithCredits("PRE815"),
                            "L'atelier PRE815 doit être réussi dès la première session",
                            "d'inscription.",
                            "",
                            "PelsaTo vous y a automatiquement inscrit.",
                            "",
                            "").setVisible(true);
                }
            }
        }
        
        //---------------------------- P R E 8 1 6 ----------------------------
        if (!ep.hasCourseAllowed("PRE816", père.getSession())
                && !ep.hasCurrentCourse("PRE816")) {
            boolean bInscritATE = GrilleCours.findCourseKey("PRE816") != -1;

            // For example, a student with two followed sessions in session 20261 gets PRE816 if it
            // is neither allowed nor already registered.
            if (père.getSession().getValue() >= 20261  
            		&& ep.getPartCount() >= 2 
                    && !bInscritATE) {
                // Trouver le groupe où offrir l'atelier.
                TrainService le_groupe;
                // Returning here is equivalent to skipping, because PRE816 is the last step of the
                // method.
                if ((le_groupe = new CourseCursor(CourseCatalog.toNumber("PRE816"))
                        .nextCourse(ep)) == null)
                    return;

                // On inscrit automatiquement l'étudiant au cours 
                ep.addBlockCode("PRE816");
                soumettreInscription(GrilleCours.indexOfType(CourseCatalog.toNumber(le_groupe.getCode())),
                        le_groupe, true);
                majSigles();
                new MessageEtendu(parent,
                        "PRE816",
                        CourseCatalog.getTitleWithCredits("PRE816"),
                        "L'atelier PRE816 doit être réussi dès la deuxième session",
                        "d'inscription.",
                        "",
                        "PelsaTo vous y a automatiquement inscrit.",
                        "",
                        "").setVisible(true);
            }
        }

    }

    /**
     * Returns false before session 20133, or when the file is not in good standing and the student
     * is not registered. For example, a student in program 414 who started in 20141, is in good
     * standing and is viewed in session 20151 gets true.
     */
    public final boolean estEligibleAuStage() {
        if (père.getSession().getValue() < 20133
                || (!ep.estEnRegle()
                    && !père.getStudent().isEligible(true)))
            return false;

        // Files started before 20133 are never eligible, whatever their program.
        if (ep.getStartDate().getValue() < 20133)
            return false;

        // Only these five program codes can be eligible.
        return ep.getCode() == 414
                || ep.getCode() == 3114
                || ep.getCode() == 156071
                || ep.getCode() == 309471
                || ep.getCode() == 302971;
    }
    
    /**
     * Inscrit automatiquement aux cours obligatoires de la session courante.
     * 
     * @param bInscription  Mode inscription
     */
    private void inscrireCoursObligatoires(boolean bInscription) {
        int iSession;
        
        Vector v;
        TrainService cursor;
        String sSigle;
        boolean bInsq, bAddDgacNouveau;
        
        if (!inscriptionPermise && !periodeModif)
            return;
        
        // When annulationXXPermise is set, no mandatory course is ever added automatically.
        if (annulationXXPermise)
            return;
        
        v = ep.listSettingKeys();
        cursor = null;
        
        for (int i = 0; i < v.size(); i ++) {
            sSigle = (String)v.elementAt(i);
            iSession = ep.getSettingValue(sSigle);
            int iStatutCours = ep.getStatutCours(sSigle);
            // Courses already marked as processed are skipped, so they are not considered again.
            if (ep.estDejaTraite(sSigle)) {
            	continue;
            }
            // A course is handled only in the exact session number at which it becomes mandatory,
            // and only if its status is not 2.
            if ((ep.getNumeroSession() == iSession)
                    && (iStatutCours != 2)) {
                // DGA1032 exige DGA1031, DGA1033 exige DGA1032.
                if (sSigle.equalsIgnoreCase("DGA1032")
                        && !ep.hasCourseAllowed("DGA1031", père.getSession())) {
                    // This returns from the whole method, not just this course, so mandatory
                    // courses later in the list are not handled during this activation.
                    return;
                }
                if (sSigle.equalsIgnoreCase("DGA1033")
                        && (!ep.hasCourseAllowed("DGA1032", père.getSession()))) {
                    return;
                }
                bAddDgacNouveau = false;
                cursor = null;
                
                // bInsq is true when the course is already registered; in that case no new group
                // is looked up.
                bInsq = GrilleCours.findCourseKey(sSigle) != -1;
                if (!bInsq && ((cursor = new CourseCursor(CourseCatalog.toNumber(sSigle))
                        .nextCourse(ep)) != null))
                    bAddDgacNouveau = true;
                
                // The message is shown only when a group was newly found for a course that was not
                // yet registered.
                if (bAddDgacNouveau) {
                    // Message de soumission automatique au cours
                    new MessageCours(parent,
                            sSigle,
                            CourseCatalog.getTitleWithCredits(sSigle),
                            "PelsaTo vous a automatiquement inscrit au cours "
                            + sSigle,
                            "puisqu'il est obligatoire à compter de la "
                            + "session numéro " + iSession + ".").setVisible(true);
                }
                
                if ((bInsq || bAddDgacNouveau) && (cursor != null)) {
                    // The block code is added before submission, in the same order as the workshop
                    // checks.
                    ep.addBlockCode(sSigle);
                    soumettreInscription(GrilleCours.indexOfType(
                            CourseCatalog.toNumber(cursor.getCode())),
                            cursor, true);
                    majSigles();
                }
            } else if (ep.getNumeroSession() > iSession
                    && iStatutCours == 3) {
                // Interdire si l'étudiant ne s'est pas inscrit dans les délais
                inscriptionPermise = false;
                new MessageCours(parent,
                        sSigle,
                        CourseCatalog.getTitleWithCredits(sSigle),
                        "Inscription interdite car vous ne vous êtes pas inscrit à",
                        "cette activité dans les délais prescrits.").setVisible(true);
            }
        }

    }

    /**
     * Active ou désactive tous les champs de sigles d'un coup.
     * 
     * @param b champs actifs ou non
     */
    private void setChampsSiglesEditables(boolean b) {
        // Without permission, the fields are always disabled, whatever the caller asks for.
        if (!inscriptionPermise) b = false;

        for (int i = 0; i < 10; i++) {
            if (b) {
                // Enabling attaches this object as a focus and action listener. Disabling detaches
                // it, so disabled fields send no events here.
                siglesÉtudSup[i].addFocusListener(this);
                siglesÉtudSup[i].addActionListener(this);

                siglesÉtudSup[i].setEditable(true);
                siglesÉtudSup[i].setEnabled(true);
            } else {
                siglesÉtudSup[i].removeFocusListener(this);
                siglesÉtudSup[i].removeActionListener(this);

                siglesÉtudSup[i].setEditable(false);
                siglesÉtudSup[i].setEnabled(false);
            }
        }
    }
    
    /**
     * L'inscription au stage limite le nombre de cours (ou de crédits aux
     * études supérieures) permis en plus du stage.
     */
    private boolean verifierCoursEnPlusDuStage(boolean bAjout,
                                               int iNouveauCoursCred) {
        int iNbCours;
        
        // Returns true only when the change must be refused; without any internship registration,
        // there is never a limit.
        if (!inscritÀunStage && !inscritAunStageDeMicroprogramme)
            return false;
        
        // In graduate studies the limit is on credits. For example, 6 registered credits plus a
        // 3-credit course gives 9, which is over 7, so the course is refused.
        if (étudesSupérieures) {
            if ((ep.getCreditCount()
                    + iNouveauCoursCred) > 7) {
                new Message(parent,
                        "INSCRIPTION REFUSÉE À CE COURS",
                        "Vous seriez inscrit à trop de crédits ("
                        + (ep.getCreditCount()
                                + iNouveauCoursCred - 3) + ") en plus de votre",
                        "stage.",
                        "Le règlement n'autorise l'inscription qu'à un maximum de 4",
                        " crédits en plus du stage.").setVisible(true);
                return true;
            }
        } else {
            // Le stage de microprogramme compte comme un cours de plus.
            if (inscritAunStageDeMicroprogramme) {
                // The microprogram internship adds one to the course count before the thresholds
                // are compared.
                iNbCours = ep.getCourseCount() + 1;
            } else {
                iNbCours = ep.getCourseCount();
            }
            
            // When checking the current file, up to 2 counted courses pass; when adding, 2 is
            // already refused. For example, a count of 2 on addition shows the message without a
            // cancel line.
            if (iNbCours > 2 && !bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous êtes inscrit à " + (iNbCours - 1) +
                                " cours en plus de votre stage.",
                        "Le règlement n'autorise l'inscription qu'à un seul cours.",
                        "S.V.P. Annulez " + (iNbCours - 2) +
                                " cours pour régulariser votre dossier.",
                        "").setVisible(true);
                return true;
            }
            
            if (iNbCours >= 2 && bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous seriez inscrit à " + iNbCours
                                + " cours en plus du stage. Le règlement",
                        "n'autorise l'inscription qu'à un seul cours.",
                        (iNbCours == 2 ? ""
                                :
                                "S.V.P. Annulez "+(iNbCours - 2)+" cours pour régulariser votre dossier."),
                        "=====>  Ajout de cours refusé.").setVisible(true);
                return true;
            }

        }
        return false;
    }
    
    private boolean verifierLimiteCreditsAvantStageS3(boolean bAjout,
                                                         int iNouveauCoursCred,
                                                         String sNouveauCours) {
        // There is no limit for a student registered in either internship, or when getTimeSlot
        // returns true.
        if (inscritÀunStage || inscritAunStageDeMicroprogramme) return false;
        if (ep.getTimeSlot()) return false;
        
        int iLimiteCoursCheminement = père.getProgramLimit();
        // The total combines counted credits and header credits.
        int iTotalCreditsAuDossier = ep.getCumulativeCredits(true)
                + ep.getHeaderCredits();
        
        if (bAjout) {
            // On addition, the new course's credits are added and the credits ep reports for that
            // same code are subtracted.
            iTotalCreditsAuDossier = ep.getCumulativeCredits(true)
                    + ep.getHeaderCredits() + iNouveauCoursCred
                    - ep.getCreditsCours(sNouveauCours);
        }
        
        // This stays 0, which means no check, unless the total exceeds the program limit and S3 is
        // not done (or, for four-internship programs, neither S3 nor S4). For example, with a
        // limit of 60, a total of 63 and S3 not done, it becomes 60.
        int iLimiteCoursByHeader = 0;
        
        ControleList controles = père.getConsultationButton();
        
        // La limite ne s'applique que si le stage S3 (ou S4) n'est pas fait.
        if (iTotalCreditsAuDossier > iLimiteCoursCheminement) {
            if (ep.isOptional()) {
                if (!ep.hasStageRegistered(3, controles)
                        && !ep.hasStageRegistered(4, controles)) {
                    iLimiteCoursByHeader = iLimiteCoursCheminement;
                }
            } else {
                if (!ep.hasStageRegistered(3, controles)) {
                    iLimiteCoursByHeader = iLimiteCoursCheminement;
                }
            }
        }

        if (iLimiteCoursByHeader == 0) return false;
        
        // When not adding, the total is recomputed and a message is shown only at or above the
        // limit, but the method returns true either way.
        if (!bAjout) {
            iTotalCreditsAuDossier = ep.getCumulativeCredits(true)
                    + ep.getHeaderCredits()
                    - ep.getCreditsCours("");
            if (iTotalCreditsAuDossier >= iLimiteCoursCheminement) {
                new Message(parent,
                        "TROP DE CRÉDITS AVANT LE STAGE S3",
                        iTotalCreditsAuDossier + " crédits potentiels au dossier alors que le maximum",
                        "autorisé n'est que de " + iLimiteCoursCheminement + " avant de vous inscrire au stage S3.",
                        "S.V.P. Annulez " + (iTotalCreditsAuDossier
                                - iLimiteCoursByHeader) + " crédits pour régulariser votre dossier.",
                        "").setVisible(true);
            }
            return true;
        } else {
            // On addition, the message is always shown; only a student is refused, and any other
            // user falls through to false.
            new Message(parent,
                    "TROP DE CRÉDITS AVANT STAGE S3",
                    "Vous obtiendriez " + iTotalCreditsAuDossier + " crédits potentiels avec cet ajout alors que",
                    "le maximum est de " + iLimiteCoursByHeader + " avant le stage S3.",
                    (iTotalCreditsAuDossier - iNouveauCoursCred
                            <= iLimiteCoursByHeader ? ""
                            :
                            "S.V.P. Annulez "+(iTotalCreditsAuDossier
                                    - iNouveauCoursCred-iLimiteCoursByHeader)+" crédits pour régulariser votre dossier."),
                    estÉtudiant
                            ? "=====>  Ajout de cours refusé."
                            :
                            "=====>  Ajout de cours accepté pour les agent(e)s." ).setVisible(true);
            if (estÉtudiant) return true;
        }

        return false;
    }
    
    /**
     * Examine la limite de cours au dossier.
     * 
     * @param bAjout Dans le but d'ajouter
     * @param sNouveauSigle Sigle du cours à ajouter
     */
    private boolean verifierLimiteCours(boolean bAjout, String sNouveauSigle) {
        // The course limit applies only to registration type 2, and only when the parameters do
        // not waive it.
        if (ep.getTypeInscription() == 2
        		&& !père.getUser().hasExtraAccess()) {
            // The count includes the course being considered. PRE811, PRE815 and ATE800 each
            // remove one, whether already registered or being added. For example, 4 registered
            // courses including ATE800, plus PRE815 being added, gives 4 + 1 − 1 − 1 = 3, which is
            // accepted.
            int iNbCours = ep.getCourseCount() + 1;
            
            // PRE811, PRE815 et ATE800 ne comptent pas dans la limite.
            if ((ep.indexOfRegisteredCourse("PRE811") != -1)
                    || (bAjout && sNouveauSigle.equalsIgnoreCase("PRE811")))
                iNbCours--;
            if ((ep.indexOfRegisteredCourse("PRE815") != -1)
                    || (bAjout && sNouveauSigle.equalsIgnoreCase("PRE815")))
                iNbCours--;
            if ((ep.indexOfRegisteredCourse("ATE800") != -1)
                    || (bAjout && sNouveauSigle.equalsIgnoreCase("ATE800")))
                iNbCours--;
            
            // When checking the current file, more than 5 is refused; when adding, 5 or more is
            // refused.
            if ((iNbCours > 5) && !bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous êtes inscrit à " + (iNbCours - 1) + " cours.",
                        "Le règlement n'autorise l'inscription qu'à 4 cours.",
                        "S.V.P. Annulez " + (iNbCours - 5) +
                                " cours pour régulariser votre dossier.",
                        "").setVisible(true);
                return true;
            }
            
            if (iNbCours >= 5 && bAjout) {
                new Message(parent,
                        "TROP DE COURS",
                        "Vous seriez inscrit à " + iNbCours + " cours. ",
                        "Le règlement n'autorise l'inscription qu'à 4 cours.",
                        (iNbCours == 5 ? ""
                                : "S.V.P. Annulez " + (iNbCours - 5) +
                                        " cours pour régulariser votre dossier."),
                        "=====>  Ajout de cours refusé.").setVisible(true);
                return true;
            }

        }
        return false;
    }
    
    /**
     * Inscrit les cours de la liste qui ne sont ni réussis ni déjà inscrits.
     * <br>Les cours pour lesquels aucun groupe n'est offert sont retirés
     * de la liste.
     * 
     * @param v Liste de CourseCursor
     * @return les sigles inscrits, séparés par des virgules
     */
    private String inscrireCoursAutomatiquement(Vector v) {
        String s = "";
        // An empty list returns an empty string without any registration.
        if (v.isEmpty()) return s;
        
        int size = v.size();
        String sTemp;
        TrainService le_groupe;
        Formation f;
        
        CourseCursor cc;
        // The loop is bounded by size, which shrinks each time an entry is removed.
        for (int i = 0; i < size && v.size() > 0; i++) {
            cc = (CourseCursor)v.elementAt(i);
            sTemp = CourseCatalog.toCode(cc.courseIndex);
            // Pas d'inscription aux cours réussis.
            if (ep.aReussi(sTemp, père.getSession().getValue()))
                continue;

            // Ne pas les inscrire s'ils sont déjà inscrits.
            if (GrilleCours.findCourseKey(sTemp) != -1)
                continue;

            // For program codes 4563 and 4567, a course whose formation is marked as passed is
            // also skipped.
            if (ep.getCode() == 4563 || ep.getCode() == 4567) {
                if ((f = ep.getFormation(sTemp)) != null)
                    if (f.estReussie()) continue;
            }
            
            // When no group is offered, the entry is removed and i is decremented, so the element
            // that moved into slot i is examined on the next pass.
            if ((le_groupe = ((CourseCursor)v.elementAt(i)).nextCourse(ep)) == null) {
                // Aucun groupe n'est offert pour ce cours,
                // donc, on le retire de la liste...
                v.removeElementAt(i);
                size--;
                i--;
            } else {
                soumettreInscription(GrilleCours.indexOfType(
                        CourseCatalog.toNumber(le_groupe.getCode())),
                        le_groupe, true);
                // Each registered code is followed by a comma, including the last one; for
                // example, "LOG100,LOG120,".
                s += CourseCatalog.toCode(((CourseCursor)v.elementAt(i)).courseIndex) + ",";
            }
        }
        return s;
    }

    /**
     * Inscrit un groupe-cours au dossier, journalise l'inscription et
     * met à jour la liste des cours.
     * <br><em>Ne fait rien si le groupe est absent ou si le dossier
     * refuse l'inscription.</em>
     * 
     * @param _r   Indice du groupe dans le catalogue
     * @param _g   Groupe-cours à inscrire
     * @param force inscription forcée par PelsaTo
     */
    private void soumettreInscription(int _r, TrainService _g,
                                      boolean force) {
        if (_g == null) {
            mettreHorsProgramme = false;
            return;
        }
        
        CatalogueReleves.getGroupe(_r);
        // A refused group leaves the file unmodified and unlogged.
        if (!ep.accepteInscription(_g)) {
            mettreHorsProgramme = false;
            return;
        }
        
        // The file is marked as modified before logging, so the change is recorded even when lch
        // is null.
        parent.markInscriptionModified(true);
        
        // The log type is 5 for a forced registration and 2 otherwise; the logged group is the
        // catalogue entry at _r.
        refDossier.recordJournal(new LogEntry(
                ep.getCode(),
                père.getCalendrier(),
                (force ? 5 : 2),
                CatalogueReleves.getGroupe(_r)));
        
        if (lch == null) return;
        
        lch.setPastilleState(CatalogueReleves.getGroupe(_r).getCode(), true);
    }

    public final void activer() {
        // && binds tighter than ||, so the method returns either for a cancellation case with a
        // user who is neither agent nor administrator, or for any read-only consultation.
        if (annulationXXPermise && !acces.getAuthentification().isPreposed()
                && !acces.getAuthentification().isProgrammer()
                || acces.getAuthentification().isManager()) {
            return;
        }
        
        // Graduate students with no courses and no continuous, research, writing or evaluation
        // status get a reminder.
        if (étudesSupérieures && (inscriptionPermise || periodeModif)
                && !ep.estInscritEnContinu() && !ep.estInscritEnRecherche()
                && !ep.estInscritEnRedaction() && !ep.estInscritEnEvaluation()
                && ep.getCourseCount() == 0) {
            new Message(parent,
                    "INSCRIPTION OBLIGATOIRE",
                    "À la maîtrise avec mémoire et au doctorat vous avez l'obligation",
                    "de vous inscrire en continu à chacune des sessions .",
                    "N'oubliez pas de vous inscrire ou de prendre arrangement avec",
                    "le Bureau du registraire, sinon votre dossier sera fermé.").setVisible(true);
        }
        
        // Mandatory courses come first, because they can clear inscriptionPermise, which the
        // workshop checks then read. The corequisite checks run last, so they see every automatic
        // registration made above.
        inscrireCoursObligatoires(true);
        verifierAtelierATE100();
        verifierAtelierATE800();
        verifierAteliersPRE();
        
        // Cours corequis selon le programme
        if (inscriptionPermise || periodeModif) {
            // Each program code has its own corequisite pairs; program 6599 is checked for two
            // pairs.
            if (ep.getCode() == 7084) {
                verifierCoursCorequis("COM410", "LOG410");
            }
            if (ep.getCode() == 7086) {
                verifierCoursCorequis("COM210", "GTI210");
            }
            if (ep.getCode() == 6522) {
                verifierCoursCorequis("COM140", "AER140");
            }
            if (ep.getCode() == 6599) {
                verifierCoursCorequis("DSN110", "DSN120");
                verifierCoursCorequis("DSN210", "DSN220");
            }
        }
        // Activation always ends by showing the first tab.
        setCurrentTab(0);
    }

    /**
     * Avertit l'étudiant qu'il approche de la limite de crédits sans
     * avoir planifié son prochain stage.
     */
    private synchronized void avertirStageUrgent() {
        // The warning is considered only when registration is open and the file has mandatory
        // internships.
        if (inscriptionPermise && ep.isCoop()) {
            ControleList controles = père.getConsultationButton();
            // Only credits inside the program count: credits obtained minus credits outside the
            // program.
            int iCredits = ep.getHeaderCredits() - ep.getCreditsHorsProgramme();
            
            // Stages S1 à S4 faits ou non
            boolean[] stagesFaits = {true, true, true, true};
            stagesFaits[2] = ep.hasStageRegistered(3, controles);
            // In four-internship programs, S4 counts as done when S3 is; S2 and S1 are examined
            // only if neither is done.
            if (ep.isOptional()) {
                if (stagesFaits[2]) {
                    stagesFaits[3] = true;
                } else {
                    stagesFaits[3] = ep.hasStageRegistered(4, controles);
                }
                if (!stagesFaits[2] && !stagesFaits[3]) {
                    stagesFaits[1] = ep.hasStageRegistered(2, controles);
                    if (!stagesFaits[1]) {
                        stagesFaits[0] = ep.hasStageRegistered(1, controles);
                    }
                }
            } else if (!stagesFaits[2]) {
                // Without a fourth internship, S4 is treated as not done when S3 is not done.
                stagesFaits[3] = false;
                stagesFaits[1] = ep.hasStageRegistered(2, controles);
                if (!stagesFaits[1]) {
                    stagesFaits[0] = ep.hasStageRegistered(1, controles);
                }
            }
            
            String sStage = "";
            // Programs with S2 only use their own threshold, and program 6646 has a separate
            // value.
            if (ep.hasReducedStages()) {
                int iLimite = FrameDossier.s2CreditsMin;
                if (ep.getCode() == 6646) {
                    iLimite = FrameDossier.s2CreditsMin;
                }
                if (iCredits >= iLimite && !stagesFaits[1]) {
                    sStage = "S2";
                }
            } else {
                int iLimiteS1 = ep.usesAltThresholds() ? FrameDossier.s1CreditsAlt
                        : FrameDossier.s1Credits;
                int iLimiteS2 = ep.usesAltThresholds() ? FrameDossier.s2CreditsAlt
                        : FrameDossier.s2Credits;
                int iLimiteS3 = ep.usesAltThresholds() ? FrameDossier.s3CreditsAlt
                        : FrameDossier.s3Credits;
                // The first threshold reached by an undone internship wins, in the order S1, S2,
                // S3, so only one internship is named in the message.
                if (iCredits >= iLimiteS1 && !stagesFaits[0]) {
                    sStage = "S1";
                } else if (iCredits >= iLimiteS2 && !stagesFaits[1]) {
                    sStage = "S2";
                } else if (iCredits >= iLimiteS3 && !stagesFaits[2] && !stagesFaits[3]) {
                    sStage = "S3";
                }
            }
            
            if (!sStage.isEmpty()) {
                new Message(parent,
                        "Stage " + sStage,
                        "Il devient URGENT de planifier votre stage " + sStage + " car vous",
                        "atteindrez bientôt la limite maximale de crédits.",
                        "",
                        "").setVisible(true);
            }
        }
    }

/*
 * Adds and removes course groups in a student's schedule for the registration tab. addCourse takes
 * the group at a position in CatalogueReleves and runs a chain of blocking checks and warning
 * dialogs. It may first remove a group of the same course that is already scheduled, then builds a
 * CourseRecord, passes it to Horaire.registerCourse and reacts to the returned error code.
 * removeCourse undoes a placement through Horaire.removeCourse and, when asked, marks the
 * inscription modified and publishes a ChangeEvent to other views. The two methods share the
 * one-shot flags changementDeGroupeEnCours and marquerPourErreur, which carry context from one
 * call to the next and are reset once read.
 */
/*
 * The class is its own listener for action, focus, item and mouse events, and shares the repaint,
 * focus and parent members of its tab base class.
 */
	/**
	 * Removes the group at pos after cohort, repeated-abandon and pending-course checks; notifier
	 * false skips the modified mark, the change event and the pastille update.
	 */
	private void removeCourse(final int pos, final boolean notifier) {
		// Copied to a local and cleared at once, so the swap context applies to this call only,
		// even when an early return follows.
		final boolean changementDeGroupeEnCours = this.changementDeGroupeEnCours;
		this.changementDeGroupeEnCours = false; // reset

		ActivityGroup c = null;
		// Local copy, so the " E" substitution below affects only this call and not the field.
		String noteAbandon = this.noteAbandon;
		TrainService r = null;
		final StudentRecord dossier = this.ep;

		// When no group exists at pos, all checks are skipped and r stays null when
		// Horaire.removeCourse is called.
		if ((c = CatalogueReleves.getGroupe(pos)) != null) {
			if (!isAccessibleGroup(c)) {
				String s = c.getCode();
				new Message(this.parent, s + ": " + CourseCatalog.getTitleWithCredits(s),
						"Ce cours a été enregistré dans une cohorte différente ", "de la votre.",
						"Vous devez vous présenter à votre département pour en", "modifier l'inscription.")
								.setVisible(true);
				return;
			}

			// The warning appears only when the course has no inactive record, the note is exactly
			// "XX" and no swap is running; the note then becomes " E" for the record lookup below.
			if (dossier.hasInactiveCourse(c.getCode()) || (!noteAbandon.equals("XX") || changementDeGroupeEnCours)) {
				// ok
			} else {
				new Message(this.parent, c.getCode() + ": " + CourseCatalog.getTitleWithCredits(c.getCode()),
						"Attention,", "Vous avez déjà abandonné ce cours à au moins",
						"deux reprises. Tout nouvel abandon sera", " désormais considéré comme un échec.")
								.setVisible(true);
				noteAbandon = " E";
			}

			// Record looked up with the possibly changed note; it feeds both the pending check and
			// Horaire.removeCourse.
			r = refDossier.getCurrent().getRecord(c.getCode(), noteAbandon);
			// A pending course can be removed only by an advisor or during a group swap; anyone
			// else stops here with the schedule unchanged.
			if (!this.père.getUser().isPreposed() && r != null && r.isPending() && !changementDeGroupeEnCours) {
				new Message(this.parent, r.getCode() + ": " + 
						CourseCatalog.getTitleWithCredits(r.getCode()),
						"Il est interdit de supprimer un cours d'appoint à l'aide de",
						"PelsaTo.", "Vous devez communiquer avec l'agent de gestion des études",
						"responsable de votre département.").setVisible(true);
				return;
			}

		}

		// The returned reservation carries a comment only when there is something to log.
		Reservation y = GrilleCours.removeCours(pos,
				Cheminement.getCodeCohorte(), r, dossier.getName());

		// A non-null comment is published as a type-8 change event naming the course, the group
		// and the comment.
		if (y.comment != null) {
			refDossier.recordJournal(new LogEntry(ep.getCode(), père.getCalendrier(),
					8, 
					" : enleverUnCours " + r.getCode() + "-" + r.getGroupLabel() + y.comment));
		}
		repaint();

		if (!notifier) {
			// addCourse() calls removeCourse() without notification when
			// swapping groups or undoing a failed registration.
			return;
		}
		// The modified mark is set before the event is published; the event type is 4 when the
		// note is "RX" and 3 otherwise, and it carries the group found again at pos.
		this.parent.markInscriptionModified(true);
		dossier.retirerInscription(r);
		// Notify the other views.
		refDossier.recordJournal(new LogEntry(ep.getCode(), père.getCalendrier(),
				noteAbandon.equals("RX") ? 4 : 3,
				CatalogueReleves.getGroupe(pos)));
		if (this.lch == null) {
			return;
		}
		// Looks the sigle up again by pos and turns its pastille off in the course list.
		this.lch.setPastilleState(CatalogueReleves.getGroupe(pos).getCode(), false);
	}

	/**
	 * Adds the group at pos, possibly replacing another group of the same course; notifier is
	 * passed on to Horaire.registerCourse, and it is false when addCourse re-adds a replaced group
	 * after a failure.
	 */
	private void addCourse(final int pos, final boolean notifier) {
		ActivityGroup selectedCourse = CatalogueReleves.getGroupe(pos);
		// An empty position is ignored without a message.
		if (selectedCourse == null) {
			return;
		}
		final String sigle = selectedCourse.getCode();
		if (!isAccessibleGroup(selectedCourse)) {
			new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
					"Ce cours a été enregistré dans une cohorte différente ", "de la votre.",
					"Vous devez vous présenter à votre département pour en", "savoir davantage.").setVisible(true);
			return;
		}

		// check if we replace a course already in the schedule.
		int replaceIndex = GrilleCours.findCourseKey(selectedCourse.getCode());
		// replaceIndex -1 from findCourseKey means no scheduled group shares the category code, so
		// this is a plain addition.
		ActivityGroup replacedCourse = null;
		boolean replaceIsInscriptionPending = false;
		// For a replacement, the pending flag of the old registration is found here and later
		// copied to the new record.
		if (replaceIndex != -1) {

			replacedCourse = CatalogueReleves.getGroupe(replaceIndex);
			// in that case, check whether the replaced course is still pending.
			boolean isInscription = false;

			String siglePanneau = selectedCourse.getCode();
			String groupePanneau = CatalogueReleves.getGroupe(replaceIndex).getNumberText();

			StudentRecord leDossier = this.ep;
			Vector<?> leVecteurDesCours = leDossier.getRegisteredCourses();

			// The match uses the selected sigle with the replaced group's number, ignoring case;
			// the first match wins, and no match leaves the flag false.
			for (int i = 0; i < leVecteurDesCours.size(); i++) {
				TrainService leCours = (TrainService) leVecteurDesCours.elementAt(i);
				if (siglePanneau.equalsIgnoreCase(leCours.getCode())
						&& groupePanneau.equalsIgnoreCase(leCours.getGroupLabel())) {
					isInscription = leCours.isPending();
					break;
				}
			}

			replaceIsInscriptionPending = isInscription;
		} else {
			// Only plain additions are checked against the internship, credit-before-S3 and
			// course-count limits, and any true result aborts the addition.
			if (verifierCoursEnPlusDuStage(true, CourseCatalog.getCredits(sigle))) {
				return;
			}
			if (verifierLimiteCreditsAvantStageS3(true, CourseCatalog.getCredits(sigle), sigle)) {
				return;
			}
			if (verifierLimiteCours(true, sigle)) {
				return;
			}
		}

		// Avertissement de co-requis selon le programme de l'étudiant.

		final String leSigle = selectedCourse.getCode();
		// Co-requisite warnings for fixed program codes; they only inform and never stop the
		// addition.
		final boolean testPast = this.ep.getName().equalsIgnoreCase("7084");
		final boolean testMint = this.ep.getName().equalsIgnoreCase("7086");
		final boolean testBec = this.ep.getName().equalsIgnoreCase("6522");
		final boolean testIngTech = this.ep.getName().equalsIgnoreCase("6599");

		if (testPast) {
			if (leSigle.equalsIgnoreCase("COM410")) {
				avertirCoursCorequis("COM410", "LOG410");
			} else if (leSigle.equalsIgnoreCase("LOG410")) {
				avertirCoursCorequis("LOG410", "COM410");
			}
		}

		if (testMint) {
			if (leSigle.equalsIgnoreCase("COM210")) {
				avertirCoursCorequis("COM210", "GTI210");
			} else if (leSigle.equalsIgnoreCase("GTI210")) {
				avertirCoursCorequis("GTI210", "COM210");
			}
		}

		if (testBec) {
			if (leSigle.equalsIgnoreCase("COM140")) {
				avertirCoursCorequis("COM140", "AER140");
			} else if (leSigle.equalsIgnoreCase("AER140")) {
				avertirCoursCorequis("AER140", "COM140");
			}
		}

		if (testIngTech) {
			if (leSigle.equalsIgnoreCase("DSN110")) {
				avertirCoursCorequis("DSN110", "DSN120");
			} else if (leSigle.equalsIgnoreCase("DSN120")) {
				avertirCoursCorequis("DSN120", "DSN110");
			}

			if (leSigle.equalsIgnoreCase("DSN210")) {
				avertirCoursCorequis("DSN210", "DSN220");
			} else if (leSigle.equalsIgnoreCase("DSN220")) {
				avertirCoursCorequis("DSN220", "DSN210");
			}
		}

		// Cours intensifs dont l'inscription passe par l'agente de gestion des études
		final String s4[] = { "MAT144", "PHY144", "INF111" };
		// A course from s4 taken in a group from s5 shows a dialog, and the addition then
		// continues.
		final String s5[] = { "80", "81", "82" };

		final Set<String> listeCoursSpeciaux = new HashSet<>(Arrays.asList(s4));
		final Set<String> listeGroupesSpeciaux = new HashSet<>(Arrays.asList(s5));

		if (listeCoursSpeciaux.contains(sigle.toUpperCase()) && listeGroupesSpeciaux.contains(selectedCourse.getNumberText())) {
			new MessageEtendu(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
					"Pour vous inscrire à ce cours intensif,", "vous devez effectuer l'inscription par",
					"l'intermédiaire de votre agente de gestion", "des études de votre département.", "", "").setVisible(true);
		}

		// For GOL401 in program 7495, the dialog text depends on whether the profile is P; nothing
		// is blocked.
		if (sigle.equalsIgnoreCase("GOL401") && this.ep.getName().equalsIgnoreCase("7495")) {
			if (this.ep.getProfile().equalsIgnoreCase("P")) {
				String message = "Vous pouvez suivre le cours GOL401 comme cours optionnel\n(concentration Services).";
				String title = "À propos du GOL401, programme 7495, profil P";
				JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE);
			} else {
				String message = "Si vous n'avez pas déjà réussi GOL102, vous devez\nréussir GOL401 comme cours de profil d'accueil.\n\n"
						+ "Si vous avez déjà réussi GOL102, vous n'avez  pas à\nréussir GOL401 comme cours de profil d'accueil mais\nvous pouvez le suivre comme cours optionnel\n(concentration Services).";
				String title = "À propos du GOL401, programme 7495, Profil " + this.ep.getProfile();
				JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE);
			}
		}

		// Only one of these exclusive branches applies: the first three stop with a message, and
		// the last checks for a cancellation reason.
		if (this.periodeModif
				&& (selectedCourse.getCode().equalsIgnoreCase("LOG795")
						|| selectedCourse.getCode().equalsIgnoreCase("GTI795")
						|| selectedCourse.getCode().equalsIgnoreCase("ELE795"))) {
			new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
					"À cette période de la session, la seule modification",
					"possible à votre horaire pour ce cours est l'annulation.",
					"Veuillez communiquer avec votre agente de gestion des", "études pour plus de détails.")
			.setVisible(true);

			return;

		} else if (this.periodeModif && selectedCourse.isCompatibleWith(replacedCourse) && this.estÉtudiant
				&& this.ep.isModificationAllowed()) {
			new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
					"En période de modification de choix de cours, vous ne",
					"pouvez pas changer pour un groupe avec le même horaire.", "", "").setVisible(true);
			return;
		} else if (TrainService.isActivityCode(sigle)) {
			new MessageCours(
					this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
					"Cette opération doit être effectuée via l'adresse suivante:", "www.crepuq.qc.ca")
			.setVisible(true);
			return;
		} else if (this.periodeModif) {
			// Scans from the last course backward and takes the first cancelled record of this
			// sigle whose status matches the current session; its code4 becomes the reason.
			String strRaisonAnnulation = "";
			// Récupérer la raison d'annulation du cours s'il a été annulé
			StudentRecord s = this.ep;
			String siglePanneau = sigle;
			StudentRecord leDossier = s;
			for (int i = leDossier.courseCount() - 1; i >= 0; i--) {
				TrainService c = leDossier.getTrainService(i);
				if (c.getSession().isSameAs(acces.getSession()) && 
						c.isCancelled() && c.getCode().equals(siglePanneau)) {
					strRaisonAnnulation = c.getGrade();
					break;
				}
			}
			// Un cours annulé par l'École ne peut pas être repris
			if (strRaisonAnnulation.length() > 0) {
				new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
						"Vous ne pouvez pas vous ré-inscrire à ce cours, car l'École",
						"l'a annulé avec la note \"" + strRaisonAnnulation + "\".",
						"Veuillez communiquer avec l'agente de gestion des études",
						"de votre département pour plus d'informations.").setVisible(true);
				return;

			}
		}

		// The rules below apply only when the session value is at least 20171 and the program is
		// 7684 or 8184.
		if (this.père.getSession().getValue() >= 20171
				&& (this.ep.getName().equalsIgnoreCase("7684")
						|| this.ep.getName().equalsIgnoreCase("8184"))) {
			if (selectedCourse.getCode().equalsIgnoreCase("ATE029")) {
				// An empty profile is blocked like profile B; for any other profile, non-advisors
				// are blocked when the calendar reports isOpen(4) false.
				if (this.ep.getProfile().equalsIgnoreCase("B") || this.ep.getProfile().equalsIgnoreCase("")) {
					new MessageCours(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
							"Vous ne pouvez pas vous inscrire à ce cours, car ",
							"il ne fait pas partie de votre profil.").setVisible(true);
					return;
				} else if (!this.père.getCalendrier().isNearStart(4)
						&& !(this.père.getUser().isPreposed())) {
					new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
							"Vous ne pouvez pas vous inscrire a ATE029.", "",
							"Les inscriptions pour le cours ATE029 se ferme 4 jours", "avant la fin de la période d'inscrition.").setVisible(true);
					return;
				}
			}

			// Reaches the ATE029 prerequisite only for a profile other than B that is profile A or
			// has an active "ME" instructor link, and only without permission K.
			if (selectedCourse.getCode().equalsIgnoreCase("MEC129")
					|| selectedCourse.getCode().equalsIgnoreCase("COM129")
					|| selectedCourse.getCode().equalsIgnoreCase("COM130")) {
				if (!this.ep.getProfile().equalsIgnoreCase("B")) {
					if (this.ep.getProfile().equalsIgnoreCase("A") || this.ep.hasActiveInstructorLink("ME")) {
						if (!refDossier.isFlagSet("K")) {
							// Example: a ready session, no ATE029 allowance, no MEC129 already
							// registered and no demo mode gives erreur true and blocks; an
							// existing MEC129 registration lets the course through.
							boolean cours_autorise = this.ep.hasCourseAllowed("ATE029", this.père.getSession());

							// Avertir si l'étudiant ne peut plus ajouter le cours
							boolean erreur = 
									acces.sessionPrete()
									&& !cours_autorise
									&& this.ep.indexOfRegisteredCourse("MEC129") == -1
									&& !acces.isModeDemo();

							if (erreur) {
								new MessageCours(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
										"Il est maintenant interdit de vous inscrire à ce cours ",
										"pendant la période de modification de choix de cours.").setVisible(true);
								return;
							}

							// Without ATE029 in the schedule and without an allowance, the student
							// is sent to the workshop first; the course names in the message
							// depend on the session value being at most 20232.
							final boolean atelierDevie = this.ep.indexOfRegisteredCourse("ATE029") != -1;
							if (!atelierDevie && !cours_autorise) {
								new MessageCours(this.parent, sigle, CourseCatalog.getTitleWithCredits(sigle),
										"Inscrivez vous à l'atelier ATE029 avant d'ajouter",
										this.père.getSession().getValue() <= 20232 ? "MEC129 et COM129 à votre horaire." : "MEC129 et COM130 à votre horaire.").setVisible(true);
								return;
							}
						}
					}
				}
			}
		}

		// Warns only when the course has no inactive record, is not already registered and no swap
		// is running; the addition continues either way.
		if (this.ep.hasInactiveCourse(sigle) || (this.ep.indexOfRegisteredCourse(sigle) != -1)
				|| changementDeGroupeEnCours) { // gestion des cours deja
												// abandonnés.
			// ok.
		} else {
			new Message(this.parent, selectedCourse.getCode() + ": " + 
					CourseCatalog.getTitleWithCredits(selectedCourse.getCode()),
					"Attention,", "Vous avez déjà abandonné ce cours à au moins deux reprises.",
					"Tout nouvel abandon sera", "désormais considéré comme un échec.").setVisible(true);
		}

		// Cleared here so the swap context cannot leak into later actions; it is set again just
		// before a replacement removal.
		changementDeGroupeEnCours = false;

		// Si le cours a une alternance entre deux horaires, avertir au
		// troisième cours de ce type.
		final ActivityGroup c = selectedCourse;
		// The counter starts at 1 for the course being added and grows for each registered course
		// whose scheduled group also alternates; with two alternating registered courses it
		// reaches 3, and the warning appears.
		if (!nepasAfficherMessActiviteEchangeable && c.hasAlternance()) {
			int cmptMessAlterPlusque2 = 1;
			final StudentRecord le_dossier = this.ep;

			final Vector<TrainService> leVecteurDesCours = le_dossier.getRegisteredCourses();
			for (int i = 0; i < leVecteurDesCours.size(); i++) {
				// On transforme le cours à l'index "i" en instance d'un CourseRecord.
				TrainService leCoursRegistre = leVecteurDesCours.elementAt(i);
				// On cherche l'index du cours registré à la grille horaire par son nom + son
				// type.
				int index = CatalogueReleves.trouverIndiceAvecType(leCoursRegistre.getCode(), leCoursRegistre.getGroup());
				// On garde le cours dans la grille horaire pour valider le nombre de cours
				// alternance.
				ActivityGroup cours = CatalogueReleves.getGroupe(index);
				// A registered course with no group found in the catalogue yields null and is not
				// counted.
				if (cours != null) {
					if (cours.hasAlternance()) {
						cmptMessAlterPlusque2++;
					}
				}
				if (cmptMessAlterPlusque2 > 2) {
					new MessageEtendu(this.parent, c.getCode(),
					CourseCatalog.getTitleWithCredits(c.getCode()),
							"", "Vous vous apprêtez à vous inscrire à un troisième cours avec ",
							"des TPs ou Labs avec alternance entre deux horaires. ",
							"Veuillez vous assurer que l'horaire de ces activités ", 
							"particulières n'entrent pas en conflit avec celles",
							"que vous avez déjà à votre horaire.").setVisible(true);
					nepasAfficherMessActiviteEchangeable = true;
					break;
				}
			}
		}

		// checkPairedCourse returns false to abort the addition; for COM129 and COM130 the pair
		// name depends on whether the session value is at most 20232.
		if (selectedCourse.getCode().equalsIgnoreCase("COM129")
				|| selectedCourse.getCode().equalsIgnoreCase("COM130")
				|| selectedCourse.getCode().equalsIgnoreCase("MEC129")) {
			final boolean a_coum129 = checkPairedCourse(selectedCourse.getCode(),
					selectedCourse.getNumber(),
					this.père.getSession().getValue() <= 20232 ? "COM129-MEC129" : "COM130-MEC129");
			if (!a_coum129) {
				return;
			}

		} else if (selectedCourse.getCode().equalsIgnoreCase("COM400")
				|| selectedCourse.getCode().equalsIgnoreCase("ELE400")) {
			final boolean a_com400 = checkPairedCourse(selectedCourse.getCode(),
					selectedCourse.getNumber(), "COM400-ELE400");
			if (!a_com400) {
				return;
			}
		} else if (selectedCourse.getCode().equalsIgnoreCase("COM410")
				|| selectedCourse.getCode().equalsIgnoreCase("LOG410")) {
			final boolean a_com400 = checkPairedCourse(selectedCourse.getCode(),
					selectedCourse.getNumber(), "COM410-LOG410");
			if (!a_com400) {
				return;
			}
		} else if (selectedCourse.getCode().equalsIgnoreCase("COM210")
				|| selectedCourse.getCode().equalsIgnoreCase("GTI210")) {
			final boolean a_com400 = checkPairedCourse(selectedCourse.getCode(),
					selectedCourse.getNumber(), "COM210-GTI210");
			if (!a_com400) {
				return;
			}
		}

		// The replaced group is skipped and removed with notification before registration, and the
		// swap flag lets removeCourse pass its pending-course block.
		if (replaceIndex != -1) {
			replacedCourse.setSkipped(true);
			changementDeGroupeEnCours = true;
			removeCourse(replaceIndex, true); // NOTIFY=true
			repaint();
		}

		this.ep.getCode();

		// The out-of-program mark is "H" or " ": with a manual status it follows
		// mettreHorsProgramme, otherwise the record's own isOutOfProgram answer for this sigle.
		final TrainService r = new TrainService(this.père.getSession().getValue(), " ", selectedCourse.getCode(),
				selectedCourse.getNumber(),
				this.ep.isManualOutOfProgram()
						? this.mettreHorsProgramme ? "H" : " "
						: this.ep.isOutOfProgram(selectedCourse.getCode()) ? "H" : " ",
				"", 0, 1, selectedCourse.getVariant(), false,
				0, "");

		// Copies the replaced registration's pending flag, which is false for a plain addition.
		r.setPending(replaceIsInscriptionPending);
		this.mettreHorsProgramme = false;
		TrainService r2 = r;

		// Après une erreur de réservation, reprendre l'enregistrement
		// correspondant de l'historique des cours.
		if (marquerPourErreur) {
			// Looks for the history record with the same sigle and group and uses it when found;
			// the flag is cleared either way.
			Vector<?> theCourseHistory = this.ep.getCourseHistory();
			for (int i = 0; i < theCourseHistory.size(); i++) {
				TrainService temp = (TrainService) theCourseHistory.elementAt(i);
				if (r2.getCode().equalsIgnoreCase(temp.getCode())
						&& r2.getGroupLabel().equalsIgnoreCase(temp.getGroupLabel())) {
					r2 = temp;
					break;
				}
			}

			marquerPourErreur = false;
		}
		// trouver une priorité de placement pour ce cours, sauf pour les
		// cours de type 65 à partir de la session 20142.
		if (!(this.père.getSession().getValue() >= 20142 && r2.getGroup() == 65)) {
			// The priority comes from CourseRegistry.chooseLocation, given the frame, the record
			// and the group's enrolment limit.
			int theLimit = CatalogueReleves.getGroupe(pos).getLimit();
			r2.setPriority(CourseRegistry.chooseLocation(this.père, r2, theLimit));
		}

		// In each confirmation dialog, any answer other than 1 from Util.getReponse cancels the
		// addition.
		if (selectedCourse.getNumber() == 67 && this.ep.getProfileLevel() == 2) {
			new Question(this.parent, selectedCourse.getDisplayName(),
					CourseCatalog.getTitleWithCredits(selectedCourse.getCode()),
					"Ce cours est offert en salle à Québec. ", "Voulez-vous vous y inscrire?").setVisible(true);
			if (Theme.getDisplayMode() != 1) {
				return;
			}
		}

		if (selectedCourse.getNumber() == 65 && this.père.getSession().getValue() >= 20142) {
			new Question(this.parent, selectedCourse.getDisplayName(),
					CourseCatalog.getTitleWithCredits(selectedCourse.getCode()),
							"Cours en VISIOCONFÉRENCE. Internet, webcam, casque et","microphone sont nécessaires. Voulez-vous vous y inscrire?")
			.setVisible(true);
			if (Theme.getDisplayMode() != 1) {
				return;
			}
		}

		// For MTR801 and ATE800 above cycle 1, campus 55 or 56 asks non-temporary students to
		// confirm, and any other campus asks temporary students in English.
		if (Arrays.asList("MTR801", "ATE800").contains(selectedCourse.getCode()) && this.ep.getProfileLevel() > 1) {
			if (Arrays.asList(55, 56).contains(selectedCourse.getNumber())) {
				if (!this.ep.isTemporary()) {
					new Question(this.parent, selectedCourse.getDisplayName(), CourseCatalog.getTitleWithCredits(selectedCourse.getCode()),
							"Le groupe sélectionné est en anglais. Est-ce que vous désirez",
							"vous y inscrire quand même ?").setVisible(true);
					if (Theme.getDisplayMode() != 1) {
						return;
					}
				}
			} else if (this.ep.isTemporary()) {
				new QuestionAnglais(this.parent, selectedCourse.getDisplayName(),
						CourseCatalog.getTitleWithCredits(selectedCourse.getCode()),
						"The selected group is in French. Do you want to register",
						"anyway ?").setVisible(true);
				if (Theme.getDisplayMode() != 1) {
					return;
				}
			}
		}

		// Warns when another registered course's group is also a special case; the loop stops at
		// the first one found.
		if (selectedCourse.isSpecialCase()) {
			final StudentRecord dossier2 = this.ep;
			final Vector<?> vCours = dossier2.getRegisteredCourses();
			for (int i = 0; i < vCours.size(); i++) {
				// On transforme le cours à l'index "i" en instance d'un CourseRecord.
				TrainService leCoursRegistre = (TrainService) vCours.elementAt(i);
				// On cherche l'index du cours registré à la grille horaire par son nom + son
				// type.
				int index = CatalogueReleves.trouverIndiceAvecType(leCoursRegistre.getCode(), leCoursRegistre.getGroup());
				// On garde le cours dans la grille horaire pour vérifier s'il s'agit
				// d'un cours intensif.
				ActivityGroup cours = CatalogueReleves.getGroupe(index);
				if (cours != null) {
					if (cours.isSpecialCase()) {
						new MessageEtendu(this.parent, "ATTENTION", "",
								"Vous vous apprêtez à vous inscrire à plus d'un cours intensif.", "",
								"Veuillez vous assurer que les dates auxquelles se donnent",
								"les cours n'entrent pas en conflit avec celles d'un autre",
								"cours intensif.", "").setVisible(true);
						break;
					}
				}
			}
		}
		// On récupère uniquement la date du jour, on n'en a pas besoin. 
		Cheminement.getCodeCohorte();

		// Codes handled below are 0 for success, 1 for a schedule conflict, 2 for a full group and
		// 3 for a reservation error; any positive value sets marquerPourErreur for the next
		// attempt.
		final int err = GrilleCours.reserverCours(pos, r2, this.ep.getName(),
				notifier);
		if (err > 0) {
			marquerPourErreur = true;
		}

		// Swaps r2 for the registered record with the same sigle and group, if one now exists, so
		// the later steps use that record.
		Vector<?> vCours = this.ep.getRegisteredCourses();
		for (int i = 0; i < vCours.size(); i++) {
			TrainService cours = (TrainService) vCours.elementAt(i);
			if (r2.getCode().equalsIgnoreCase(cours.getCode())
					&& r2.getGroupLabel().equalsIgnoreCase(cours.getGroupLabel())) {
				r2 = cours;
				break;
			}
		}

		// The conflict list is shown before the rollback in case 1, while Horaire still holds the
		// names of the conflicting courses.
		if (err == 1) {
			// On affiche la liste des cours déjà inscrits qui sont en conflit
			repaint();
			final MessageListe ml = new MessageListe(this.parent, sigle,
					"Impossible d'ajouter ce cours.", "Conflit d'horaire avec:", GrilleCours.getCourseNames());
			ml.setLocation(135, 1);
			ml.setVisible(true);
		}

		switch (err) {
		// On success the inscription is submitted without changing the calendar, the replaced
		// group is shown again with its reservation rebuilt, and the group list reloads.
		case 0:
			// OK.
			soumettreInscription(pos, r2, false); // false=notModifyCalendar

			// si on avait skip un cours au début de la fonction,
			// le réafficher.
			if (replaceIndex != -1) {
				replacedCourse.setSkipped(false);
				TrainService oldR = this.ep.findCourseRecord(replacedCourse.getCode(),
						replacedCourse
						.getNumberText());
				Reservation y = replacedCourse.buildReservation(Cheminement.getCodeCohorte(), oldR,
						this.ep.getName());
				// A non-null comment from the rebuilt reservation is logged as a type-8 event.
				if (y.comment != null) {
					refDossier.recordJournal(new LogEntry(ep.getCode(),
							père.getCalendrier(),
							8,
							" : Retrait de " + oldR.getCode() + "-" + oldR.getGroupLabel() + y.comment));
				}
			}
			loadGroups(sigle);
			this.lisDesGroupes.repaint();
			break;
		// On a conflict, the new group is removed without notification under the swap flag, the
		// replaced group is re-added the same way, and conflicts are recomputed.
		case 1:
			// conflit d'horaire: retirer le cours et remettre le cours remplacé.
			repaint();
			changementDeGroupeEnCours = true;
			removeCourse(pos, false);
			requestFocus();
			if (replaceIndex != -1) {
				replacedCourse.setSkipped(false);
				changementDeGroupeEnCours = true;
				addCourse(replaceIndex, false);
			}
			GrilleCours.refreshConflits();
			repaint();
			break;

		// On a full group or a reservation error, the reservation message is printed, shown,
		// logged and then cleared.
		case 2:
		case 3:
			if (err == 2) { // limite atteinte.
				new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
						"Ce groupe a atteint sa capacité autorisée",
						"de " + selectedCourse.getLimit() + " étudiants.", "",
						"Choisissez un autre groupe de ce cours.").setVisible(true);
			} else {
				if (GrilleCours.message != null) {
					System.out.println("err=" + GrilleCours.message);
					new Message(this.parent, sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
							"L'erreur suivante s'est produite en réservant",
							"votre place dans ce groupe :", GrilleCours.message, "Essayez de nouveau ou contactez-nous.")
					.setVisible(true);

					refDossier.recordJournal(new LogEntry(ep.getCode(),
							this.père.getCalendrier(),
							8,
							" : Ajout de " + r2.getCode() + "-" + r2.getGroupLabel() +
							":" + GrilleCours.message));
					GrilleCours.message = null;
				}
			}
			// The groups are reloaded so availability is current, then the new group is removed
			// and any replaced group is re-added, both without notification.
			loadGroups(sigle);
			this.lisDesGroupes.repaint(); // MAJ disponibilité des groupes
			removeCourse(pos, false);

			if (replaceIndex != -1) {
				replacedCourse.setSkipped(false);
				addCourse(replaceIndex, false);
			}
			repaint();
			break;
		}
	}

/*
 * Drives the course-registration tab of a student file: for a chosen course code it loads the
 * offered groups, filters them through program, cohort, campus and level rules, and fills the
 * group list. It also decides whether the add and remove buttons are shown and enabled. The shared
 * state is the student record `dossier`, the period and internship flags, and
 * `indiceGroupeChoisi`; `loadGroups` sets the selected group that the button-update methods read,
 * so it must run before them. Separate checks (paired courses, program rule, PGM101 prerequisite)
 * refuse a registration by showing a `MessageEtendu` dialog and returning false.
 */
    // Deux cours jumelés doivent être suivis dans le même numéro de groupe
    private boolean checkPairedCourse(String séquence, int indiceCours, String type) {
        String nomCoursDiff = null;
        // The first pair depends on the session: up to 20232 it is COM129/MEC129, after that
        // COM130/MEC129; the other three pairs are checked in every session.
        if (père.getSession().getValue() <= 20232)
        {
            if (type.equalsIgnoreCase("COM129-MEC129")) {
                if (séquence.equalsIgnoreCase("COM129")) {
                    nomCoursDiff = "MEC129";
                } else {
                    nomCoursDiff = "COM129";
                }
            }
        } else
        {
            if (type.equalsIgnoreCase("COM130-MEC129")) {
                if (séquence.equalsIgnoreCase("COM130")) {
                    nomCoursDiff = "MEC129";
                } else {
                    nomCoursDiff = "COM130";
                }
            }
        }

        if (type.equalsIgnoreCase("COM400-ELE400")) {
            if (séquence.equalsIgnoreCase("COM400")) {
                nomCoursDiff = "ELE400";
            } else {
                nomCoursDiff = "COM400";
            }
        }

        if (type.equalsIgnoreCase("COM410-LOG410")) {
            if (séquence.equalsIgnoreCase("COM410")) {
                nomCoursDiff = "LOG410";
            } else {
                nomCoursDiff = "COM410";
            }
        }

        if (type.equalsIgnoreCase("COM210-GTI210")) {
            if (séquence.equalsIgnoreCase("COM210")) {
                nomCoursDiff = "GTI210";
            } else {
                nomCoursDiff = "COM210";
            }
        }

        // If `type` matches no pair, `nomCoursDiff` stays null; `equalsIgnoreCase(null)` returns
        // false, so the loop finds nothing and the course is accepted.
        TrainService horaire;
        for (int i = 0; i < ep.getCourseCount(); i++) {
            horaire = (TrainService) ep.getRegisteredCourses().elementAt(i);
            if (horaire.getCode().equalsIgnoreCase(nomCoursDiff)) {
                // les deux cours ont des numéros de groupe différents
                if (indiceCours != horaire.getGroup()) {
                    new MessageEtendu(this.parent,
                            séquence,
                            CourseCatalog.getTitleWithCredits(séquence),
                            "Afin de favoriser le travail en équipe les cours ",
                            type + " doivent avoir le même numéro de groupe.",
                            "",
                            "Puisque vous êtes déjà inscrit au cours-groupe "
                            + horaire.getCode() + "-" + horaire.getGroupLabel(),
                            "vous devez vous inscrire au groupe " + horaire.getGroupLabel() + " pour le cours " + séquence,
                            "").setVisible(true);

                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Maps a refusal code to the dialog text; code 6 yields an unfinished question that the caller
     * is expected to complete, and any unlisted code is shown with its number appended.
     */
    private static String getReasonMessage(int reason) {
        switch (reason) {
            case 6:
                return "Vous êtes présentement inscrit à ce cours, voulez-vous";
            case 0:
                return "Vous avez déjà réussi ce cours, voulez-vous le reprendre ?";
            case -1:
                return "Cours inconnu.";
            case -2:
                return "Pas d'information sur ce cours. ";
            default:
                return "Raison inconnue:" + reason;
        }
    }

    private void updateBacMaitriseButton() {
        boutonInscrBacMaitrise.transferFocus();
        // The button appears only for a programmer or preposed user, on tab 0, and for a
        // bac-eligible record; all three conditions must hold.
        if ((acces.getAuthentification().isProgrammer()
                || père.getUser().isPreposed())
                && lesOnglets.numeroCourant == 0
                && ep.isBacEligible()) {
            boutonInscrBacMaitrise.setVisible(true);

        } else {
            boutonInscrBacMaitrise.setVisible(false);
        }
    }

    private void updateRemoveButton() {
        // Visibility follows tab 1, but the button is disabled first so that every path below
        // starts from a disabled state.
        BoutonENLEVER.setVisible(lesOnglets.numeroCourant == 1);
        BoutonENLEVER.setEnabled(false);
        // Cas particulier de la session 20202
        if ((père.getSession().getValue() == 20202)
                && !ep.isLimitedCohort()
                && lesOnglets.numeroCourant == 1
                && indiceGroupeChoisi != -1
                && (indiceGroupeChoisi
                != GrilleCours.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode()))) {
            BoutonENLEVER.setEnabled(true);
        } else {
            if (desactiverBtnsAjouterEnlever) {
                BoutonENLEVER.setEnabled(false);
            } else {
                // Normal rule: managers never remove. Otherwise, at least one of the four period
                // flags must be set, tab 1 must be active, a group must be selected, and its
                // course must already appear in `GroupesInscrits`, which means `findCourseKey` is
                // not -1.
                BoutonENLEVER.setEnabled(acces.getAuthentification().isManager()
                        ? false
                        : (inscriptionPermise || periodeModif || extensionModif || annulationXXPermise)
                        ? (lesOnglets.numeroCourant == 1
                        && indiceGroupeChoisi != -1
                        && GrilleCours.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode()) != -1)
                        : false);
            }
        }
    }

    private void updateAddButton() {
        BoutonAJOUTER.transferFocus();
        BoutonAJOUTER.setVisible(lesOnglets.numeroCourant == 1);
        BoutonAJOUTER.setEnabled(false);

        // Cas particulier de la session 20202
        if ((père.getSession().getValue() == 20202)
                && !ep.isLimitedCohort()
                && lesOnglets.numeroCourant == 1
                && indiceGroupeChoisi != -1
                && (indiceGroupeChoisi
                != GrilleCours.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode()))
                && (acces.tentatives == 0 || acces.tentatives == 1)) {

            BoutonAJOUTER.setEnabled(true);
        } else {
            if (desactiverBtnsAjouterEnlever) {
                BoutonAJOUTER.setEnabled(false);
            } else {
                // During an extension period that is not also a modification period, adding is
                // always refused; only removal stays possible.
                if (extensionModif && !periodeModif) {
                    BoutonAJOUTER.setEnabled(false);
                } else {
                    // Nested conditions, checked in order: a manager gives false. Neither
                    // registration nor modification open and no internship gives false. An
                    // internship while the calendar is closed gives false. Otherwise it is enabled
                    // on tab 1 when the selected group's index differs from the one
                    // `findCourseKey` returns for its course.
                    BoutonAJOUTER.setEnabled(acces.getAuthentification().isManager()
                            ? false
                            // L'inscription n'est pas permise ni la période de changements ; ni ...
                            : (!inscriptionPermise && !periodeModif
                            && !inscritÀunStage
                            && !inscritAunStageDeMicroprogramme)
                            ? false
                            : ((inscritÀunStage || inscritAunStageDeMicroprogramme)
                            && !père.getCalendrier().isInPeriod())
                            ? false
                            : (lesOnglets.numeroCourant == 1
                            && indiceGroupeChoisi != -1
                            && (indiceGroupeChoisi
                            != GrilleCours.findCourseKey(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode()))));
                }
            }
        }
    }

    /**
     * With an empty code the title is blanked and the heading reset to plain "PRÉVISIONS"; with a
     * code both show the course title and credits.
     */
    private void updatePrevisions(String sigle) {
        Controle cTitre = ctrl[1].controles[ControleList.indexBoutonHeader];
        Controle cPrevision = ctrl[1].controles[ControleList.indexPrevisions];
        cTitre.setTexte("");
        cPrevision.setTexte("PRÉVISIONS");
        if (sigle.length() > 0) {
            cTitre.setTexte(CourseCatalog.getTitle(sigle));
            cPrevision.setTexte("PRÉVISIONS POUR " + sigle + " ("
                    + CourseCatalog.getCredits(sigle)
                    + " crédits)");
        }
        // Painting right away through `getGraphics()` refreshes both headers without waiting for a
        // full repaint.
        cTitre.paintControl(getGraphics());
        cPrevision.paintControl(getGraphics());
    }

    /**
     * Returns the panel to its no-course state; -1 is the "no group selected" value that the
     * button updates test for.
     */
    private void resetSelection() {
        updatePrevisions("");
        lisDesGroupes.reset();
        indiceGroupeChoisi = -1;
    }

    /**
     * Decides whether a group's limit string and profile string admit the current student. The
     * letters are rules: a trailing X excludes everyone, X followed by the program code excludes
     * that program, A relaxes the credit requirement, 9 admits special or limited cohorts, and T
     * followed by the program code admits that program.
     */
    private boolean isCompatibleGroup(String limite, String profils) {
        if (limite == null) {
            limite = "";
        }
        if (profils == null) {
            profils = "";
        }
        // Null values are treated as empty, and a group with both strings empty is open to
        // everyone; the global bypass skips all rules.
        if (acces.modeDev
                || limite.length() == 0 && profils.length() == 0) {
            return true;
        }
        // D'abord il y a les cas d'exception (cohortes particulières)
        if (ep.isPropedeutic()) {
            // Une limite terminée par X exclut le groupe
            if (limite.length() > 0 && limite.lastIndexOf('X') == limite.length() - 1) {
                return false;
            }
            return true;
        }

        char progau = ep.getDelimiter();
        String prog = ep.getProfile();

        switch (progau) {
            case 'I':
            case 'L':
                prog = "I";
                break;
            case 'E':
                if (prog.equalsIgnoreCase("EI")) {
                    prog = "I";
                }
                break;
            case 'R':
                if (prog.equalsIgnoreCase("AD")) {
                    prog = "A";
                }
                break;
            case 'M':
                prog = "M";
                break;
        }

        // Profile-only groups require enough credits, bac eligibility, and the normalised profile
        // appearing in `profils`.
        if (limite.length() == 0 && profils.length() > 0) {

            if (ep.hasEnoughCredits()
                    && ep.isBacEligible()) {
                if (profils.indexOf(prog) != -1) {
                    return true;
                }
            }
            return false;

        }

        // Une limite terminée par X exclut le groupe
        if (limite.lastIndexOf('X') == limite.length() - 1) {
            return false;
        }

        // Chaque X suivi du code de programme exclut ce programme
        for (int i = 0; i < limite.length(); i++) {

            if ((i = limite.indexOf('X', i)) == -1) {
                break;
            }
            if (i + 1 <= limite.length() - 1) {
                if (limite.charAt(i + 1) == progau) {
                    return false;
                }
                if (limite.indexOf('A', i + 1) != -1) {
                    if (!ep.hasEnoughCredits()) {
                        return false;
                    }
                }
                if (i + 1 == limite.length() - 1) {
                    return true;
                }
            } else {
                break;
            }
        }
        // A blank program code, which none of the letter rules can match, is refused at this
        // point.
        if (progau == ' ') {
            return false;
        }
        int j;
        if ((j = limite.indexOf('9')) != -1) {
            if (ep.isSpecialCohort()
                    || ep.isLimitedCohort()) {
                return true;
            }
        }
        // A T followed by the program code admits the student, and a T as the last character
        // refuses; a T followed by another program's code is ignored.
        for (int i = 0; i < limite.length(); i++) {
            if (limite.charAt(i) == 'T') {
                if (i + 1 != limite.length()) {
                    if (limite.charAt(i + 1) == progau) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }

        // Final rule: with enough credits, the program code must appear in the limit and the
        // student must be bac-eligible or in co-op, and then pass any profile list. Otherwise only
        // special or limited cohorts pass. Without enough credits, an A anywhere in the limit
        // still admits.
        if (ep.hasEnoughCredits()) {
            if (limite.indexOf(progau) != -1
                    && (ep.isBacEligible() || ep.isCoop())) {
                if (profils.length() > 0) {
                    if (profils.indexOf(prog) != -1) {
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }
            } else if (limite.indexOf(progau) != -1
                    && (ep.isSpecialCohort()
                    || ep.isLimitedCohort())) {
                return true;
            } else {
                return false;
            }
        } else if (limite.indexOf('A') != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Vrai si le requérant n'est pas un étudiant ou si lim dépasse min
     */
    private boolean isAfterLimit(int lim,
            int min) {
        // The comparison is strict, so equal values fail: lim 5 with min 5 returns false.
        if (!estÉtudiant) {
            // Pas de vérification si le requérant n'est pas un étudiant.
            return true;
        }
        if (lim > min) {
            return true;
        }
        return false;
    }

    private boolean isAllowedByLevel(int groupe) {
        // The listed programs, and program 309475 with sub-profile CT, may take only groups below
        // 80; every other program may take only groups 80 and above.
        if (ep.getCode() == 1562
                || ep.getCode() == 309480
                || ep.getCode() == 309478) {
            if (groupe < 80) {
                return true;
            }
            return false;
        }
        if (ep.getCode() == 1544) {
            if (groupe < 80) {
                return true;
            }
            return false;
        }
        if (ep.getCode() == 309475
                && ep.getSubProfile().equalsIgnoreCase("CT")) {
            if (groupe < 80) {
                return true;
            }
            return false;
        } else {
            if (groupe >= 80) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the group is open to this student from a campus point of view. When
     * `message` is true, the special groups also write an explanatory note to the footer bar; any
     * exception raised while writing it is ignored so the check still returns.
     */
    private boolean checkGroupRestriction(int groupe, String sigle, boolean message) {
        if ((groupe == 67) && (ep.getProfileLevel() == 2)) {
            try {
                if (message) {
                    ctrl[1].controles[ControleList.indexFooterBar].leTexte
                            = "Le groupe 67 suivra ce cours à Québec.";
                }
            } catch (Exception e) {}
            return true;
        } else if ((groupe == 55 || groupe == 56)
                && ep.getProfileLevel() > 1
                && (sigle.equalsIgnoreCase("MTR801")
                || sigle.equalsIgnoreCase("ENM820")
                || sigle.equalsIgnoreCase("SYS862")
                || sigle.equalsIgnoreCase("ATE800")
                || sigle.equalsIgnoreCase("SYS865"))) {
            try {
                if (message) {
                    ctrl[1].controles[ControleList.indexFooterBar].leTexte
                            = "Les groupse 55 et 56 seront donnés en anglais - Groups 55 or 56 will be given in English.";
                }
            } catch (Exception e) {}
            return true;
        } else if (père.getSession().getValue() >= 20142
                && groupe == 65) {
            try {
                if (message) {
                    ctrl[1].controles[ControleList.indexFooterBar].leTexte
                            = "Le groupe 65 est offert en visioconférence";
                }
            } catch (Exception e) {}
            return true;
        } else if (étudiantHorsCampus == -1) {
            if (groupe >= 30 && groupe != 64
                    && !(groupe == 65
                    && (sigle.equalsIgnoreCase("GES800")
                    || sigle.equalsIgnoreCase("IMM115")))
                    && !(groupe >= 80
                    && sigle.equalsIgnoreCase("PRE811"))) {
                return false;
            }
            return true;
        } else {
            // Plage de dix groupes réservée à l'étudiant hors campus
            return Theme.isInRange(groupe, étudiantHorsCampus, étudiantHorsCampus + 9);
        }
    }

    /**
     * Fills the group list for `sigle` and returns how many groups were listed; it also sets
     * `indiceGroupeChoisi` and `justeDesCoursDeJour`, which the button updates read.
     */
    private int loadGroups(String sigle) {
        ctrl[1].controles[ControleList.indexFooterBar].leTexte = "";
        justeDesCoursDeJour = false;
        int min, max, succursale;
        // L'indice trouvé encode le premier groupe (modulo 1000) et le dernier (division par 1000)
        succursale = CatalogueReleves.trouverIndice(sigle);
        // Example: an index of 12005 gives a first group of 5 and a last group of 12.
        min = succursale % 1000;
        max = succursale / 1000;
        CatalogueReleves.chargerNotes(min, max, sigle, père.getSession());
        lisDesGroupes.reset();

        ActivityGroup g;
        int vendre = 0;
        if (succursale >= 0) {
            for (int desc = min; desc <= max; desc++) {
                g = CatalogueReleves.getGroupe(desc);
                // A group must pass the compatibility rules twice, once for limit and
                // minimum+maximum and once for its two labels, and then the campus restriction,
                // which also writes the footer note.
                if (isAfterLimit(g.getLimit(), g.getMinimum() + g.getMaximum())
                        && isCompatibleGroup(g.getFirstLabel(), g.getSecondLabel())
                        && checkGroupRestriction(g.getNumber(), sigle, true)) {
                    if (g.getFirstLabel().equalsIgnoreCase("X")) {
                        g.resetLimit(1111);
                    }
                    if (isAccessibleGroup(g)) {
                        // Students in an internship do not see groups that are not all short or
                        // type 6; the flag records that some groups were hidden for this reason.
                        if (estÉtudiant
                                && !g.isEveningOrSaturday()
                                && (inscritÀunStage
                                || inscritAunStageDeMicroprogramme)) {
                            justeDesCoursDeJour = true;
                        } else if (!sigle.equalsIgnoreCase("PRE811")
                                || isAllowedByLevel(g.getNumber())) {
                            lisDesGroupes.addGroup(g, desc);
                            vendre++;
                        }
                    }
                }
            }
        }

        int indice = 0;
        if (vendre > 0) {
            // After sorting, the group the student is already registered in is marked and
            // selected; if it is not listed, the first row is selected.
            GrilleCours.annuleSel();
            lisDesGroupes.updateScroll();
            lisDesGroupes.sortGroups();

            // Présélectionne le groupe où l'étudiant est déjà inscrit
            int k;
            if ((k = GrilleCours.indexOfType(CourseCatalog.toNumber(sigle))) != -1) {
                g = CatalogueReleves.getGroupe(k);
                if ((indice = lisDesGroupes.findIndexOfCode(g.getNumber())) != -1) {
                    g.setSelected(true);
                }
            }
            if (indice == -1) {
                indice = 0;
            }
            lisDesGroupes.setIndiceCourant(indice);
            indiceGroupeChoisi = lisDesGroupes.selectIndex(lisDesGroupes.getIndiceCourant());
        } else {
            // With nothing listed, the selection falls back to the registered group of this course
            // type, which may be -1.
            indiceGroupeChoisi = GrilleCours.indexOfType(CourseCatalog.toNumber(sigle));
        }
        return vendre;

    }

    /**
     * Preposed and programmer users see every group. Other users see only groups with sub-code two
     * in special mode, and only groups without it otherwise.
     */
    private static boolean isAccessibleGroup(
            ActivityGroup g) {
        if (acces.getAuthentification().isPreposed()
                || acces.getAuthentification().isProgrammer()) {
            return true;
        } else if (refDossier.isCohorte2()
                && g.hasSubCodeTwo()) {
            return true;
        } else if (!refDossier.isCohorte2()
                && !g.hasSubCodeTwo()) {
            return true;
        }
        return false;
    }

    /**
     * Before session 20153 nothing is checked. Afterwards, `dossier` must be a `DiagnosticForm`,
     * and a student whose group maps to a measure code is sent to LOG100 while one mapping to a
     * rate code is sent to GTI100.
     */
    private boolean checkProgramRule(String sigle, String note, int groupe, int session) {
        if (père.getSession().getValue() < 20153) {
            return true;
        } else {
            boolean versLog100 = ((DiagnosticForm) ep).isMeasureCode(groupe)
                    || ((DiagnosticForm) ep).isMeasureSubcode(groupe);
            boolean versGti100 = ((DiagnosticForm) ep).isRateCode(groupe)
                    || ((DiagnosticForm) ep).isRateAltCode(groupe);

            if (!versLog100 && !versGti100) {
                return true;
            }
            // The current session decides whether the rule applies at all, while the `session`
            // argument decides the outcome. ING160 is refused from 20153 on, and LOG100 and GTI100
            // are refused before it, each with a dialog.
            if (sigle.equals("ING160")) {
                if (session >= 20153) {
                    new MessageEtendu(
                            this.parent,
                            sigle,
                            note,
                            "Comme vous êtes un étudiant admis après la session",
                            "d'automne 2015, vous devez plutôt suivre le cours ",
                            (versLog100 ? "LOG100." : "GTI100.")
                            + " Le cours ING160 étant aboli.",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                } else {
                    return true;
                }
            } else if (sigle.equals("LOG100")) {
                if (session < 20153) {
                    new MessageEtendu(
                            this.parent,
                            sigle,
                            note,
                            "Comme vous êtes un étudiant admis avant la session",
                            "d'automne 2015, vous devez plutôt suivre le cours ING160.",
                            "ING160.",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                } else {
                    return true;
                }
            } else if (sigle.equals("GTI100")) {
                if (session < 20153) {
                    new MessageEtendu(
                            this.parent,
                            sigle,
                            note,
                            "Comme vous êtes un étudiant admis avant la session",
                            "d'automne 2015, vous devez plutôt suivre le cours ING160.",
                            "",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Applies only to group 486: PGM101 itself is always allowed, and any other PGM course
     * requires PGM101 to be passed or allowed in the current session, or already in the
     * registration list.
     */
    private boolean checkPgm101Prereq(String sigle, String note, int groupe) {
        if (groupe == 486) {
            if (sigle.equals("PGM101")) {
                return true;
            }
            if (sigle.startsWith("PGM")) {
                // `findCourseKey` returning 0 or more counts as a current registration, so a
                // PGM101 added earlier in the same registration is enough.
                boolean trouve = ep.hasCourseAllowed("PGM101", père.getSession()) || GrilleCours.findCourseKey("PGM101") >= 0;
                if (trouve) {
                    return true;
                } else {
                    new MessageEtendu(this.parent,
                            sigle,
                            note,
                            "Inscription interdite à " + sigle + ".",
                            "Vous devez auparavant avoir réussi ou être",
                            "inscrit au cours PGM101.",
                            "",
                            "",
                            "").setVisible(true);
                    return false;
                }
            }
        }
        return true;
    }

/*
 * Drives the registration tab of a student's course-path window. tryRegisterCourse runs a selected
 * course code through program-specific rules, hard-coded prerequisites and an eligibility code
 * from the registrar. It then either shows one message dialog and clears the selection, or loads
 * the offered groups and refreshes the group list and add button. The fields hold the panels and
 * buttons shared by three tabs, the student record and the chosen-group index that later calls
 * reuse. setCurrentTab switches tabs through updateTabVisibility, which builds the widgets on
 * first use, and then refreshSelectedGroup. Most checks return false early, so their order decides
 * which single message the student sees.
 */
/*
 * Implements four AWT listener interfaces, so one instance can serve as the listener for its own
 * buttons, fields and lists.
 */
    /**
     * Returns true when the course may be registered, or for codes 0 and 6 as the question dialog
     * decides, and false after showing a refusal. Checks run in a fixed order: credit and program
     * special cases, hard-coded prerequisites, equivalence, competition activities, certificate
     * limit, GES800 internship rule, CTN426/CTN446 exclusivity, then the registrar's eligibility
     * code. Every early refusal happens before the group list and forecasts are reset, so a
     * refused course leaves the previous display untouched.
     */
    private boolean tryRegisterCourse(String sigle, String titre) {
        TrainService cours = null;

        /* On accède aux données du cours dans une liste distincte */
        Formation course = ep.getFormation(sigle);

        /*THE COURSE EXISTS BUT YOU DO NOT HAVE ENOGH CREDITS TO TAKE IT */
        if (sigle.equals("MEC795") && ep.getCumulatedCredits() < 99) {
            // The threshold is compared with cumulated credits, which include courses in progress,
            // as the message states.
            new MessageEtendu(parent, sigle, titre, "Vous devez avoir cumulé au moins 99 crédits, en incluant",
                    "les cours que vous suivez présentement, avant de vous",
                    "inscrire à votre projet de fin d'études.", "", "", "").setVisible(true);
            return false;
        }

        // Program 6522 rules: AER729 needs MEC723 passed or in progress unless the entry profile
        // is C. Profile C students are refused MEC723 outright.
        if (ep.getName().equalsIgnoreCase("6522")) {
            if (sigle.equalsIgnoreCase("AER729")
                    && !ep.hasCourseAllowed("MEC723", père.getSession())
                    && !ep.getProfile().equalsIgnoreCase("C")) {
                new MessageCours(parent, sigle, titre, "Vous devez avoir réussi le préalable de ce cours, soit:", "MEC723").setVisible(true);
                return false;
            } else if (sigle.equalsIgnoreCase("MEC723")
                    && ep.getProfile().equalsIgnoreCase("C")) {
                new MessageEtendu(parent, sigle, titre, "En tant que personne provenant de la ",
                        "Techniques de génie aérospatial de l’ÉNA.",
                        "", "Vous n'avez pas à faire le cours MEC723.", "", "").setVisible(true);
                return false;
            }
        }
        /* Le préalable (ou concomitant) du cours est-il réussi, en cours ou choisi ? */
        boolean aPrécédéConcomitant = true;
        // Exempt records, and records with neither prerequisite nor co-requisite rules, skip this
        // whole block and keep aPrécédéConcomitant true.
        if (!ep.hasExemption() && (ep.hasPrerequisiteRules() || ep.hasConcomitantRules())) {
            String courscourant = sigle;
            String préal = null;
            String préal2 = null;
            Choix uncoursdonné;

            // Table of hard-coded prerequisites. préal is the required course and préal2 an
            // alternative that also satisfies the rule. A code that is not listed leaves préal
            // null, so no check runs.
            if (courscourant.equalsIgnoreCase("MEC735")) {
                préal = "MEC532";
            } else if (courscourant.equalsIgnoreCase("MEC592")) {
                préal = "MEC528";
            } else if (courscourant.equalsIgnoreCase("ELE105")) {
                préal = "MAT265";
            } else if (courscourant.equalsIgnoreCase("ELE344")) {
                préal = "INF147";
                préal2 = "INF145";
            } else if (courscourant.equalsIgnoreCase("MEC788")) {
                préal = "MEC546";
                préal2 = "MEC545";
            } else if (courscourant.equalsIgnoreCase("MEC423")) {
                préal = "MEC329";
            } else if (courscourant.equalsIgnoreCase("MEC402")) {
                préal = "MAT350";
            } else if (courscourant.equalsIgnoreCase("CTN426") || courscourant.equalsIgnoreCase("CTN446")) {
                préal = "MAT350";
                préal2 = "MAT320";
            } else if (courscourant.equalsIgnoreCase("CTN626")) {
                préal = "CTN504";
            } else if (courscourant.equalsIgnoreCase("CTN610")) {
                préal = "CTN609";
            } else if (courscourant.equalsIgnoreCase("CTN765")) {
                préal = "CTN764";
            } else if ((ep.getCode() == 7625 || ep.getCode() == 6720) && ep.isBU()) {
                if (courscourant.equalsIgnoreCase("CTN248")) {
                    préal = "MAT145";
                }
            }
            // These three rules run after the table and overwrite préal, while préal2 keeps any
            // value set above.
            if (ep.isGroupTwoCode() && courscourant.equalsIgnoreCase("MAT215")
                    && !ep.getProfile().equals("I")) {
                préal = "INF130";
            }
            if ((ep.getCode() == 7694 || ep.getCode() == 8194)
                    && courscourant.equalsIgnoreCase("ELE275")) {
                préal = "ELE265";
            }
            if (ep.getCode() == 6646 && courscourant.equalsIgnoreCase("MAT210")) {
                préal = "MAT145";
            }
            // préal counts as missing in three cases: chosen but neither passed nor current; not
            // chosen and absent from current courses; or current but ending in the planned session
            // and absent from current courses. Example: for MEC735, if MEC532 is neither chosen
            // nor current, this branch is entered.
            if (préal != null
                    && ((uncoursdonné = ep.findChoix(préal)) != null
                    && !uncoursdonné.isValid() && !uncoursdonné.isKindTwo()
                    || uncoursdonné == null
                    && ep.indexOfCurrentCourse(préal) == -1
                    || uncoursdonné != null
                    && uncoursdonné.isKindTwo() && uncoursdonné.isClosedBy(père.getSession())
                    && ep.indexOfCurrentCourse(préal) == -1)) {
                // préal2 satisfies the rule when it is a passed or current choice, or appears
                // among current courses, and is not a current choice ending this session without a
                // current-course entry. Example: ELE344 with INF145 passed is accepted even though
                // INF147 is missing.
                if (préal2 != null
                        && ((uncoursdonné = ep.findChoix(préal2)) == null
                        || uncoursdonné.isValid() || uncoursdonné.isKindTwo())
                        && (uncoursdonné != null || ep.indexOfCurrentCourse(préal2) != -1)
                        && (uncoursdonné == null || !uncoursdonné.isKindTwo()
                        || !uncoursdonné.isClosedBy(père.getSession())
                        || ep.indexOfCurrentCourse(préal2) != -1)) {
                    /* Le second préalable est satisfait */
                    aPrécédéConcomitant = true;
                } else {
                    /* Non, alors on vérifie si on s'inscrit actuellement à ce cours */
                    int j = ep.indexOfRegisteredCourse(préal);
                    // Registering for préal in the same selection also satisfies the rule, which
                    // is how a co-requisite is accepted.
                    if (j < 0) {
                        new Message(parent, CourseCatalog.getTitle(courscourant),
                                "Le cours " + préal + " est préalable ou concomitant au cours",
                                " " + courscourant + ".",
                                "Vous devez vous inscrire au cours " + préal + " avant de pouvoir",
                                "vous inscrire au cours " + courscourant + ".").setVisible(true);
                        aPrécédéConcomitant = false;
                    } else {
                        aPrécédéConcomitant = true;
                    }
                }
            } else {
                aPrécédéConcomitant = true;
            }
        }
        // appContext.bypass lets the selection go on after the message has been shown.
        if (!aPrécédéConcomitant && !acces.modeDev) {
            return false;
        }

        /* Au bac, on refuse un cours pour lequel on a déjà une équivalence */
        if (course != null && ep.getProfileLevel() == 1) {
            // Only first-cycle students are checked. The record lookup uses the formation's code
            // rather than the raw sigle.
            cours = this.ep.trouverTrainService(course.getCode());

            if (cours != null && cours.isEquivalence()) {
                new MessageEtendu(parent, sigle, titre, "Vous avez déjà une équivalence pour ce cours.",
                        "Vous ne pouvez pas vous y inscrire.", "", "", "", "").setVisible(true);
                return false;
            }
        }

        if (course != null) {
            // Restricted competition activities always show the approval warning. Only student
            // users are then stopped, with their selection cleared first.
            if (course.getKind() == 'A') {
                if (course.isTypeFour()) {
                    new MessageEtendu(parent, sigle, titre, "Cette activité s'adresse normalement aux étudiants qui",
                            "participent aux diverses compétitions en ingénierie.",
                            "Avant de vous y inscrire, vous devez faire approuver une",
                            "proposition écrite par votre directeur de département.", "", "").setVisible(true);
                    if (estÉtudiant) {
                        this.resetSelection();
                        this.repaint();
                        return false;
                    }
                }
            }
        }

        /* Veillez à ne pas sélectionner un cours si on est au certificat, mais que
         * deux cours hors-programmes sont déjà inscrits au dossier.
         */
        if (ep.isCertificate() && ep.isOutOfProgram(sigle)) {
            // Counts current registrations that count as out of program. Example: two such
            // registrations give nbHorsProgramme 2, and the new out-of-program course is refused.
            int nbHorsProgramme = 0;
            for (int i = 0; i < ep.getCourseCount(); i++) {
                if (ep.isOutOfProgram(ep.getRegistration(i).getCode().trim())) {
                    nbHorsProgramme++;
                }
            }
            if (nbHorsProgramme >= 2) {
                new MessageEtendu(parent, sigle, titre, "Dans le cadre de votre certificat vous ne pouvez avoir plus",
                        "de deux cours hors-programmes inscrits à votre dossier.",
                        "", "Pour plus d'informations veuillez vous adresser au bureau", "du registraire.", "").setVisible(true);
                return false;
            }
        }

        // For internship-eligible students, any course other than GES800 is refused until GES800
        // is passed or current, already among the chosen groups, or exempted.
        if (estEligibleAuStage()) {
            if (!sigle.equalsIgnoreCase("GES800")
                    && !ep.hasCourseAllowed("GES800", père.getSession())
                    && GrilleCours.findCourseKey("GES800") < 0
                    && !ep.isExempted("GES800")) {
                new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle), "Vous devez préalablement vous inscrire à GES800:",
                        "- Introduction à la gestion de projets d’ingénierie -").setVisible(true);
                return false;
            }
        }

        /* Dans ces programmes, on ne peut s'inscrire qu'à un seul de CTN426 ou CTN446 */
        if (père.getSession().getValue() >= 20193
        && (ep.getName().equalsIgnoreCase("7921") || ep.getName().equalsIgnoreCase("7622"))) {

            // Applies only in programs 7921 and 7622 from session code 20193 on. CTN426 is refused
            // when CTN446 is chosen, and CTN446 is refused when CTN426 is chosen, passed or
            // current.
            if (sigle.equalsIgnoreCase("CTN426")) {
                if (GrilleCours.findCourseKey("CTN446") != -1) {
                    new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle),"Vous pouvez seulement vous inscrire à CTN426 ou CTN446",
                        "").setVisible(true);
                    return false;
                }
            } else if (sigle.equalsIgnoreCase("CTN446")) {
                if (GrilleCours.findCourseKey("CTN426") != -1) {
                    new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle),"Vous pouvez seulement vous inscrire à CTN426 ou CTN446",
                        "").setVisible(true);
                    return false;
                } else if (ep.hasCourseAllowed("CTN426", père.getSession())) {
                    new MessageCours(parent, sigle, CourseCatalog.getTitle(sigle),"Vous n'avez pas à faire CTN446 puisque CTN426", "est en cours ou réussi.").setVisible(true);
                    return false;
                }
            }
        }

        // Holds the eligibility code that chooses between the add path and the message switch. The
        // defaults below apply when the code is not among the offered groups.
        int codeInscription;

        /* Ceci est nécessaire pour réinitialiser la liste des groupes offerts */
        /* lors de la sélection d'un cours différent.                          */
        this.lisDesGroupes.reset();

        /* On initialise aussi les prévisions avec le cours sélectionné (ou pas de */
        /* cours) lors de la première fois où on y accède.                         */
        this.previsions.setCourse(sigle, this.père.getSession());

        // Stays true unless the code is one of those handled without confirmation, so any other
        // code ends at the message switch.
        boolean messageRequis = true; /* un message (ou une question) doit être affiché */
        codeInscription = -3; /* défaut : cours non offert à la session suivante */
        this.indiceGroupeChoisi = -1; /* défaut: pas de groupe choisi */

        /* Faire les mises à jour accordément à l'information pour la session future */
        updatePrevisions(sigle);
        // The remove button's enabled state follows the registrar, but both buttons are hidden
        // here until a later refresh shows them again.
        this.BoutonENLEVER.setEnabled(GrilleCours.findCourseKey(sigle) != -1);
        this.BoutonENLEVER.setVisible(false);
        this.BoutonAJOUTER.setVisible(false); /* désactiver le bouton d'inscription */

        this.lisDesGroupes.setSigle(sigle);
        int nbCrédFinProg = 0;
        // indexOf returns -1 when the code is not offered, which keeps code -3 and leads to the
        // forecasts message.
        int groupe, indiceDéfaut = CatalogueReleves.trouverIndice(sigle);
        // Only the remainder below 1000 is used as the OfferedGroups position. For example, 1005
        // gives 5, and -1 stays -1 under Java's remainder.
        int indiceEnregistre = indiceDéfaut % 1000;

        if (indiceDéfaut != -1) {
            /* Enregistrement des informations relatives au groupe sélectionné */
            ActivityGroup groupeSel = CatalogueReleves.getGroupe(indiceEnregistre); /* formation choisie */

            // Bypass and exempt records get code 1 directly, skipping the credit and constraint
            // checks.
            if (acces.modeDev) {
                codeInscription = 1;
            } else if (ep.hasExemption()) {
                codeInscription = 1;
            } else {
                if ((père.getUser().isProgrammer() || père.getUser().isPreposed())
                        && ep.getProfileLevel() == 1 && CourseCatalog.getHours(sigle) == 2
                        && this.choixBacMaitrise != null
                        && this.choixBacMaitrise.getText().trim().equalsIgnoreCase(sigle)) {
                    codeInscription = 1;
                } else {
                    boolean vérifConcentration = true;
                    // Required credits come from the formation when it exists, otherwise from the
                    // selected group.
                    int cr = course != null ? course.getMinGrade() : groupeSel.getMinGrade(); /* crédits obligatoires pour le groupe */
                    // Credits are updated by the registrar before the passed total is read.
                    ep.recalculer();
                    int nbCrédits = ep.getHeaderCredits();

                    // maxCrédits, the cumulated credits, is used only for the non-concentration
                    // threshold (code 4). Concentration courses compare passed credits instead
                    // (code 8).
                    int maxCrédits = ep.getCumulatedCredits();
                    if (course != null ? course.isFlagged() : groupeSel.isLinked()) {
                        String ligneCpl = PlanningGrid.lookupRow(sigle, père.getSession());
                        int nbDébutLig = 0;

                        /* On compte les paires d'espaces en début de ligne */
                        for (int iCpl = 0; iCpl < 5 && ligneCpl.charAt(2 * iCpl) == ' ' && ligneCpl.charAt(2 * iCpl + 1) == ' '; iCpl++) {
                            nbDébutLig++;
                        }
                        if (nbDébutLig > 2) {
                            nbDébutLig = 2;
                        }

                        // An unindented row blocks only restricted courses when passed credits are
                        // short of cr. An indented row blocks any course short of cr.
                        if (nbDébutLig == 0) {
                            boolean stage = course != null ? course.isTypeFour() : false;

                            if (nbCrédits < cr && stage) {
                                codeInscription = 8; /* un cours de concentration mais pas encore assez de crédits cumulés */
                                vérifConcentration = false;
                            }
                        } else if (nbCrédits < cr) {
                            codeInscription = 8; /* un cours de concentration mais pas encore assez de crédits cumulés */
                            vérifConcentration = false;
                        }
                    } else if ((cr > 0) && (maxCrédits < cr)) {
                        codeInscription = 4; /* les concentrations débutent après un certain nb de crédits */
                        vérifConcentration = false;
                    }
                    // Runs only when no credit code was set. The group's constraint is used, or
                    // the formation's when the group has none, and the registrar turns it into the
                    // code.
                    if (vérifConcentration) { /* on vérifie s'il y a contrainte de programme pour ce cours */

                        ConditionNode contrainte; /* l'expression logique d'une des contraintes du cours */

                        if ((contrainte = groupeSel.getExpression()) == null) {
                            if (course != null) {
                                contrainte = course.getExpression();
                            }
                        }
                        codeInscription = checkEligibility(course, this.père.getSession(), sigle, contrainte);

                        /* Un groupe déjà choisi pour ce cours rend l'inscription admissible */
                        if (codeInscription == 0 || codeInscription == 1 || codeInscription == 2 || codeInscription == 6) {
                            groupe = GrilleCours.findCourseKey(groupeSel.getCode());
                            if (groupe != -1) {
                                if (codeInscription == 0) {
                                    codeInscription = 1;
                                }
                            }
                        }
                    }
                }
            }

            // Runs on every path, bypass included, so indiceGroupeChoisi is set whenever the code
            // is offered.
            if ((groupe = GrilleCours.findCourseKey(groupeSel.getCode())) == -1) {
                indiceGroupeChoisi = indiceEnregistre;
            } else {
                indiceGroupeChoisi = groupe;
            }

            // Checked after the eligibility code, so even an eligible ELE780 is refused unless
            // bypass is on.
            if (sigle.equalsIgnoreCase("ELE780") && !acces.modeDev) {
                new MessageEtendu(parent, sigle, titre, "Le cours ELE780 comporte des préalables.  Vous êtes",
                        "du profil d'accueil \"I-Informatique\", pour vous inscrire",
                        "à ce cours de la concentration \"Télécommunications\", vous",
                        "devez vous adresser à l'Agente de gestion des études",
                        "du département de génie électrique.", "").setVisible(true);
                this.resetSelection();
                this.repaint();
                return false;
            }

            /* ELE667 comporte des préalables. Vous êtes du profil d'accueil "I-Informatique" */
            if (sigle.equalsIgnoreCase("ELE667")
                    && ((DiagnosticForm)this.ep).getProfile(index).getCode().equalsIgnoreCase("TE")
                    && this.ep.getProfile().equalsIgnoreCase("I")
                    && !acces.modeDev) {
                // Refused only for concentration TE and entry profile I. indiceConcentration comes
                // from inherited state.
                new MessageEtendu(parent, sigle, titre, "Le cours ELE667 comporte des préalables.  Vous êtes",
                        "du profil d'accueil \"I-Informatique\", pour vous inscrire",
                        "à ce cours de la concentration \"Télécommunications\", vous",
                        "devez vous adresser à l'Agente de gestion des études",
                        "du département de génie électrique.", "").setVisible(true);
                this.resetSelection();
                this.repaint();
                return false;
            }

            // For codes 4 and 8, the formation's (or else the group's) required credits are kept for the
            // message text.
            if (codeInscription == 4 || codeInscription == 8) {
                nbCrédFinProg = course != null ? course.getMinGrade() : groupeSel.getMinGrade();
            }

            this.coursSélectionnéDisponible = true;

            // Only these codes load groups. messageRequis ends false for 1, 2, 7 and 9, which go
            // to the success branch, while 0 and 6 still reach the question.
            if (codeInscription == 0 || codeInscription == 1 || codeInscription == 2 || codeInscription == 7
                    || codeInscription == 6 || codeInscription == 9) {
                /* Seuls les codes 0 et 6 demandent une confirmation */
                messageRequis = codeInscription == 0 || codeInscription == 6;
                int nbGroupes = loadGroups(sigle);
                // With no loadable group and no override, the course is marked unavailable and the
                // reason is shown. The code itself is left unchanged, so the outcome below still
                // follows it.
                if (nbGroupes == 0 && !acces.modeDev && !extensionModif && !annulationXXPermise) {
                    /* Aucun groupe disponible pour ce cours */
                    this.coursSélectionnéDisponible = false;
                    if (sigle.equalsIgnoreCase("ATE800")) {
                        new MessageCours(parent, sigle, titre, "Pour vous inscrire, vous devez communiquer avec l'agente",
                                "de gestion des études de votre programme.").setVisible(true);
                    } else if (justeDesCoursDeJour) {
                        new MessageCours(parent, sigle, titre,
                                "Tous les groupes de ce cours se donnent de jour.  Puisque",
                                "vous êtes en stage, vous ne pouvez vous y inscrire.").setVisible(true);
                    } else {
                        new MessageEtendu(parent, sigle, titre,
                                "Tous les groupes de ce cours sont complets,sont réservés",
                                "pour d'autres départements que le vôtre ou sont fermés.", "",
                                "Vous pouvez tenter plus tard de vous y inscrire si d'autres",
                                "groupes étaient ouverts ou que des annulations se produisaient.", "")
                                .setVisible(true);
                    }
                }
            }
        }

        // Every path through here clears the selection and repaints, except codes 0 and 6. Code 3
        // builds the prerequisite list from the chosen group's constraint, or the formation's;
        // other codes wrap their own message in a one-entry list.
        if (messageRequis && !acces.modeDev) {
            Vector lst = new Vector();
            ConditionNode cohor;

            if (codeInscription == 3) {
                if ((cohor = CatalogueReleves.getGroupe(this.indiceGroupeChoisi).getExpression()) == null) {
                    cohor = course.getExpression();
                }

                lst = listPrerequisites(cohor, père.getSession());
            } else {
                lst.addElement(new CourseEntry(getReasonMessage(codeInscription), 5, codeInscription));
            }

            // Codes without a case here show nothing but are still refused by the lines after the
            // switch.
            switch (codeInscription) {
                case 0:
                case 6:
                    new Question(parent, sigle, titre, this.getReasonMessage(codeInscription),
                            (codeInscription == 0 ? "" : "vous y inscrire à nouveau ?")).setVisible(true);
                    // After the question closes, the result depends only on
                    // Theme.getDisplayMode(): 1 returns true, anything else returns false, and
                    // neither case clears the selection.
                    if (Theme.getDisplayMode() == 1) {
                        return true;
                    } else {
                        return false;
                    }
                case 4:
                    // nbCrédFinProg holds the formation's or the group's required credits here.
                    new MessageCours(parent, sigle, titre,
                            "pour choisir ce cours, vous devez avoir réussi "
                            + nbCrédFinProg + " crédits.", "").setVisible(true);
                    break;
                case 3:
                    new MessageListe(parent, sigle, titre,
                            "Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", lst).setVisible(true);
                    break;
                case 8:
                    // Falls back to the record's concentration credits when nbCrédFinProg is 0.
                    new MessagePrevisionsExplique(parent, previsions, sigle, titre,
                            "Les cours de concentration ne peuvent être suivis qu'après",
                            "la réussite d'un minimum de "
                            + (nbCrédFinProg == 0 ? this.ep.getConcentrationCredits() : nbCrédFinProg)
                            + " crédits du programme.", "Les prévisions de ce cours sont :").setVisible(true);
                    break;
                case -3:
                    new MessagePrevisions(parent, previsions, sigle, titre,
                            "Ce cours n'est pas offert à la session prochaine,",
                            "par ailleurs ses prévisions sont :").setVisible(true);
                    break;
                case -4:
                    new MessageEtendu(parent, sigle, titre, "Avant de choisir un cours au choix dans cette concentration,",
                            "vous devez soit avoir réussi, soit être en train de suivre",
                            "ou soit vous inscrire aux cours obligatoires de la", "concentration.", "", "").setVisible(true);
                    break;
            }
            this.resetSelection();
            this.repaint();
            return false;

        } else {
            // Reached for codes 1, 2, 7 and 9, or for any code when bypass is on.
            if (codeInscription == 7) { /* co-inscription */
                new MessageListe(parent, sigle, titre, "Ce cours possède un co-requis.  N'oubliez pas",
                        "de vous y inscrire également.").setVisible(true);
                return true;
            } else if (codeInscription == 9 && !acces.modeDev) {
                new MessageEtendu(parent, sigle, titre, "Bien que vous n'ayez pas réussi suffisamment de crédits,",
                        "pour vous inscrire à ce cours de concentration, l'inscription",
                        "est autorisée car il ne sera pas offert durant les sessions", "suivantes.", "", "").setVisible(true);
            }
            // Shown in addition to any message above for concentration letter M. Registration
            // still succeeds.
            if (this.ep.getConcentrationLetter() == 'M'
                    && (sigle.equalsIgnoreCase("GTS501") || sigle.equalsIgnoreCase("GTS503"))) {
                new MessageEtendu(parent, sigle, titre, "Si vous souhaitez la mention de la concentration",
                        "'Technologie de la santé' sur votre diplôme, vous devez",
                        "suivre tous les cours débutant par GTS ainsi que TIN504.",
                        "", "", "").setVisible(true);
            }
            // Only the success path refreshes the group list and the add button.
            updateViews();
            return true;
        }
    }

    /**
     * Keeps the group list and the add button in step after a successful selection.
     */
    private void updateViews() {
        this.lisDesGroupes.updateScroll();
        this.updateAddButton();
    }

    /**
     * Met à jour l'affichage des différentes parties du panneau de saisie
     * selon l'onglet courant.
     */
    private void updateTabVisibility() {
        // The first call builds the widgets through creer. Later calls only push the current
        // record to ctrl[0], so dossier must be set before tabs are switched.
        if (this.lesOnglets == null) {
            this.creer();
        } else {
            this.ctrl[0].setDossier(this.ep);
        }

        /* On commence par tout remettre invisible (plutôt que de mettre chaque bloc visible ou invisible séparément) */
        BoutonAJOUTER.setVisible(false);
        BoutonENLEVER.setVisible(false);
        BoutonIMPRIMER.setVisible(false);
        boutonInscrBacMaitrise.setVisible(false);

        // Tab 0 shows each of the six options only if it is enabled. Other tabs hide them all.
        for (int i = 0; i < 6; i++) {
            if (this.lesOnglets.numeroCourant == 0) {
                options[i].setVisible(options[i].isEnabled());
            } else {
                options[i].setVisible(false);
            }
        }

        // The add and remove buttons are refreshed after the reset, so their own rules decide
        // whether they reappear.
        this.updateAddButton();
        this.updateRemoveButton();
        /* On affiche le bouton pour demander une impression du cheminement de l'étudiant */
        BoutonIMPRIMER.setVisible(this.lesOnglets.numeroCourant == 1);

        // The graduate-study fields and the offered-courses button appear only on tab 0, and only
        // for graduate students.
        boolean aux_ÉtudSup = (this.lesOnglets.numeroCourant == 0)
        && étudesSupérieures;

        BoutonCoursOfferts.setVisible(aux_ÉtudSup);
        msgÉtudSup.setVisible(aux_ÉtudSup);

        for (int i = 0; i < 10; i++) {
            siglesÉtudSup[i].setVisible(aux_ÉtudSup);
        }
        this.updateBacMaitriseButton();
    }

    /**
     * Runs only on tab 1 with a chosen group. It reloads that group's course through
     * OfferedGroups, so indiceGroupeChoisi is read here as an OfferedGroups position.
     */
    public final void refreshSelectedGroup() {
        if (this.lesOnglets != null && this.lesOnglets.numeroCourant == 1 
         && this.indiceGroupeChoisi >= 0) {
            this.loadGroups((CatalogueReleves.getGroupe(this.indiceGroupeChoisi)).getCode());
            this.lisDesGroupes.repaint();
            this.updateAddButton();
            this.updateRemoveButton();
        }
    }

    /**
     * Order matters. The tab number is set, widgets are built or refreshed, graduate codes are
     * updated on tab 0, panels are shown for tabs 1 and 2, forecasts are built on entering tab 2,
     * and the chosen group is reloaded. lesOnglets is used after updateTabVisibility, which
     * creates it on the first call.
     */
    private void setCurrentTab(int n) {
        if (lesOnglets != null) {
            this.lesOnglets.numeroCourant = n;
        }
        updateTabVisibility();
        if (lesOnglets.numeroCourant == 0 && this.étudesSupérieures) {
            majSigles();
        }

        // The group list and forecasts panel belong to tab 1. The forecast window and its title
        // belong to tab 2 and are null-checked because they start out null.
        lisDesGroupes.setVisible(lesOnglets.numeroCourant == 1);
        previsions.setVisible(lesOnglets.numeroCourant == 1);
        if (lesOnglets.numeroCourant == 2) {
            afficherPrevisions();
        }

        if (titrePourPrévisions != null) {
            titrePourPrévisions.setVisible(lesOnglets.numeroCourant == 2);
        }
        if (lesPrévisions != null) {
            lesPrévisions.setVisible(lesOnglets.numeroCourant == 2);
        }
        if (fenêtrePrévisions != null) {
            fenêtrePrévisions.setVisible(lesOnglets.numeroCourant == 2);
        }
        refreshSelectedGroup();
        repaint();
    }

    /**
     * Returns true only for the nine MTR codes listed, compared ignoring case.
     */
    private static boolean isMtrCourse(String sigle) {
        if (sigle.equalsIgnoreCase("MTR873")
                || sigle.equalsIgnoreCase("MTR874")
                || sigle.equalsIgnoreCase("MTR890")
                || sigle.equalsIgnoreCase("MTR893")
                || sigle.equalsIgnoreCase("MTR895")
                || sigle.equalsIgnoreCase("MTR896")
                || sigle.equalsIgnoreCase("MTR897")
                || sigle.equalsIgnoreCase("MTR898")
                || sigle.equalsIgnoreCase("MTR899")) {
            return true;
        } else {
            return false;
        }
    }

/*
 * Validates a course code typed into one of ten entry fields and, when every rule passes,
 * registers it on the student record. traiterSaisie normalises the entry, looks up its title in
 * CourseCatalog, then runs a long ordered chain of checks against the record, the schedule grid,
 * the current project and the login role. Each refusal shows a dialog, usually clears or reselects
 * the field, and returns. A few checks only warn and let the chain go on. When canEnroll and
 * tryRegisterCourse both succeed the field is cleared; when they fail, the field is kept in
 * appelRécursif so the next call only hands focus back to it.
 */
/*
 * Implements the AWT action, focus, item and mouse listener interfaces; traiterSaisie removes this
 * object as focus listener from a field whose registration failed.
 */
	/**
	 * Requires champ to be one of the ten fields in siglesÉtudSup; otherwise the index stays -1
	 * and the stringÉtudSup lookup throws. Checks run in a fixed order and the first refusal ends
	 * the call, so moving a check changes which message the user sees.
	 */
	private void validerSigle(TextField champ)
	{
		TrainService dossierCours;

		// Un champ refusé lors de la saisie précédente reprend d'abord le focus.
		if (appelRécursif != null)
		{
			// The marker is cleared right after use, so only one call is swallowed per failed
			// registration.
			appelRécursif.requestFocus();
			appelRécursif = null;

			return;
		}

		int indexInscrit;

		// Stays -1 if champ is not in the array; the loop keeps the last match.
		int i = -1;

		for (int j = 0; j < 10; j++)
		{
			if (champ == siglesÉtudSup[j])
				i = j;
		}

		// The uppercased, trimmed text is written back, so the field shows the normalised code
		// even when the call returns early.
		String sigle = champ.getText().trim().toUpperCase();
		champ.setText(sigle);

		if (stringÉtudSup[i].equalsIgnoreCase(sigle))
		{
			return;
		}

		String titre;
		// An empty title from CourseCatalog is taken to mean the code is unknown; the title found
		// is reused in the messages below.
		if ((titre = CourseCatalog.getTitleWithCredits(sigle)).length() == 0)
		{
			// Unlike most refusals, the text is kept and selected so the user can correct it in
			// place.
			champ.selectAll();
			champ.requestFocus();

			new MessageCours(parent,
			                 sigle,
			                 "SIGLE DE COURS INCONNU",
			                 "Veuillez entrer un sigle de cours valide, S.V.P.",
			                 "Pour enlever un cours, allez à l'onglet Horaire.").setVisible(true);
			return;
		}

		if (isMtrCourse(sigle))
		{
			new Message(parent,
			            sigle + ": " + CourseCatalog.getTitleWithCredits(sigle),
			            "Vous ne pouvez vous inscrire à ce cours à ",
			            "l'aide de PelsaTo.",
			            "Vous devez vous présenter à votre département pour en",
			            "modifier l'inscription.").setVisible(true);
			return;
		}

		if (!ep.isPropedeutic())
		{
			// Propedeutic records skip this; their flag is set further down.
			mettreHorsProgramme = ep.isOutOfProgram(sigle);
		}

		// True when the schedule grid already holds ACTIVIT or REDACT.
		boolean prolongation = (GrilleCours.findCourseKey("ACTIVIT") != -1)
				|| (GrilleCours.findCourseKey("REDACT") != -1);

		// An extension code is refused while other courses are registered unless an extension is
		// already in the grid; any other code is refused once an extension is in the grid.
		if (sigle.equalsIgnoreCase("ACTIVIT") || sigle.equalsIgnoreCase("REDACT"))
		{
			if ((ep.getCourseCount() > 0) && (!prolongation))
			{
				champ.setText("");
				new MessageCours(parent,
				                 sigle,
				                 titre,
				                 "Vous ne pouvez vous inscrire à un sigle de prolongation",
						"lorsque vous êtes inscrit à des cours.").setVisible(true);
				champ.requestFocus();
				return;
			}
		}
		else
		{
			if (prolongation != false)
			{
				champ.setText("");
				new MessageCours(parent,
				                 sigle,
						titre,
						"Vous ne pouvez vous inscrire à d'autres sigles de cours",
						"lorsque vous êtes inscrit à un sigle de prolongation.").setVisible(true);
				champ.requestFocus();

				return;
			}
		}

		if (sigle.equalsIgnoreCase("ABSENCE"))
		{
			champ.setText("");
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Seul le Bureau du registraire peut autoriser une absence",
					"motivée à une session.").setVisible(true);
			champ.requestFocus();

			return;
		}

		if (sigle.equalsIgnoreCase("DGA1030"))
		{
			champ.setText("");
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Vous ne pouvez pas vous inscrire à cette activité.",
					"").setVisible(true);
			champ.requestFocus();

			return;
		}

		// Refused when the record is neither second cycle nor French program, or when it is not
		// temporary; a temporary second-cycle record passes.
		if (sigle.equalsIgnoreCase("FRA800") && ((!ep.isSecondCycle() && !ep.isFrenchProgram())
				|| !ep.isTemporary()))
		{
			champ.setText("");
			new MessageCours(parent,
			                 sigle,
			                 titre,
			                 "Ce cours est réservé aux étudiants admis sur la base de",
			                 "l'anglais dans certains programmes autres que le vôtre.").setVisible(true);
			champ.requestFocus();

			return;
		}

		if (sigle.equalsIgnoreCase("COM800"))
		{
			// Temporary records admitted in English or in second cycle are sent to FRA800 instead.
			if ((ep.isEnglishAdmission() || ep.isSecondCycle()) && ep.isTemporary())
			{
				champ.setText("");
				new MessageCours(parent,
						sigle,
						titre,
						"Ce cours n'est pas destiné aux étudiants admis sur la base de",
						"l'anglais. Veuillez plutôt vous inscrire à FRA800.").setVisible(true);
				champ.requestFocus();

				return;
			}

			// A status of S or K, in any case, refuses COM800 with the exemption / already-passed
			// message.
			if (refDossier.getPeriod().equalsIgnoreCase("S")
					|| refDossier.getPeriod().equalsIgnoreCase("K"))
			{
				champ.setText("");
				new MessageCours(parent,
						sigle,
						titre,
						"Vous ne pouvez vous inscrire à ce cours parce que vous avez",
						"une exemption ou l'avez déjà réussi.").setVisible(true);
				champ.requestFocus();

				return;
			}
		}

		// Codes starting with RECHER or MEM skip all checks against existing course entries on the
		// record, so they can be entered again.
		if (!sigle.startsWith("RECHER") && !sigle.startsWith("MEM"))
		{
			// Looks up the entry by code first, then by alias, so a course recorded under another
			// code is still found.
			if ((dossierCours = ep.trouverTrainService(sigle)) == null)
				dossierCours = ep.findCourseRecordByAlias(sigle);

			if (dossierCours != null)
			{
				if (dossierCours.isAwaitingResult())
				{
					champ.setText("");
					new MessageCours(parent,
									 sigle,
									 titre,
							"Cours déjà inscrit à votre dossier et en attente d'un résultat. ",
							"Vous ne pouvez vous y inscrire à nouveau.").setVisible(true);
					champ.requestFocus();

					return;
				}

				if (dossierCours.isEquivalence())
				{
					champ.setText("");
					new MessageCours(parent,
									 sigle,
									 titre,
							"Vous avez déjà une équivalence pour ce cours. ",
							"Vous ne pouvez vous y inscrire à nouveau.").setVisible(true);
					champ.requestFocus();

					return;
				}

				if (dossierCours.isPassed())
				{
					// After the question closes, Theme.getDisplayMode() is read; any value other
					// than 1 clears the field and stops, while 1 lets the chain continue.
					new Question(parent,
					             sigle,
					             titre,
					             "Vous avez déjà réussi ce cours. ",
					             "Voulez-vous vous y inscrire à nouveau ?").setVisible(true);

					if (Theme.getDisplayMode() != 1)
					{
						champ.setText("");
						champ.requestFocus();
						return;
					}
				}

				// Must stay before the general re-registration question below, or propedeutic
				// records would be asked instead of refused.
				if (ep.isPropedeutic() && dossierCours.isInProgress())
				{
					new MessageCours(parent,
					                 sigle,
					                 titre,
							"Vous êtes déjà inscrit à ce cours de propédeutique.",
							"Vous ne pouvez vous y réinscrire").setVisible(true);
					champ.requestFocus();
					champ.setText("");
					return;
				}

				if (dossierCours.isInProgress())
				{
					new Question(parent,
					             sigle,
					             titre,
					             "Vous êtes présentement inscrit à ce cours, voulez-vous",
					             "vous y inscrire à nouveau").setVisible(true);

					if (Theme.getDisplayMode() != 1)
					{
						champ.setText("");
						champ.requestFocus();
						return;
					}
				}
			}
		}

		// Applies to every code, including RECHER and MEM ones.
		if ((indexInscrit = ep.indexOfRegisteredCourse(sigle)) != -1)
		{
			champ.selectAll();
			new MessageCours(parent, sigle, titre, "Vous êtes déjà inscrit à ce cours.", "").setVisible(true);
			champ.requestFocus();
			champ.setText("");

			return;
		}

		if (ep.getCode() == 3140)
		{
			if (sigle.equalsIgnoreCase("ETI7002"))
			{
				if (ep.isSubjectMissing())
				{
					champ.setText("");
					new MessageCours(parent, sigle, titre, "Vous devez déposer votre fiche-résumé avant de",
									 "pouvoir vous inscrire à ce cours.").setVisible(true);
					champ.requestFocus();
					champ.setText("");

					return;
				}
			}
		}

		// The value returned by getHours is compared with the profile level as the course cycle:
		// below 2 is first cycle, above 2 third cycle.
		int cycle = CourseCatalog.getHours(sigle);

		// A level-3 record may not take a course whose value is below 2.
		if ((ep.getProfileLevel() == 3) && (cycle < 2))
		{
			champ.selectAll();
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Vous devez choisir une activité offerte aux études",
			                 "supérieures ou vous présenter au Bureau du registraire.").setVisible(true);
			champ.requestFocus();
			champ.setText("");

			return;
		}

		// Propedeutic records may only take first-cycle courses, except COM800; for other records
		// the following else-if refuses level-2 first-cycle courses unless an exemption in that
		// condition applies.
		if (ep.isPropedeutic())
		{
			if ((cycle > 1) && (!sigle.equalsIgnoreCase("COM800")))

			{
				new MessageCours(parent,
				                 sigle,
				                 titre,
						"Vous devez absolument prendre des cours de",
				                 "premier cycle quand vous êtes en propédeutique.").setVisible(true);
				champ.requestFocus();
				champ.setText("");

				return;
			}

			// Not blocking: the course is marked off-program, the required list from joinRemarks
			// is shown, and the chain goes on.
			if (!ep.isInPropedeutic(sigle))
			{
				mettreHorsProgramme = true;
				new MessageEtendu(parent,
				                  sigle,
						titre,
						"Ce cours ne fait pas partie de votre propédeutique. Il sera",
						"automatiquement considéré hors-programme.",
						"",
						"Voici les cours que vous devez prendre:",
						ep.joinRemarks(),
						"").setVisible(true);
			}
		}
		else if ((ep.getProfileLevel() == 2)
				&& (cycle < 2)
				&& (!acces.getAuthentification().isPreposed())
				&& (!acces.getAuthentification().isProgrammer())
				&& (!ep.isOutOfProgram(sigle))
				&& ((ep.getCode() != 3235)
							|| ((!sigle.equalsIgnoreCase("MEC670"))
									&& (!sigle.equalsIgnoreCase("MEC671"))
									&& (!sigle.equalsIgnoreCase("AER671"))
									&& (!sigle.equalsIgnoreCase("GPA745"))))
				&& ((ep.getCode() != 309469)
							&& (ep.getCode() != 578)
							&& (ep.getCode() != 1568)
							&& (ep.getCode() != 3178)
							|| (!sigle.equalsIgnoreCase("GTI660")))
				&& (!sigle.equalsIgnoreCase("GIA401"))
				&& (!sigle.equalsIgnoreCase("GTS502")))
		{
			// Reached for a level-2 record entering a course below 2 when the user is neither
			// agent nor administrator, the course is not off-program, and no exception matches:
			// the four codes for program 3235, GTI660 for programs 309469, 578, 1568 or 3178, or
			// GIA401 and GTS502 for anyone.
			new MessageEtendu(parent,
			                  sigle,
			                  titre,
					"Vous ne pouvez vous inscrire à un cours de premier cycle à ",
					"l'aide de PelsaTo.",
			                  "",
			                  "Veuillez vous adresser à votre agente de gestion des études",
			                  "au bureau de la registraire pour compléter votre inscription",
					"à ce cours.").setVisible(true);

			return;
		}

		// Unlike most refusals, focus is not requested again here.
		if ((ep.getProfileLevel() == 2) && (cycle > 2))
		{
			new MessageCours(parent,
			                 sigle,
			                 titre,
					"Vous ne pouvez vous inscrire à un cours de troisième cycle",
					"à l'aide de PelsaTo.").setVisible(true);
			champ.setText("");

			return;
		}

		// Every non-free code ends the call: activity codes get a redirect message, a zero from
		// loadGroups means no offering, and any other count gets the other-institution message;
		// only free codes reach registration.
		if (!CourseCatalog.isFree(sigle))
		{
			if (TrainService.isActivityCode(sigle))
			{
				new MessageCours(parent,
				                 sigle,
				                 CourseCatalog.getTitleWithCredits(sigle),
						"Cette opération doit être effectuée via l'adresse suivante:",
						"www.crepuq.qc.ca").setVisible(true);
				champ.setText("");

				return;
			}

			int offre;
			if ((offre = loadGroups(sigle)) == 0)
			{
				new MessageCours(parent,
				                 sigle,
						titre,
						"Ce cours n'est pas offert à la session prochaine",
						"pour le programme auquel vous êtes inscrit.").setVisible(true);
				// Clears the group panel that loadGroups may have filled.
				lisDesGroupes.reset();
				champ.setText("");

				return;
			}
			else
			{
				champ.selectAll();
				champ.requestFocus();
				new MessageEtendu(parent,
				                  sigle,
				                  titre,
						"Cette activité est offerte par une autre institution.  Pour",
						"vous y inscrire, vous devez compléter le formulaire",
						"« Autorisation d'études hors-établissement » disponible au",
						"Bureau du registraire (local A1130 au premier étage).",
				                  "",
				                  "").setVisible(true);
				champ.setText("");

				return;
			}
		}

		ListingEntry projet = ep.getProject();
		boolean inProjet = false;

		// With no project, inProjet stays false and every project check below is skipped.
		if (projet != null)
			inProjet = projet.contient(sigle);

		if ((ep.getProfileLevel() == 2) && (!ep.isPropedeutic()))
		{
			// The DiagnosticForm cast only runs when the course is outside the project, and then
			// requires the record to be that type.
			if (!inProjet
					&& !((DiagnosticForm) ep).containsValue(sigle)
					&& !ep.isOutOfProgram(sigle)
					&& (cycle == ep.getProfileLevel())
					&& !isAllowedMtr(sigle))
			{
				if (estÉtudiant)
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
							"Cette activité n'est pas offerte normalement pour ce ",
							"programme.  Vous devez rencontrer votre responsable",
					                  "de programme pour vous y inscrire.",
					                  "",
					                  "",
					                  "").setVisible(true);
					champ.setText("");

					return;
				}
				else
				{
					new Question(parent,
					             "Activité n'appartenant pas au programme",
					             "Seules les Agentes peuvent inscrire ce type de cours.",
					             "",
					             "Voulez-vous malgré tout enregistrer ce choix de cours?").setVisible(true);

					// Here only the value 2 cancels; any other value lets the course through,
					// unlike the checks that need 1 to continue.
					if (Theme.getDisplayMode() == 2)
					{
						champ.setText("");
						return;
					}
				}
			}

			if (sigle.startsWith("MGC930") && ep.isSubjectMissing())
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous ne pouvez vous inscrire à cette activité car vous n'avez",
						"pas encore déposé votre fiche-résumé.",
						"",
						"Communiquez avec le Décanat à la formation pour régulariser",
						"votre situation.",
						"").setVisible(true);
				champ.setText("");

				return;
			}
		}

		// Everything below, including registration, runs unless the code is DGA1005 or MTR871 and
		// summaryLines index 51 does not read Oui (trimmed, any case); in that case the final else
		// shows the work-plan form message instead.
		if (!(sigle.equalsIgnoreCase("DGA1005") || sigle.equalsIgnoreCase("MTR871"))
				|| ep.summaryLines[51].trim().equalsIgnoreCase("Oui"))
		{
			if (sigle.equalsIgnoreCase("DGA1020") && ep.hasCourse("DGA1020"))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous ne pouvez vous inscrire à cette activité.",
						"",
						"Pour la portion orale de l'activité DGA1020 vous",
						"devez vous inscrire à des crédits de recherche.",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}
			else if ((sigle.equalsIgnoreCase("DGA1020") && ep.isSubjectMissing()))
			{
				new MessageEtendu(parent,
				                  sigle,
				                  titre,
						"Vous ne pouvez vous inscrire à cette activité car vous",
						"n'avez pas encore déposé votre fiche-résumé de projet.",
				                  "",
						"Communiquez avec votre directeur de programme pour",
						"régulariser votre situation.",
				                  "").setVisible(true);
				champ.setText("");

				return;
			}
			else if (ep.isIndustrialStage()
					&& (sigle.equalsIgnoreCase("MTR892")
								|| sigle.equalsIgnoreCase("MTR893")
								|| sigle.startsWith("PRJ")
								|| sigle.startsWith("MEM")
								|| sigle.equalsIgnoreCase("ACTIVIT")))
			{
				new MessageCours(parent,
						sigle,
						titre,
						"Ce sigle ne fait pas parti de votre projet. Vous ne pouvez",
						"pas vous y inscrire.").setVisible(true);
				champ.setText("");

				return;
			}
			else if ((sigle.equalsIgnoreCase("MTR892")
								|| sigle.equalsIgnoreCase("MTR891")
								|| sigle.equalsIgnoreCase("MTR893"))
					&& ep.isSubjectMissing())
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous devez déposer le formulaire Identification du sujet ",
						"d'activité de synthèse au Décanat des études avant de vous ",
						"inscrire à cette activité.",
						"",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			int minCredits;

			// The minimum is 18 for alternate or recurrent programs and 0 otherwise; 0 skips the
			// check. For example, 12 completed plus 3 header credits gives 15, which is below 18,
			// so the code is refused.
			if (((sigle.equalsIgnoreCase("MTR892")
								|| sigle.equalsIgnoreCase("MTR891")
								|| sigle.equalsIgnoreCase("MTR893")))
					&& ((minCredits = ep.isWarningCode()
					? 18
					: ep.isRecurrenceCode() ? 18 : 0) > 0)
					&& ((ep.getCumulativeCredits(false) + ep.getHeaderCredits()) < minCredits))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Afin de pouvoir vous inscrire à MTR891, à MTR892 ou à MTR893 ",
						"vous devez avoir complété " + minCredits + " crédits du programme ou vous",
						"devez avoir obtenu l'autorisation de votre directeur de projet.",
						"",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			int minProjet;

			// Same rule for PRJ codes with a minimum of 9: 6 completed plus 2 header credits gives
			// 8 and is refused.
			if (sigle.startsWith("PRJ") && ((minProjet = ep.isWarningCode()
					? 9
					: ep.isRecurrenceCode() ? 9 : 0) > 0)
					&& ((ep.getCumulativeCredits(false) + ep.getHeaderCredits()) < minProjet))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Afin de pouvoir vous inscrire à des crédits de projet vous",
						"devez avoir complété " + minProjet + " crédits de cours ou avoir obtenu",
						"l'autorisation de votre directeur de programme.",
						"",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			// Integer division selects program codes 3000 to 3999, for example 3235 / 1000 = 3,
			// plus program 1822.
			if (((ep.getCode() / 1000) == 3) || (ep.getCode() == 1822))
			{
				if (!ep.isSecondCycle())
				{
					if (ep.isSubjectMissing() && (sigle.startsWith("MEM") || sigle.startsWith("PRJ")))
					{
						new MessageEtendu(parent,
								sigle,
								titre,
								"Vous ne pouvez vous inscrire à des crédits de recherche",
								"avant d'avoir déposé le formulaire Identification du sujet de ",
								"recherche ou Identification du sujet d'activité de synthèse.",
								"Communiquez avec votre directeur de programme ou de",
								"recherche pour régulariser votre situation.",
								"").setVisible(true);
						champ.setText("");

						return;
					}
				}
			}

			if (inProjet)
			{
				if (ep.hasProjectActivity())
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
					                  "Vous êtes déjà inscrit à une activité de progression de projet",
							"dans le cadre de votre projet actuel.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				// The project's extension is the code equal to its libelle; all other project
				// codes are progress activities.
				boolean estProlongation = sigle.equalsIgnoreCase(projet.getLibelle());

				if (estProlongation && ep.getProfileLevel() == 3 && sigle
						.equalsIgnoreCase("ACTIVIT"))
				{
					new MessageEtendu(parent,
									  sigle,
								titre,
							"Cette activité est réservée aux étudiants de  ",
							"deuxième cycle.",
									  "",
							"Au doctorat, inscrivez-vous à REDACT.",
									  "",
									  "").setVisible(true);
					champ.setText("");

					return;
				}

				// Example: with an indice of 9 and 6 progress credits, the extension is refused
				// and the project codes are listed.
				if (estProlongation && ep.getResearchCredits() < projet.getIndice())
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
							"Vous devez avoir cumulé les " + projet.getIndice() + " crédits de votre projet avant",
							"de vous inscrire à sa prolongation.  Vous n'avez cumulé",
							"que " + ep.getResearchCredits() + " crédit" + (ep.getResearchCredits() > 1 ? "s" : "") + " pour votre projet.",
					                  "",
					                  "Inscrivez-vous à une de ces activités de projet suivantes:",
					                  projet.getValeursTexte()).setVisible(true);
					champ.setText("");

					return;
				}

				// Once progress reaches the indice, only the extension may be taken.
				if (projet.contient(sigle) && !estProlongation && (ep.getResearchCredits() >= projet.getIndice()))
				{
					new MessageEtendu(parent,
					                  sigle,
					                  titre,
							"Vous ne pouvez vous inscrire à cette activité car vous avez",
							"cumulé ses " + projet.getIndice() + " crédits.",
					                  "",
							"Vous ne pouvez vous inscrire qu'à sa prolongation,",
							"soit " + projet.getLibelle() + ".",
					                  "").setVisible(true);
					champ.setText("");

					return;
				}

				// Example: indice 9, 6 progress credits and a 6-credit course give 12, above 9, so
				// the advice offers at most 3 credits; at 9 or more progress credits the advice is
				// generic.
				int totalCredits = ep.getResearchCredits() + CourseCatalog.getCredits(sigle);

				if (projet.listeContient(sigle) && (totalCredits > projet.getIndice()))
				{
					int reste;
					String conseil;

					if ((reste = (projet.getIndice() - ep.getResearchCredits())) <= 0)
					{
						conseil = "inscrire à une activité de projet.";
					}
					else
					{
						conseil = "inscrire qu'à une activité de projet d'au plus " + Integer.toString(reste)
								+ " crédits.";
					}

					new MessageEtendu(parent,
					                  sigle,
					                  titre,
					                  "Vous ne pouvez vous inscrire à cette activité car vous",
							"dépasseriez le nombre maximum de crédits de votre projet,",
							"soit " + projet.getIndice() + ".",
					                  "",
							"Vous auriez au total " + totalCredits + " crédits.  Vous ne pouvez donc vous",
					                  conseil).setVisible(true);
					champ.setText("");

					return;
				}

				if (projet.contient(sigle) && ep.isPartTime() && ep.isSubjectMissing()
						&& !sigle.startsWith("RECHER"))
				{
					new MessageEtendu(parent,
									  sigle,
									  titre,
									  "Vous ne pouvez vous inscrire à cette activité car vous",
									  "n'avez pas encore déposé votre formulaire d'identifi-",
									  "cation du sujet de recherche.",
										"Communiquez avec votre directeur de programme pour",
									  "régulariser votre situation.",
									  "").setVisible(true);
					champ.setText("");

					return;
				}

				if (ep.isSecondCycle() && DossierService.contientCours(sigle))
				{
					new MessageEtendu(parent,
					                  sigle,
									  titre,
									  "Vous ne pouvez vous inscrire à cette activité car elle est",
					                  "réservée aux programmes de deuxième cycle.",
					                  "",
					                  "",
					                  "",
					                  "").setVisible(true);
					champ.setText("");

					return;
				}
			}

			if (sigle.equalsIgnoreCase("MTR873") || sigle.equalsIgnoreCase("MTR874"))
			{
				new MessageCours(parent,
						sigle,
						titre,
						"Veuillez vous adresser au Bureau du registraire pour compléter ",
						"votre inscription à ce cours.").setVisible(true);
				champ.setText("");

				return;
			}

			// Informational only; registration still goes ahead.
			if ((sigle.equalsIgnoreCase("PRE810") || sigle.equalsIgnoreCase("PRE811"))
					&& (ep.getCode() == 3235))
			{
				if (ep.hasCourseAllowed("PRE010", père.getSession())
						|| ep.hasCourseAllowed("PRE011", père.getSession()))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Puisque vous avez complété l'atelier PRE010 ou PRE011, ",
							"vous êtes dispensé de l'obligation de suivre l'atelier PRE811.",
							"",
							"Vous pouvez toutefois vous y inscrire si vous le",
							"désirez.",
							"").setVisible(true);
				}
			}

			if (ep.getProfileLevel() == 3)
			{
				// Agents and administrators see the message and have the field cleared but go on;
				// everyone else is stopped.
				if ((ep.getPartCount() < 2) && sigle.equalsIgnoreCase("DGA1031")
						&& ((ep.getCode() == 3014) || (ep.getCode() == 3015)))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez vous inscrire à cette activité au premier",
							"trimestre via Pelsato.",
							"",
							"Veuillez communiquer avec votre directeur de programme",
							"pour obtenir une autorisation spéciale.",
							"").setVisible(true);
					champ.setText("");

					if (!acces.getAuthentification().isPreposed()
							&& !acces.getAuthentification().isProgrammer())
					{
						return;
					}
				}

				// DGA1032 needs DGA1031, and DGA1033 needs DGA1032, both checked for the session
				// from père.
				if (sigle.equalsIgnoreCase("DGA1032")
						&& !ep.hasCourseAllowed("DGA1031", père.getSession()))

				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez vous inscrire à cette activité car vous",
							"n'avez pas complété le cours DGA1031.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				if (sigle.equalsIgnoreCase("DGA1033")
						&& (!ep.hasCourseAllowed("DGA1032", père.getSession())))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez vous inscrire à cette activité car vous",
							"n'avez pas complété le cours DGA1032.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				if (sigle.equalsIgnoreCase("DGA1095") || sigle.equalsIgnoreCase("DGA1099"))
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"Vous ne pouvez pas vous inscrire à cette activité.",
							"",
							"Veuillez communiquer avec le bureau du registraire pour",
							"plus d'informations sur le fractionnement de vos crédits",
							"de recherche.",
							"").setVisible(true);
					champ.setText("");

					return;
				}

				// getAllowedCodes is colon-separated; each token is trimmed and compared
				// case-insensitively. An empty list matches nothing, so every level-3 course is
				// then refused.
				StringTokenizer tokenizer = new StringTokenizer(ep.buildCodeSummary(), ":");
				boolean trouve = false;
				String token;

				while (tokenizer.hasMoreTokens())
				{
					if ((token = tokenizer.nextToken().trim()).equalsIgnoreCase(sigle))
					{
						trouve = true;
						break;
					}
				}

				if (!trouve)
				{
					new MessageEtendu(parent,
							sigle,
							titre,
							"",
							"Ce cours n'est pas disponible pour votre programme.",
							"",
							"",
							"",
							"").setVisible(true);
					champ.setText("");

					return;
				}
			}

			// No message is shown here; the field is only cleared.
			if (!isWithinCreditLimit(sigle))
			{
				champ.setText("");

				return;
			}

			if (isRestrictedGes(sigle))
			{
				new MessageEtendu(parent,
						sigle,
						titre,
						"Vous ne pouvez pas vous inscrire à ce cours.",
						"",
						"Vous devez auparavant avoir reussit deux cours de spéciali- ",
						"sation et GES800 avant de pouvoir vous inscrire à une",
						"activité optionnelle.",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			String groupes;

			// Plain substring tests on the place names, so any name containing these digits
			// triggers the notice, and both notices can appear; neither blocks.
			if ((groupes = CourseRegistry.getPlaceNames(sigle)).length() > 0)
			{
				if (groupes.indexOf("64") != -1)
				{
					new MessageEtendu(parent,
							sigle,
							CourseCatalog.getTitleWithCredits(sigle),
							"Ce cours est disponible à la fois en salle à Montréal",
							"ainsi que par vidéoconférence ailleurs au Québec.",
							"",
							"Veuillez consulter la page www.ecole.example/distance",
							"pour plus détails.",
							"").setVisible(true);
				}

				if (groupes.indexOf("65") != -1)
				{
					new MessageEtendu(parent,
							sigle,
							CourseCatalog.getTitleWithCredits(sigle),
							"",
							"",
							"Le groupe 65 est offert par visioconférence.",
							"Un ordinateur avec connection internet est nécessaire",
							"ainsi qu'une webcaméra et un casque d'écoute muni d'un",
							"microphone.").setVisible(true);
				}
			}

			if ((sigle.equalsIgnoreCase("ENR835") || sigle.equalsIgnoreCase("ENR845"))
					&& ep.hasCourseAllowed("ENR825", père.getSession()))
			{
				new MessageEtendu(parent,
						sigle,
						CourseCatalog.getTitleWithCredits(sigle),
						"",
						"Vous avez déjà réussi le cours ENR825.",
						"",
						"Veuillez vous présenter au bureau de registraire si vous",
						"désirez vous inscrire à " + sigle + ".",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			if (sigle.equalsIgnoreCase("MTR871") && ep.hasCourseAllowed("MTR871", père.getSession()))
			{
				new MessageEtendu(parent,
						sigle,
						CourseCatalog.getTitleWithCredits(sigle),
						"",
						"Vous avez déjà réussi le cours MTR871.",
						"",
						"Vous ne pouvez pas vous réinscrire.",
						"",
						"").setVisible(true);
				champ.setText("");

				return;
			}

			// A recommendation only; the course is still registered when prerequisites are
			// missing.
			if (sigle.equalsIgnoreCase("BIM840")
					|| sigle.equalsIgnoreCase("BIM850")
					|| sigle.equalsIgnoreCase("BIM860"))
			{
				boolean bim810 = ep.hasCourseAllowed("BIM810", père.getSession());
				boolean bim820 = ep.hasCourseAllowed("BIM820", père.getSession());
				boolean bim830 = ep.hasCourseAllowed("BIM830", père.getSession());

				if (!(bim810 && bim820 && bim830))
				{
					new MessageEtendu(parent,
							sigle,
							CourseCatalog.getTitleWithCredits(sigle),
							"",
							"Il est fortement recommandé d'avoir suivi BIM810, BIM820",
							"et BIM830 avant de prendre les cours suivants : ",
							"BIM840, BIM850, BIM860",
							"",
							"").setVisible(true);
				}
			}

			// tryRegisterCourse runs only when canEnroll returns true, because of the
			// short-circuit.
			coursEstSélectionné = canEnroll(sigle, titre, false) && tryRegisterCourse(sigle, titre);

			if (coursEstSélectionné)
			{
				champ.setText("");

				if (coursSélectionnéDisponible)
					selectCurrentGroup();
			}
			else
			{
				// The field stops notifying this object of focus changes, and the next call to
				// traiterSaisie only gives it focus back and clears the marker.
				appelRécursif = champ;

				champ.removeFocusListener(this);
				champ.setText("");
				champ.requestFocus();
			}
		}
		else
		{
			// Shown when the code is DGA1005 or MTR871 and summaryLines index 51 does not read
			// Oui; nothing is registered.
			new MessageEtendu(parent,
					sigle,
					titre,
					"Pour vous inscrire à cette activité, vous devez avoir complété",
					"le formulaire  Plan de travail - " + sigle + " et l'avoir fait approuver",
					"par votre directeur de recherche.",
					"",
					"Ce formulaire est disponible sur le site de l'École Exemple.",
					"").setVisible(true);
			champ.setText("");
		}
	}

/*
 * Decides whether the student record may enroll in a course, and keeps the enrollment tab controls
 * in step with that record. The eligibility checks read the shared dossier and the parent frame's
 * session. One check gates GES courses on earlier GES successes, one limits a program to four MTR
 * courses, and one caps research credits by program kind, showing a refusal dialog before it
 * returns false. The tab helpers either switch to the group tab and select the current course's
 * group, or repaint the six option buttons.
 */
/*
 * Classe coordonnant les différentes sous-sections s'occupant d'une
 * inscription.
 */
	/**
	 * Vrai si l'étudiant ne peut pas s'inscrire au cours.
	 * 
	 * @param code
	 *            le code du cours.
	 * 
	 * @return vrai si l'étudiant ne peut pas s'inscrire au cours.
	 */

	private boolean isRestrictedGes(String code)
	{
		// Only these two programs are restricted; every other program falls through to return
		// false, so the course is allowed.
		if (ep.getCode() == 309471
				|| ep.getCode() == 3114)
		{
			// Extra credits are added to counted credits, e.g. 6 counted plus 3 extra gives 9,
			// which passes the threshold below.
			int crédits = ep.getCumulativeCredits(false)
					+ ep.getHeaderCredits();
			// Cours GES de base du programme
			ArrayList liste = new ArrayList(8);
			liste.add("GES800");
			liste.add("GES801");
			liste.add("GES802");
			liste.add("GES804");
			liste.add("GES811");
			liste.add("GES821");
			liste.add("GES822");
			liste.add("GES835");
			liste.add("GES870");
			liste.add("GES885");
			// The base GES courses, ATE800 and COM800 are never restricted, even with no credits.
			// liste.contains compares case-sensitively, while the other two checks ignore case.
			if (code != null && (liste.contains(code)
					|| code.equalsIgnoreCase("ATE800")
					|| code.equalsIgnoreCase("COM800")))
			{
				return false;
			}
			// Below 9 credits, any other course is refused before successes are counted.
			if (crédits < 9)
			{
				return true;
			}
			int succès = 0;
			boolean b800 = false;
			for (int i = 0; i < liste.size(); i++)
			{
				String c = (String) liste.get(i);
				TrainService copie;
				// A course counts when it is found directly or through a substitute, and is either
				// passed or in progress in a session numbered before the parent frame's current
				// session.
				if ((copie = ep.trouverTrainService(c)) == null)
					copie = ep.findCourseRecordByAlias(c);
				if (copie != null
						&& (copie.isPassed()
								|| (copie.isInProgress() && copie.getSession().getValue() < père.getSession().getValue())))
				{
					succès++;
					if (copie.getCode().equalsIgnoreCase("GES801")
							|| copie.getCode().equalsIgnoreCase("GES800"))
					{
						b800 = true;
					}
				}
			}
			// A GES800 special code on the record meets the GES800/GES801 requirement without
			// either course being passed.
			if (ep.hasSpecialCode("GES800"))
				b800 = true;
			// Il faut au moins 3 cours GES réussis, dont GES800 ou GES801
			if (succès < 3 || !b800)
				return true;
		}
		return false;
	}

	/**
	 * Faux si l'étudiant du programme 309476 choisit un cours autre que
	 * MTR801, MTR871, MTR873 ou MTR874.
	 * 
	 * @param code
	 *            le code du cours.
	 * 
	 * @return vrai si l'étudiant peut s'inscrire au cours.
	 */

	private boolean isAllowedMtr(String code)
	{
		// code must not be null here, since equalsIgnoreCase is called on it; programs other than
		// 309476 accept every code.
		if (ep.getCode() == 309476
				&& !code.equalsIgnoreCase("MTR801")
				&& !code.equalsIgnoreCase("MTR871")
				&& !code.equalsIgnoreCase("MTR873")
				&& !code.equalsIgnoreCase("MTR874"))
		{
			return false;
		}
		return true;
	}

	/**
	 * Affiche une demande d'inscription interdite.
	 * 
	 * @param code
	 *            le code du cours.
	 * @param now
	 *            qualificatif.
	 */

	private void showForbiddenDialog(String code, String now)
	{
		// The qualifier completes the title, e.g. "Inscription interdite à plus de 30 crédits de
		// recherche."
		new MessageEtendu(parent, code,
				new StringBuilder("Inscription interdite ").append(now)
						.toString(),
				"Votre projet n\u00e9cessite un certificat de conformit\u00e9 (sujet",
				"\u00e9thique ou  technologie contr\u00f4l\u00e9e). Veuillez contacter :",
				"- Sujets humains, animaux, risques biologiques, produits",
				"  dangereux : ethique@universite.example",
				"- Marchandise ou technologie contr\u00f4l\u00e9e (ex. applications",
				"  militaires) : Claire Dubois :\u00a0securite@universite.example")
						.setVisible(true);
	}

	/**
	 * Faux si l'étudiant ne peut pas recevoir le cours à cause de la limite en
	 * crédit de recherche.
	 * 
	 * @param code
	 *            le code du cours.
	 * 
	 * @return vrai si l'étudiant respecte les limites de crédit de recherche.
	 */

	private boolean isWithinCreditLimit(String code)
	{
		// The limit applies only to graduate students with no exemption or authorization, and only
		// to codes the record has a rule for; the cast requires the dossier to be a
		// DiagnosticForm.
		if (!ep.hasExemption() && ep.isGraduateStudent() && !ep.hasAuthorization()
				&& ((DiagnosticForm) ep).hasRule(code))
		{
			// The projected total adds the course's catalog credits to research credits already
			// held, e.g. 27 held plus 6 gives 33, over the 30 thesis cap.
			int crédits = ep.getResearchCredits()
					+ CourseCatalog.getCredits(code);
			// Research programs allow 30 credits on the thesis track and 15 otherwise.
			if (ep.isResearchProgram())
			{
				if (ep.isThesisTrack())
				{
					if (crédits > 30)
					{
						showForbiddenDialog(code, "\u00e0 plus de 30 cr\u00e9dits de recherche.");
						return false;
					}
				} else
				{
					if (crédits > 15)
					{
						showForbiddenDialog(code, "\u00e0 plus de 15 cr\u00e9dits de recherche.");
						return false;
					}
				}
			} else if (ep.isCourseBasedProgram())
			{
				// Course-based programs outside the thesis track may take no research credits at
				// all.
				if (!ep.isThesisTrack())
				{
					showForbiddenDialog(code, "\u00e0 des cr\u00e9dits de recherche.");
					return false;
				} else
				{
					// Short programs allow 9 credits. Type PR needs 15 program credits first, with
					// no cap. Other types need 15 earned credits first, then allow 6.
					if (ep.isShortProgram())
					{
						if (crédits > 9)
						{
							showForbiddenDialog(code, "\u00e0 plus de 9 cr\u00e9dits de recherche.");
							return false;
						}
					} else
					{
						if (ep.getProjectCode().equalsIgnoreCase("PR"))
						{
							if (ep.getCreditsProgramme() < 15)
							{
								// Étudiant n'a pas encore 15 crédits
								showForbiddenDialog(code, "\u00e0 des cr\u00e9dits de recherche.");
								return false;
							}
						} else
						{
							if (ep.getHeaderCredits() < 15)
							{
								// Étudiant n'a pas encore 15 crédits
								showForbiddenDialog(code, "\u00e0 des cr\u00e9dits de recherche.");
								return false;
							}

							if (crédits > 6)
							{
								showForbiddenDialog(code, "\u00e0 plus de 6 cr\u00e9dits de recherche.");
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Sélectionne le groupe du cours courant.
	 */

	private void selectCurrentGroup()
	{
		// Views are refreshed before the tab switch so the group list matches the current course.
		updateViews();
		// Basculer sur LES GROUPES...
		setCurrentTab(1);
		int groupe = 0;
		int index;
		// If the course has no key, groupe stays 0 and the first group is selected; a -1 from
		// findGroupIndex skips selection.
		if ((index = GrilleCours.findCourseKey(lisDesGroupes.getSigle())) >= 0)
			groupe = lisDesGroupes.findIndexOfCode(CatalogueReleves.getGroupe(index).getNumber());
		if (groupe != -1)
			lisDesGroupes.selectIndex(groupe);
	}

	/**
	 * Mets à jour les boutons d'onglets.
	 */

	private void updateTabs()
	{
		if (lesOnglets == null)
			creer();
		// Option buttons are updated only while the first tab is showing.
		if (lesOnglets.numeroCourant == 0)
		{
			int limite = ep.getNbConcentrations();
			// Only the current option gets the status color and checked state; buttons at or past
			// the visible option count are hidden.
			for (int i = 0; i < 6; i++)
			{
				if (index == i)
				{
					// Choix courant
					options[i].setBackground(Theme.colorForStatus(
							false,
							false,
							Color.LIGHT_GRAY,
							i));
					options[i].setState(true);
				} else
				{
					options[i].setBackground(Color.LIGHT_GRAY);
					options[i].setState(false);
				}
				options[i].setVisible(i < limite);
			}
		}
	}

/*
 * Decides whether the student in dossier may add a given course by running canEnroll's long,
 * fixed-order chain of program, department, profile, prerequisite, load and exclusivity rules
 * against that record and the current session from père. The first rule that blocks shows a French
 * dialog on parent and returns false, so at most one blocking dialog appears per call. Several
 * rules only show an informational dialog and let the chain continue, so a caller may see one or
 * more notices before the final answer. dossier and père must both be assigned before canEnroll is
 * called. estÉtudiant and the three period flags change how some rules behave. When
 * appContext.devMode is set, every course is accepted without any check.
 */
/*
 * Holds the state that canEnroll reads (the record, the owning frame and the mode flags); the
 * inherited parent and appContext supply the dialog owner, the course catalog, the track tests and
 * the dev-mode switch.
 */
  /**
   * Returns true only when no rule in the chain blocks; the order matters because an earlier
   * informational dialog may already have been shown when a later rule refuses. repeat is read in
   * two places: the first-term column rule and the second design-block course rule.
   */
  private boolean canEnroll(String courseCode, String courseTitle, boolean repeat) {
    // Dev mode skips every rule and shows no dialog, so nothing below is exercised in that mode.
    if (acces.modeDev) {
      return true;
    }
    
    // The program-level rule is delegated with the program code and the numeric start value of the
    // record; its own dialog, if any, is its concern, and this method just stops.
    if (!checkProgramRule(courseCode, courseTitle, ep.getCode(), ep.getStartDate().getValue()))
      return false;
    
    // Second delegated gate, keyed only by course and program code, applied before any
    // course-specific rule.
    if (!checkPgm101Prereq(courseCode, courseTitle, ep.getCode())) 
      return false;
    
    TrainService course;
    // A course already present on the record is looked up first; a missing record (null) lets the
    // chain go on.
    if ((course = ep.trouverTrainService(courseCode)) != null) {
      // A record flagged isAwaitingResult blocks enrolling again; the message says the course is
      // deferred pending a result.
      if (course.isAwaitingResult()) {
        new MessageCours(parent, courseCode, courseTitle, 
                         "Cours reporté en attente d'un résultat. Vous n'êtes pas", "autorisé à vous y inscrire de nouveau.").setVisible(true);
        return false;		
      }
    }
    
    // In LOG programs LOG630 and LOG660 exclude each other: asking for LOG630 while LOG660 is open
    // (or the reverse) is refused.
    if (((DiagnosticForm)ep).isMeasureCode(ep.getCode()) && 
        (courseCode.equalsIgnoreCase("LOG630") || 
         courseCode.equalsIgnoreCase("LOG660"))) {
      // Picks the other member of the pair, e.g. requesting LOG660 makes alternateCode "LOG630".
      String alternateCode = (courseCode.equalsIgnoreCase("LOG630")) ? "LOG660" : "LOG630";
      if (ep.hasCurrentCourse(alternateCode)) {
        new MessageEtendu(parent, courseCode, courseTitle, 
                          "Inscription interdite car le cours " + alternateCode + " est déjà inscrit", 
                          "à votre dossier. Si vous désirez vraiment vous inscrire à", 
                          courseCode + " contactez le Bureau du registraire.", "", "", "")
          .setVisible(true);
        return false;
      }
    }
    
    // Group-one prerequisite rules use nullable Boolean answers; a null result means the check is
    // skipped rather than failed.
    if(ep.isGroupOneCode()) {
      if(courseCode.equalsIgnoreCase("CTN603")) {
        Boolean ateGrade = ep.hasCourseAllowed("ATE030", père.getSession());
        Boolean chmGrade;
        // CTN603 is refused only when CHM131 is known as true and ATE030 is known as false; if
        // either answer is null the course passes this rule.
        if((chmGrade = ep.hasPrerequisite("CHM131")) != null) {
          if( (chmGrade) && (ateGrade != null) && !ateGrade) {
            new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir réussi le préalable de ce cours, soit:", "ATE030").setVisible(true);
            return false;
          }
        }
      }
      Boolean chm130Grade;
      if(courseCode.equalsIgnoreCase("ATE030")) {
        // ATE030 needs CHM130 only when hasCourseAllowed gives a definite answer; null lets it
        // through.
        if((chm130Grade = ep.hasCourseAllowed("CHM130", père.getSession())) != null) {
          if(!chm130Grade) {
            new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir réussi le préalable de ce cours, soit:", "CHM130").setVisible(true);
            return false;
          }
        }
      }
    }
    
    // GTI755, ACTIVI1 and (for profile level 2 only) LRC110 are always refused here, with a dialog
    // that sends the student to the studies advisor.
    if(courseCode.equalsIgnoreCase("GTI755")) {
      new MessageCours(parent, courseCode, courseTitle, "Pour inscription au cours GTI755,", "veuillez contacter votre agente de gestion des études.").setVisible(true);
      return false;
    }
    
    if(courseCode.equalsIgnoreCase("ACTIVI1")) {
      new MessageCours(parent, courseCode, courseTitle, "Pour inscription au cours ACTIVI1,", "veuillez contacter votre agente de gestion des études.").setVisible(true);
      return false;
    }
    
    if(courseCode.equalsIgnoreCase("LRC110") && ep.getProfileLevel() == 2) {
      new MessageCours(parent, courseCode, courseTitle, "Pour inscription au cours LRC110,", "veuillez contacter votre agente de gestion des études.").setVisible(true);
      return false;
    }
    
    // For these six programs CTN782 and CTN785 exclude each other the same way LOG630/LOG660 do:
    // the open one blocks the other.
    if((ep.getCode() == 7921) || (ep.getCode() == 7622) || (ep.getCode() == 7625) || (ep.getCode() == 6720) || (ep.getCode() == 8122) || (ep.getCode() == 8123)) {
      if(courseCode.equalsIgnoreCase("CTN782") || courseCode.equalsIgnoreCase("CTN785")) {
        String alternateCode = (courseCode.equalsIgnoreCase("CTN785")) ? "CTN782" : "CTN785";
        if(ep.hasCurrentCourse(alternateCode)) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car le cours "+ alternateCode + 
                            " est déjà inscrit", "à votre dossier. Si vous désirez vraiment vous inscrire à",
                            courseCode+" contactez le Bureau du registraire.", 
                            "", "", "")
            .setVisible(true);
          return(false);
        }
      }
    }
    
    // GPE450 is closed to programs 7095 and 7495 whatever the course history.
    if((ep.getCode() == 7095) || (ep.getCode() == 7495)) {
      if(courseCode.equalsIgnoreCase("GPE450")) {
        new MessageEtendu(parent, courseCode, courseTitle, 
                          "Il n'est plus possible de s'inscrire au cours GPE450 dans", 
                          "le programme "+ep.getCode()+" depuis la session d'automne 2021.",
                          "", "", "", "")
          .setVisible(true);
        return(false);
      }
    } 
    
    // Program 7495 cannot self-enroll in GOL504; this fires before the later GOL504 prerequisite
    // checks.
    if(ep.getCode() == 7495) {
      if(courseCode.equalsIgnoreCase("GOL504")) {
        new MessageCours(parent, courseCode, courseTitle, "Pour vous inscrire au cours GOL504", 
                         "veuillez contacter votre agente de gestion des études.").setVisible(true);
        return(false);
      }
    }
    
    // In program 309478 GIU811 and the MGC866/MGC867 pair are mutually exclusive in both
    // directions: either MGC course being open blocks GIU811, and an open GIU811 blocks either MGC
    // course.
    if(ep.getCode() == 309478) {
      if(courseCode.equalsIgnoreCase("GIU811")) {
        if(ep.hasCurrentCourse("MGC866") || ep.hasCurrentCourse("MGC867")) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous ne pouvez pas suivre le cours GIU811 en", "même temps que les cours MGC866 et MGC867.").setVisible(true);
          return(false);
        }
      }
      if (courseCode.equalsIgnoreCase("MGC866") || courseCode.equalsIgnoreCase("MGC867")) {
        if(ep.hasCurrentCourse("GIU811")) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous ne pouvez pas suivre le cours " + courseCode + " en", "même temps que les cours GIU811.").setVisible(true);
          return(false);
        }
      }
    }
    
    // From session number 20131 on, in these five programs, each new course of a pair replaces its
    // older counterpart: LOG635 with LOG625, LOG735 with LOG730, LOG645 with LOG640.
    if (père.getSession().getValue() >= 20131) {
      if ( 
          (ep.getCode() == 7065)||
          (ep.getCode() == 7070)||
          (ep.getCode() == 7610)||
          (ep.getCode() == 7365)||
          (ep.getCode() == 8165) ) {
        // An empty alternateCode means no conflict was found; only one pair is tested because of
        // the else-if chain, e.g. requesting LOG735 with LOG730 open sets "LOG730" and the course
        // is refused.
        String alternateCode = "";
        if (courseCode.equalsIgnoreCase("LOG635")) {
          if(ep.hasCurrentCourse("LOG625")) {
            alternateCode = "LOG625";
          }
        }
        else
          if (courseCode.equalsIgnoreCase("LOG735")) {
            if(ep.hasCurrentCourse("LOG730")) {
              alternateCode = "LOG730";
            }
          }
          else
            if (courseCode.equalsIgnoreCase("LOG645")) {
              if(ep.hasCurrentCourse("LOG640")) {
                alternateCode = "LOG640";
              }
            }
        
        // Non-empty alternateCode means the older course is already open; the dialog names it with
        // its catalog title and credits.
        if (alternateCode.length() > 0) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car le cours " +
                            alternateCode, CourseCatalog.getTitleWithCredits(alternateCode),
                            "est déjà inscrit à votre dossier. Ce dernier a été modifié ",
                            "pour " + courseCode + " et, de ce fait, il n'est pas requis de le prendre.",
                            "Si vous avez des questions, veuillez vous adresser",
                            "à l'Agente de gestion des études de votre département.").setVisible(true);
          return(false);
        }
      }
    }
    
    
    // This if has no braces and governs the whole following if: only department "4605" sees the
    // six-course approval rule.
    if(ep.getName().equalsIgnoreCase("4605"))
      if(courseCode.equalsIgnoreCase("GTS813") ||
         courseCode.equalsIgnoreCase("GTS814") ||
         courseCode.equalsIgnoreCase("GTS815") ||
         courseCode.equalsIgnoreCase("SYS827") ||
         courseCode.equalsIgnoreCase("SYS840") ||
         courseCode.equalsIgnoreCase("SYS844")){
        new MessageEtendu(parent, courseCode, courseTitle, 
                          "Pour vous inscrire aux cours de cette liste de six, vous devez", 
                          "obtenir l'approbation du directeur du programme.",
                          "","","","")
          .setVisible(true);
        return(false);
      }
    
    // Load rule for weak averages: below 2.3, with more than two parts and at least four courses,
    // a course not yet in the selection (findCourseKey gives -1) is refused; e.g. average 2.1 with
    // four courses refuses a new one, while re-adding a course already selected passes.
    if( (ep.getAverage() < 2.3f) && (ep.getPartCount() > 2 && ep.getCourseCount() >= 4 && GrilleCours.findCourseKey(courseCode) == -1)) {
      new Message(parent, "Ajout de "+courseCode,"Moyenne trop faible","","Afin de ne pas risquer de tomber sous tutelle,","on ne vous permet pas de choisir un 5e cours.").setVisible(true);
      return(false);
    }
    
    // The COM courses are treated as interchangeable; for departments other than 7884, 7684 and
    // 8184 an open alternate blocks the request.
    if( (courseCode.equalsIgnoreCase("COM110")||
         courseCode.equalsIgnoreCase("COM120")||
         courseCode.equalsIgnoreCase("COM115")||
         courseCode.equalsIgnoreCase("COM127"))) {
      if (!ep.getName().equalsIgnoreCase("7884") && !ep.getName().equalsIgnoreCase("7684")
          && !ep.getName().equalsIgnoreCase("8184")) {
        String alternateCode;
        // The alternate depends on the session: up to 20232, COM110 maps to COM115 and any other
        // COM code maps to COM110; after that, departments 6720 and 7625 map to COM127, otherwise
        // COM120 maps to COM115 and the rest map to COM120. E.g. session 20241, department 7065,
        // request COM115 → alternate COM120.
        if (père.getSession().getValue() <= 20232) {
          alternateCode = (courseCode.equalsIgnoreCase("COM110")) ? "COM115":"COM110";
        } else {
          alternateCode = (ep.getName().equalsIgnoreCase("6720") ||
                           ep.getName().equalsIgnoreCase("7625")) ? "COM127" : courseCode.equalsIgnoreCase("COM120") ? "COM115":"COM120";
        }
        if(ep.hasCurrentCourse(alternateCode)){
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car le cours "+ alternateCode + 
                            " est déjà inscrit", "à votre dossier. Si vous désirez vraiment vous inscrire à",courseCode+", contactez l' agent/e aux affaires étudiantes de ", "votre département.","","").setVisible(true);
          return(false);
        }
      }
    }
    
    // TIN503/TIN504 rules for these ten programs: either course is refused if its partner or
    // TIN501/TIN502 is open; otherwise an advisory dialog about the health-technology mention is
    // shown and the chain continues.
    if ( ep.getCode() == 7883 || ep.getCode() == 7483 || ep.getCode() == 7694 
        || ep.getCode() == 8194 || ep.getCode()==7884 || ep.getCode()==7684 || ep.getCode()==8184 
        || ep.getCode()==7885 || ep.getCode()==7485 || ep.getCode()==8185) {
      if (courseCode.equalsIgnoreCase("TIN503")) {
        if (ep.hasCurrentCourse("TIN504") || ep.hasCurrentCourse("TIN501")||ep.hasCurrentCourse("TIN502")) {
          new MessageEtendu(parent, courseCode,courseTitle, 
                            "Inscription interdite car il ne vous est pas permis de prendre", 
                            "les deux cours TIN503 et TIN504.",
                            "Si un des cours TIN501 ou TIN502 a été suivi, vous ne pouvez ", 
                            "pas non plus vous inscrire à TIN503.", 
                            "","")
            .setVisible(true);
          return(false);
        } else {
          // Informational only: there is no return here, so TIN503 still goes on to the later
          // rules.
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Si vous souhaitez la mention de la concentration","'Technologie de la santé' sur votre diplôme, vous devez",
                            "suivre TIN504 de cette concentration et non TIN503.",
                            "","","")
            .setVisible(true);
        }
      }
      else if (courseCode.equalsIgnoreCase("TIN504")) {
        if (ep.hasCurrentCourse("TIN503") || ep.hasCurrentCourse("TIN501") || ep.hasCurrentCourse("TIN502")) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car il ne vous est pas permis de prendre", 
                            "les deux cours TIN503 et TIN504. De même, si vous avez suivi ", 
                            "TIN501 ou TIN502, vous ne pouvez vous inscrire à TIN504.",
                            "Si vous tenez à vous inscrire à TIN504 afin d'avoir la mention de",
                            "la concentration \"Technologie de la santé\" sur votre diplôme,",
                            "vous devez vous adresser à votre département.").setVisible(true);
          return(false);
        } else {
          // Informational only, like the TIN503 notice; the chain continues after it is closed.
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Ce cours est obligatoire et réservé aux étudiants qui souhaitent",
                            "la mention de la concentration 'Technologie de la santé' sur", "leur diplôme.", "",
                            "Si vous choisissez TIN504, vous n'aurez pas à prendre TIN503","")
            .setVisible(true);
        }
      }
    }
    
    Formation item;
    // Nested braceless ifs: for these four departments a catalog course that is both isNotBasic
    // and isTypeTwo requires ELE400 or ELE263 to be open; a course missing from the catalog (null)
    // skips the rule.
    if (ep.getName().equalsIgnoreCase("7883") || 
        ep.getName().equalsIgnoreCase("7483") ||
        ep.getName().equalsIgnoreCase("7694") ||
        ep.getName().equalsIgnoreCase("8194"))
      if((item = ep.getFormation(courseCode)) != null)
        if(item.isNotBasic() && item.isTypeTwo())
          if( !ep.hasCurrentCourse("ELE400")&& !ep.hasCurrentCourse("ELE263")) {
            new MessageEtendu(parent, courseCode, courseTitle, 
                              "Afin de pouvoir vous inscrire à des cours de concentration ",
                              "optionnels de votre programme vous devez avoir réussi ou ",
                              "être inscrit en concomitance à ELE400 - Méthodologie de ",
                              "design en génie électrique.","","").setVisible(true);
            return(false);
          }
    
    // When the record lacks enough credits but has non-zero header credits, a new course beyond
    // five is refused only for delimiter 'C'; any other delimiter lets it pass this rule.
    if(!ep.hasEnoughCredits() && ep.getHeaderCredits() != 0) {
      if (GrilleCours.findCourseKey(courseCode) == -1 && ep.getCourseCount() >= 5) {
        if (ep.getDelimiter() == 'C'){
          new Message(parent, "Ajout de "+courseCode,"Vous pouvez vous inscrire à un maximum de cinq (5)","cours pour une même session en CTN.","Pour prendre un cours supplémentaire, vous devez obtenir","l'autorisation du Directeur de votre département.").setVisible(true);
          return(false);
        }
      }
    }
    // First-term branch (enough credits and zero header credits): for series six/seven or
    // print-code records, a repeat or a course found past index 1 in the profile refuses program
    // 6646 with the first-column instructions.
    if(ep.hasEnoughCredits() && ep.getHeaderCredits() == 0) {
      if( (ep.isSeriesSixOrSeven() || ep.isPrintCode()) && 
         (repeat || (ep.findCourseIndex(courseCode, ep.getProfile()) > 1))) {
        if (ep.getCode() == 6646) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "À votre premier trimestre, vous devez effectuer", 
                            "votre choix parmi: ",
                            "- les cours de la première colonne", 
                            "- les cours hors-programme du bas de l'écran","",
                            "").setVisible(true);
          return(false);
        } 
        if( ((ep.getCode() != 7625) && (ep.getCode() != 6720)) && 
           !(((ep.getCode() == 7921) || (ep.getCode() == 7622)) && 
             ((ep.getProfile().trim().equalsIgnoreCase("B")) || (ep.getProfile().trim().equalsIgnoreCase("C")) || 
              ((ep.getProfile().trim().equalsIgnoreCase("AU")) && isFrenchProofMissing(ep.hasProfile()))) && 
             (courseCode.equalsIgnoreCase("CHM131")))) {
          if(!((ep.getProfile().trim().equalsIgnoreCase("AU")) && !isFrenchProofMissing(ep.hasProfile()) && 
               (courseCode.equalsIgnoreCase("COM110") || courseCode.equalsIgnoreCase("COM120")))) {
            if(!((ep.getCode() == 7884) || (ep.getCode() == 7684) || (ep.getCode() == 8184)) || !courseCode.equalsIgnoreCase("CHM131")) {
              if(!(((ep.getCode() == 7070) || (ep.getCode() == 7610)) && 
                   (courseCode.equalsIgnoreCase("COM110") || courseCode.equalsIgnoreCase("COM120")||courseCode.equalsIgnoreCase("COM115")))) {
                if(!(((ep.getCode() == 7883) || (ep.getCode() == 7483) || (ep.getCode() == 7694) || (ep.getCode() == 8194)) && 
                     ep.getProfile().trim().equalsIgnoreCase("E") && courseCode.equalsIgnoreCase("INF147"))) {
                  if(!((ep.getProfile().trim().equalsIgnoreCase("EI") || (ep.getProfile().trim().equalsIgnoreCase("I"))) && (courseCode.equalsIgnoreCase("ELE216") || courseCode.equalsIgnoreCase("ELE116")))) {
                    if(!(((ep.getCode() == 7485) || (ep.getCode() == 7885) || (ep.getCode() == 8185)) && ep.getProfile().trim().equalsIgnoreCase("E") && courseCode.equalsIgnoreCase("GPA210"))) {
                      if(!((ep.getProfile().trim().equalsIgnoreCase("I") || ep.getProfile().trim().equalsIgnoreCase("M") || 
                            ep.getProfile().equalsIgnoreCase("P")) && courseCode.equalsIgnoreCase("GPA220"))) {
                        // Aucun de ces cas ne bloque l'inscription
                        switch(ep.getCode()) {
                          case 7070: 
                          case 7610: 
                            if (père.getSession().getValue() > 20232) {
                            }
                            break;
                          case 7483: 
                          case 7883: 
                            if(!ep.getProfile().trim().equalsIgnoreCase("E") && (ep.getProfile().trim().equalsIgnoreCase("EI") || (ep.getProfile().trim().equalsIgnoreCase("I")))) {
                            }
                            break;
                          case 7485: 
                          case 7885: 
                          case 8185: 
                            ep.getProfile().trim().equalsIgnoreCase("E");
                            break;
                          case 7622: 
                          case 7921: 
                          case 8122: 
                            if(ep.getProfile().trim().equalsIgnoreCase("AU") && !isFrenchProofMissing(ep.hasProfile())
                               && (père.getSession().getValue() <= 20232)) {
                            }
                            break;
                          default:
                            break;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else if(GrilleCours.findCourseKey(courseCode) == -1 && ep.countHighLevelCourses() >= 5) {
      // Reached whenever the first-term condition is false: with five high-level courses already
      // counted, only a course worth at least 3 credits counts as a sixth one.
      int c = CourseCatalog.getCredits(courseCode);
      if(c >= 3) {
        // Students are refused; when estÉtudiant is false the same case only shows a reminder and
        // the chain continues.
        if(estÉtudiant) {
          new Message(parent, "Ajout de "+courseCode,"Vous pouvez vous inscrire à un maximum de cinq (5)","cours pour une même session.","Pour prendre un sixième cours, vous devez obtenir","l'autorisation du Directeur de votre département.").setVisible(true);
          return(false);
        } else {
          new Message(parent, "Ajout de "+courseCode,"L'autorisation du Directeur du département est requise","pour l'inscription à plus de cinq cours.","Assurez-vous de posséder cette autorisation avant","de procéder à l'inscription de ce cours.").setVisible(true);
        }
      }
    }
    
    // Research-course credits are kept apart from course load: the requested course's credits are
    // added to the total, then moved to the optional side if it is a research course.
    int optionalCredits = ep.countOptionalCredits();
    int totalCredits = ep.getCreditCount() + CourseCatalog.getCredits(courseCode);
    // E.g. 6 registered credits with no optional credits plus a 3-credit research course: total 9
    // becomes 6 and optional becomes 3, so newCredits is 3 and no warning is shown.
    if (((DiagnosticForm)ep).hasRule(courseCode)) {
      totalCredits -= CourseCatalog.getCredits(courseCode);
      optionalCredits += CourseCatalog.getCredits(courseCode);
    }
    
    int newCredits = totalCredits-optionalCredits;
    // Full-time notice only, never a refusal: profile level above 1, a course not already
    // selected, and at least 9 credits; e.g. 9 registered plus 3 gives 12 and the message shows
    // "12 crédits de cours".
    if (ep.getProfileLevel() > 1 && (GrilleCours.findCourseKey(courseCode) == -1 && newCredits >= 9)) {
      new MessageEtendu(parent, "Ajout de "+courseCode, "Information",
                        "Attention! Nous vous rappelons qu'une session qui comporte",
                        "une inscription à neuf crédits de cours représente une charge",
                        "de travail à temps complet.","",
                        "Cet ajout vous ferait "+newCredits+" crédits de cours"+
                        (optionalCredits > 0 ? (" en plus des "+optionalCredits+" crédits") : ".") 
                        ,(optionalCredits > 0 ? "en recherche." : "")
      ).setVisible(true);
    }
    // Commercial-code courses are refused while the French proof is missing, unless the catalog is
    // in restricted mode, in which case this whole rule is skipped.
    if(TrainService.isCommercialCode(courseCode)) {
      if(isFrenchProofMissing(ep.hasProfile())) {
        if(!acces.isModeDemo()) {
          String intro = "Pour cette inscription, vous pouvez toutefois remplacer ";
          String hint = "";
          // The last two dialog lines suggest a program-specific substitute; programs not listed
          // clear both intro and hint so those lines appear blank.
          switch (ep.getCode()) {
            case 7921: 
            case 7622: 
            case 7625: 
            case 6720: 
            case 8122: 
            case 8123: 
              {
                if (père.getSession().getValue() <= 20232) {
                  hint = "COM110 ou COM115 par CHM131.";
                } else {
                  hint = "COM120 ou COM115 par CHM131.";
                }
              }
              break;
              
            case 7065: 
            case 7084: 
            case 8101: 
            case 7365: 
            case 8165: 
              if (père.getSession().getValue() <= 20232) {
                hint = "COM110 ou COM115 par ING150.";
              } else {
                hint = "COM110 ou COM115 par ING150.";
              }
              break;
              
            case 7883: 
            case 7483: 
              if (ep.getProfile().trim().equalsIgnoreCase("E")) {
                if (père.getSession().getValue() <= 20232) {
                  hint = "COM110 ou COM115 par INF147 ou INF145.";
                } else {
                  hint = "COM120 ou COM115 par INF147 ou INF145.";
                }
              }
              
              else if (ep.getProfile().trim().equalsIgnoreCase("EI") || ep.getProfile().trim().equalsIgnoreCase("I")) {
                if (père.getSession().getValue() <= 20232) {
                  hint = "COM110 ou COM115 par ELE216 ou ELE116.";
                } else {
                  hint = "COM120 ou COM115 par ELE216 ou ELE116.";
                }
              }
              break;
            case 7694:
            case 8194:
              if (père.getSession().getValue() <= 20232) {
                hint = "COM110 ou COM115 par INF147.";
              } else {
                hint = "COM120 ou COM115 par INF147.";
              }
              break;
            default:
              hint = "";
              intro = "";
              break;
          }
          
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Il ne vous est pas permis de vous inscrire à ce cours", "de communication pour le prochain trimestre. ",
                            "Il est IMPÉRATIF de régulariser votre situation au", "sujet de la maîtrise de la langue française.",
                            intro, hint)
            .setVisible(true);
          return(false);
        }
      }
    }
    // Advisory only: series six/seven records on track M are told MAT144 is optional, and the
    // chain continues.
    if(courseCode.equalsIgnoreCase("MAT144")) {
      if(ep.isSeriesSixOrSeven()) {
        if(refDossier.isFlagSet("M")) {
          new MessageEtendu(parent, "MAT144", CourseCatalog.getTitleWithCredits("MAT144"), 
                            "Vous n'avez pas besoin de suivre ce cours", "dans votre programme.", "",
                            "Toutefois, vous pouvez le suivre", "comme cours hors programme.", "")
              .setVisible(true);
        }
      }
    }
    // MAT145 for series six/seven records, unless they are both BU and charged, needs track M or
    // any listed course allowed this session; anyMatch stops at the first allowed code.
    if(courseCode.equalsIgnoreCase("MAT145") && 
       ep.isSeriesSixOrSeven() && !(ep.isBU() && ep.isCharged())) {
      final String[] courses = {"MAT030", "MAT040", "MAT114", "MAT114", "MAT144", "MAT145"};
      boolean hasMatch = Arrays.stream(courses).anyMatch(code -> ep.hasCourseAllowed(code, père.getSession()));
      if(!hasMatch && !refDossier.isFlagSet("M")) {
        new MessageEtendu(parent, "MAT145", CourseCatalog.getTitleWithCredits("MAT145"),
                          "Suite au résultat au test diagnostique,", "vous devez suivre le cours d'appoint MAT144",
                          "avant de pouvoir vous inscrire à ce cours.","","","")
          .setVisible(true);
        return(false);
      }
    }
    // Advisory only, the PHY144 counterpart of the MAT144 notice, triggered by track S.
    if(courseCode.equalsIgnoreCase("PHY144")) {
      if(ep.isSeriesSixOrSeven()) {
        if(refDossier.isFlagSet("S")) {
          new MessageEtendu(parent, "PHY144", CourseCatalog.getTitleWithCredits("PHY144"),
                            "Vous n'avez pas besoin de suivre ce cours", "dans votre programme.","",
                            "Toutefois, vous pouvez le suivre", "comme cours hors programme.","")
              .setVisible(true);
        }
      }
    }
    // For uncharged records, ING150, MEC111 and CTN248 need track S or one of the listed science
    // courses allowed this session.
    if ((courseCode.equalsIgnoreCase("ING150")
         ||(courseCode.equalsIgnoreCase("MEC111"))
         ||(courseCode.equalsIgnoreCase("CTN248"))
       ) && (!ep.isCharged())){
      final String[] courses = {"CTN155", "CTN165", "CTN248", "ING120", 
        "ING125", "ING135", "ING150", "ING155", 
        "ING165", "MEC111", "PHY133", "PHY144"};
      boolean hasMatch = Arrays.stream(courses).anyMatch(code -> ep.hasCourseAllowed(code, père.getSession()));
      if( (hasMatch==false) && (refDossier.isFlagSet("S")==false)) {
        // Diagnostic-program BU records without a match are refused at once; others fall to the
        // PHY144 test below.
        if(((DiagnosticForm)ep).isTerminalCode(ep.getCode()) && ep.isBU() && refDossier.isFlagSet("S")==false) {
          new MessageEtendu(parent, "PHY144", CourseCatalog.getTitleWithCredits("PHY144"),
                            "Suite au résultat au test diagnostique,", "vous devez suivre le cours d'appoint MAT144",
                            "avant de pouvoir vous inscrire à ce cours.","","","")
            .setVisible(true);
          return(false);
        }
        else {
          if(( (refDossier.isFlagSet("S") == false) && 
              (ep.hasCourseAllowed("PHY144", père.getSession())==false)) ) { 
            new MessageEtendu(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                              "Suite au résultat au test diagnostique de sciences,", 
                              "vous devez suivre le cours d’appoint PHY144",
                              "avant de pouvoir vous inscrire à ce cours.","","","")
              .setVisible(true);
            return(false);
          }
        }
      }
      // MEC111 also needs track M or MAT144 allowed; this runs only when the science check above
      // did not refuse, even if a science course matched.
      if ( courseCode.equalsIgnoreCase("MEC111")){
        if (refDossier.isFlagSet("M")==false &&
            (ep.hasCourseAllowed("MAT144", père.getSession())==false)    ) {
          new MessageEtendu(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                            "Pour vous inscrire à MEC111,", "vous devez aussi avoir réussi le test diagnostique",
                            "de mathématiques ou le cours d'appoint MAT144.","",
                            "Vous ne pouvez vous inscrire à ce cours.", "").setVisible(true);
          return(false);
        }
      }
    }
    // Advisory only, the INF111 counterpart of the MAT144 and PHY144 notices, triggered by track
    // I.
    if(courseCode.equalsIgnoreCase("INF111")) {
      if(ep.isSeriesSixOrSeven()) {
        if(refDossier.isFlagSet("I")) {
          new MessageEtendu(parent, "INF111", CourseCatalog.getTitleWithCredits("INF111"),
                            "Vous n'avez pas besoin de suivre ce cours", "dans votre programme.","",
                            "Toutefois, vous pouvez le suivre", "comme cours hors programme.","")
              .setVisible(true);
        }
      }
    }
    if ((courseCode.equalsIgnoreCase("GTI100")||(courseCode.equalsIgnoreCase("LOG100")))) {
      // This list is compared with getProgram(), not getProgramCode(); the lambda returns true on
      // the first equal id.
      int departmentProgramCodes[] = {7070, 7065, 7610, 7365, 7086, 7084, 8165, 8101, 8110, 8102};
      boolean progMatch =Arrays.stream(departmentProgramCodes)
                                           .anyMatch(id -> { if (id == ep.getCode()) return true; else return false;});
      if ((ep.isSeriesSixOrSeven()) &&
          (!ep.isCharged()) && 
          (progMatch)) {
        if ((refDossier.isFlagSet("I"))==false && (ep.hasCourseAllowed("INF111", père.getSession())==false)) { 
          new MessageEtendu(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                            "Suite au résultat au test diagnostique,", "vous devez suivre le cours d’appoint INF111",
                            "avant de pouvoir vous inscrire à ce cours.","","","")
            .setVisible(true);
          return(false);
        }
      }
    }


    // Informational only for programs 4040, 4066 and 776 when verifierDelaiAnnulation() holds; the
    // chain continues.
    if(courseCode.equalsIgnoreCase("GCI102") && verifierDelaiAnnulation() && ((ep.getCode() == 4040) || (ep.getCode() == 4066) || (ep.getCode()==776))) {
      new MessageCours(parent, courseCode, courseTitle, "Vous avez réussi le test diagnostique en construction.", "Vous n'avez pas à vous inscrire à ce cours.").setVisible(true);
    }
    // Informational notice for PRE010 or PRE011 with the course page address; it never refuses.
    if(courseCode.equalsIgnoreCase("PRE010") || courseCode.equalsIgnoreCase("PRE011")) {
      new MessageEtendu(parent, courseCode, courseTitle, "Attention! Important!",
                        "Le cours PRE011 est composé du volet stages -", "développement professionnel (volet en ligne) ",
                        "et du volet santé-sécurité (volet en classe).",
                        "Veuillez lire attentivement les informations à la page suivante:",
                        "https://www.university.example/etudes/cours/PRE011").setVisible(true);
    }
    // GTI785 needs a credit threshold for these five departments: 90 when isBeforeCutoff2() holds,
    // else 84. E.g. 80 counted plus 6 header credits gives 86, which passes at 84 but is refused
    // at 90.
    if((courseCode.equalsIgnoreCase("GTI785")) && 
       ((ep.getName().equalsIgnoreCase("7065") || ep.getName().equalsIgnoreCase("7365") || ep.getName().equalsIgnoreCase("8165")) || (ep.getName().equalsIgnoreCase("7610") || ep.getName().equalsIgnoreCase("7070")))) {
      final int requiredCredits = (ep.isBeforeCutoff2() ? 90 : 84);
      if(ep.getCumulativeCredits(false) + ep.getHeaderCredits() < requiredCredits) {
        new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir cumulé "+requiredCredits+" crédits pour pouvoir","vous inscrire à ce cours.").setVisible(true);
        return(false);
      }
    }
    
    // In LOG or GTI programs, five ELE/GPA courses are refused for students; with estÉtudiant
    // false, only GPA659 and ELE747 show a warning and the chain continues, and the other three
    // pass silently.
    if ((((DiagnosticForm)ep).isMeasureCode(ep.getCode()) || (((DiagnosticForm)ep).isRateCode(ep.getCode())))) {
      if (estÉtudiant && (courseCode.equalsIgnoreCase("ELE747") || courseCode.equalsIgnoreCase("ELE543")
                          || courseCode.equalsIgnoreCase("ELE641") || courseCode.equalsIgnoreCase("ELE674")
                          || courseCode.equalsIgnoreCase("GPA659"))) {
        new MessageEtendu(parent, courseCode, courseTitle, "Inscription interdite.",
                          "L'autorisation du Directeur du département de LOG ET GTI", 
                          "est requise pour l'inscription à "+courseCode+". ","",
                          "Entrez en contact avec l'Agente de gestion des études", 
                          "de ce département pour vous inscrire à ce cours.")
          .setVisible(true);
        return(false);
      }
      
      if (!estÉtudiant && (courseCode.equalsIgnoreCase("GPA659") 
                           || courseCode.equalsIgnoreCase("ELE747"))) {
        
        new MessageEtendu(parent, courseCode, courseTitle, "Attention, Les étudiants en LOG ET GTI","ne peuvent s'inscrire à GPA659 ni à ELE747.",
                          "Ils doivent auparavant demander l'approbation du directeur ","du département concerné (ELE ou GPA).",
                          "","En tant qu' agent/e vous avez ce droit."
                          ).setVisible(true);
      }
    }
    // Pour ces départements, une inscription en période permise ou de modification passe par la vérification du tandem
    if((ep.getName().equalsIgnoreCase("7884") || ep.getName().equalsIgnoreCase("7684")
        || ep.getName().equalsIgnoreCase("8184")
        || (ep.hasProfile() && (ep.getSequence() == 7884 || ep.getSequence() == 7684 || ep.getSequence() == 8184)))
       && ((inscriptionPermise) || (periodeModif) || (extensionModif))) {
      // Only the tandem check's false result stops here; true lets the chain continue.
      if (!verifierTandemCom(courseCode, courseTitle)) {
        return(false);
      }
    }
    if (ep.getName().equalsIgnoreCase("7694")) {
      // Called for department 7694 without looking at any result, so it cannot end this method's
      // chain.
      verifierCoursCom400(courseCode, courseTitle);
    }
    
    String counterpart;
    // An empty counterpart means the course has no pair; a non-empty one that is already allowed
    // this session blocks the request.
    if ((counterpart = PairTable.findCounterpart(courseCode)).length() > 0) {
      if (ep.hasCourseAllowed(counterpart, père.getSession())) {
        new MessageCours(parent, courseCode, courseTitle, 
                         "Inscription interdite à ce cours puisque vous avez déjà", "suivi le cours " + counterpart + ".").setVisible(true);
        return(false);
      }
    }
    // After session number 20141, CTN794 needs one of three proofs, tried in order until success:
    // PCC317, then the ECHAN record, then canEnrollAlt("STA321", true).
    if ( père.getSession().getValue() > 20141)  {

      if (courseCode.equalsIgnoreCase("CTN794")) {

        TrainService pcc317 = ep.trouverTrainService("PCC317");
      
        boolean success = false;
        if (pcc317 != null) {
          // A record qualifies if isPassed, or if isInProgress with a time value strictly
          // before the current session; e.g. time 20141 in session 20151 qualifies, while an equal
          // value does not.
          if (pcc317.isPassed() || (pcc317.isInProgress() &&
                                      (pcc317.getSession().getValue() < 
                                       père.getSession().getValue()))) {
            success = true;
          }
        }

        // ECHAN is fetched with findCourseRecord, a different lookup from the getCourseRecord used
        // for PCC317, and is consulted only if PCC317 failed.
        TrainService echanCr = ep.trouverTrainService("ECHAN");

        if (success == false)
          if (echanCr != null ) { 
            if (echanCr.isPassed() || (echanCr.isInProgress() && 
                                         (echanCr.getSession().getValue() <
                                          père.getSession().getValue()))) {
              success = true;
            }
          }

        if (success == false) {
          if (ep.hasCourseMatch("STA321", true))
            success = true;
        }
        
        
        if (success == false) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Pour pouvoir vous inscrire à ce cours vous devez avoir",
                            "effectué un stage à l'international ou avoir été inscrit à ",
                            "un programme de mobilité dans le cadre du baccalauréat ",
                            "en génie de la construction.",
                            "Veuillez contacter l'Agente de gestion des études de votre",
                            "département pour plus d'information."
                           ).setVisible(true);
          return(false);
        }
      }
    }
    // ENT201 for series six/seven records or department "0627" needs GIA400 or GIA410 allowed, or
    // the GIA400 special code.
    if ((ep.isSeriesSixOrSeven() || ep.getName().equalsIgnoreCase("0627")) 
        && courseCode.equalsIgnoreCase("ENT201") 
        && !ep.hasCourseAllowed("GIA410", père.getSession()) 
        && !ep.hasCourseAllowed("GIA400", père.getSession()) 
        && !ep.hasSpecialCode("GIA400")) {
      new MessageCours(parent, courseCode, courseTitle, "Inscription interdite à ce cours puisque vous n'avez pas","fait les cours GIA400 ou GIA410").setVisible(true);
      return(false);
    }
    // CTN prerequisite chain for departments 7921, 7622 and 8122: MAT145 before CTN336, and CTN336
    // before CTN426/CTN446.
    if((ep.getName().equalsIgnoreCase("7921")) ||
       (ep.getName().equalsIgnoreCase("7622") ||
        (ep.getName().equalsIgnoreCase("8122")))) {
      if(courseCode.equalsIgnoreCase("CTN336")) {
        if (!ep.hasCourseAllowed("MAT145", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit: MAT145","").setVisible(true);
          return(false);
        }
      }
      if(courseCode.equalsIgnoreCase("CTN426") || courseCode.equalsIgnoreCase("CTN446")) {
        if (!ep.hasCourseAllowed("CTN336", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit:","CTN336").setVisible(true);
          return(false);
        }
      }
      // Here the test is reversed: CTN609 is refused when CTN600 is already allowed.
      if(courseCode.equalsIgnoreCase("CTN609")) {
        if (ep.hasCourseAllowed("CTN600", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous n'avez pas à faire CTN609 puisque vous avez réussi","CTN600.").setVisible(true);
          return(false);
        }
      }
      if(courseCode.equalsIgnoreCase("CTN731") || courseCode.equalsIgnoreCase("CTN732") || courseCode.equalsIgnoreCase("CTN735")) {
        // Either CTN326 or CTN603 satisfies the rule, though the dialog names only CTN603.
        if (!ep.hasCourseAllowed("CTN326", père.getSession()) && !ep.hasCourseAllowed("CTN603", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit:","CTN603").setVisible(true);
          return(false);
        }
      }
    }
    if((ep.getName().equalsIgnoreCase("7921")) || (ep.getName().equalsIgnoreCase("7622")) || (ep.getName().equalsIgnoreCase("7625")) || (ep.getName().equalsIgnoreCase("6720")) || (ep.getName().equalsIgnoreCase("8122")) || (ep.getName().equalsIgnoreCase("8123"))) {
      // CTN647 is refused once CTN773 is allowed; CTN771 needs CTN504.
      if(courseCode.equalsIgnoreCase("CTN647")) {
        if (ep.hasCourseAllowed("CTN773", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous n'avez pas à faire CTN647 puisque CTN773 est","en cours ou réussi.").setVisible(true);
          return(false);
        }
      }
      if(courseCode.equalsIgnoreCase("CTN771")) {
        if (!ep.hasCourseAllowed("CTN504", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit: CTN504","").setVisible(true);
          return(false);
        }
      }
    }
    if(((ep.getName().equalsIgnoreCase("7065")) ||
        (ep.getName().equalsIgnoreCase("7365")) ||
        (ep.getName().equalsIgnoreCase("8165")))) {
      // GTI510 is refused once LOG515 is allowed, in departments 7065, 7365 and 8165.
      if(courseCode.equalsIgnoreCase("GTI510")) {
        if (ep.hasCourseAllowed("LOG515", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous n'avez pas à faire GTI510 puisque LOG515 est","en cours ou réussi.").setVisible(true);
          return(false);
        }
      }
    }
    
    // The general prerequisite check runs for LOG, GTI and their related programs; its false
    // result stops the chain.
    if((((DiagnosticForm)ep).isMeasureCode(ep.getCode())) || ((DiagnosticForm)ep).isRateCode(ep.getCode()) || ((DiagnosticForm)ep).isMeasureSubcode(ep.getCode()) || ((DiagnosticForm)ep).isRateAltCode(ep.getCode())) {
      if (!verifierPrealables(courseCode, courseTitle))
        return(false);
    }
    if(((ep.getName().equalsIgnoreCase("7070")) ||
        (ep.getName().equalsIgnoreCase("7610")) ||
        (ep.getName().equalsIgnoreCase("8110")))) {
      if(courseCode.equalsIgnoreCase("GTI611") ||
         courseCode.equalsIgnoreCase("GTI619")) {
        // GTI611/GTI619 need LOG121 in departments 7070, 7610 and 8110.
        if (!ep.hasCourseAllowed("LOG121", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit: LOG121","").setVisible(true);
          return(false);
        }
      }
    }
    
    if (((ep.getName().equalsIgnoreCase("7694")||
          (ep.getName().equalsIgnoreCase("8194")))) && courseCode.equalsIgnoreCase("ELE653")){
      // ELE653 needs both ELE105 and ELE312; missing either one refuses it.
      if (ep.hasCourseAllowed("ELE105", père.getSession()) ==false ||
          ep.hasCourseAllowed("ELE312", père.getSession()) == false) {
        new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:",
                         "ELE105, ELE312").setVisible(true);
        return(false);
      }
    }
    
    if((ep.getName().equalsIgnoreCase("7095")) ||
       (ep.getName().equalsIgnoreCase("7495")) || 
       (ep.getName().equalsIgnoreCase("8195"))) {          
      // GOL rules for departments 7095, 7495 and 8195: GOL726 needs GSY400.
      if (courseCode.equalsIgnoreCase("GOL726")) {
        if (!ep.hasCourseAllowed("GSY400", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit:","GSY400").setVisible(true);
          return(false);
        }
      }
      
      if (courseCode.equalsIgnoreCase("GOL720")) {
        // GOL720 by profile: non-P in 7495 needs GOL102; non-P elsewhere needs GOL102 or GOL401; P
        // in 7495 is not checked; P elsewhere needs GOL401.
        if (!ep.getProfile().equalsIgnoreCase("P")) {
          if (ep.getName().equalsIgnoreCase("7495")) {
            if (!ep.hasCourseAllowed("GOL102", père.getSession())) {
              new MessageCours(parent, courseCode, courseTitle, 
                               "Vous devez avoir réussi le préalable de ce cours, soit:","GOL102").setVisible(true);
              return(false);
            }
          } else if (!ep.hasCourseAllowed("GOL102", père.getSession()) && !ep.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL102 ou GOL401").setVisible(true);
            return(false);
          }
        } else {  // Profil P
          if (!ep.getName().equalsIgnoreCase("7495") && !ep.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL401").setVisible(true);
            return(false);
          }
        }
      }
      if (courseCode.equalsIgnoreCase("GOL504")) {
        // GOL504 accepts GOL102 or GOL401 for non-P profiles, but only GOL401 for profile P.
        if (!ep.getProfile().equalsIgnoreCase("P")) {
          if (!ep.hasCourseAllowed("GOL102", père.getSession()) && !ep.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL102 ou GOL401").setVisible(true);
            return(false);
          }
        } else {
          if (!ep.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL401").setVisible(true);
            return(false);
          }
        }
      }
      
      // GOL711 needs GOL111 except in department 7495 or for profile AD.
      if (!ep.getName().equalsIgnoreCase("7495") && !ep.getProfile().equalsIgnoreCase("AD")) {
        if (courseCode.equalsIgnoreCase("GOL711")) { 
          if (!ep.hasCourseAllowed("GOL111", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL111").setVisible(true);
            return(false);
          }
        }
      }
    }
    
    // A course not flagged as a second course is refused when verifierConflits gives false, with
    // the message about a second complementary course.
    if (!ep.isSecondCourse(courseCode) && !verifierConflits(courseCode)) {
      new MessageEtendu(parent, courseCode, courseTitle, "",
                        "Vous vous apprêtez à vous inscrire à un second cours",
                        "complémentaire alors que votre cheminement universitaire",
                        "ne vous demande de n'en réussir qu'un seul.","","")
        .setVisible(true);
      return(false);
    }
    if (repeat && ep.isSecondCourse(courseCode) && !verifierConflits(courseCode)) {
      // && binds tighter than ||, so this reads (not 7625 and not 6720) or CTN783 not selected;
      // the refusal is skipped only for programs 7625/6720 that already have CTN783 in the
      // selection.
      if (ep.getCode() != 7625 && ep.getCode() != 6720 || (GrilleCours.findCourseKey("CTN783") == -1)) {
        new MessageEtendu(parent, courseCode, courseTitle, "",
                          "Vous vous apprêtez à vous inscrire à un second cours de",
                          "spécialisation dans le bloc conception alors que",
                          "votre cheminement universitaire ne vous demande",
                          "de n’en réussir qu’un seul.","")
          .setVisible(true);
        return(false);
      }
    }
    
    if (courseCode.equalsIgnoreCase("QUA202")) {
      // QUA202 needs 12 total credits in departments 4329 and 4412; e.g. 9 credits refuses it.
      if (((ep.getName().equalsIgnoreCase("4329")) || (ep.getName().equalsIgnoreCase("4412"))) && (ep.getCumulatedCredits() < 12)) {
        new MessageCours(parent, courseCode, courseTitle, 
                         "Inscription interdite à ce cours puisque vous n'avez pas","encore cumulé 12 crédits dans votre programme.").setVisible(true);
        return(false);
      }
    }
    if (courseCode.equalsIgnoreCase("PEP110")) {
      // For records whose start value is below 20182, having TIN501 or TIN502 makes PEP110
      // unnecessary, so it is refused.
      if ((ep.getStartDate().getValue() < 20182) && (ep.hasPrerequisite("TIN501")||ep.hasPrerequisite("TIN502"))) {
        new MessageCours(parent, courseCode, courseTitle, "Vous avez réussi le cours TIN501 ou le cours TIN502.","Vous n'avez pas à vous inscrire à ce cours.").setVisible(true);
        return(false);
      }
    }
    int tc = ep.getCumulatedCredits();
    if (courseCode.equalsIgnoreCase("LRC105")) {
      // LRC105 needs at least 70 total credits; 69 refuses it.
      if(tc < 70) {
        new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir cumulé un minimum de 70 crédits","dans votre programme pour vous inscrire à LRC105.").setVisible(true);
        return(false);
      }
    }
    
    if (courseCode.equalsIgnoreCase("MTI811"))
    {
      // Either GTI540 or MTI810 allowed this session makes MTI811 refused.
      boolean a540 = ep.hasCourseAllowed("GTI540", père.getSession());
      boolean aMTI810 = ep.hasCourseAllowed("MTI810", père.getSession());                    
      if ((a540 || aMTI810) && courseCode.equalsIgnoreCase("MTI811")) {
        new MessageCours(parent, courseCode, courseTitle, "Vous ne pouvez pas vous inscrire à ce cours, car ", "vous avez suivi les cours GTI540 ou MTI810.").setVisible(true);
        return(false);
      }
    }
    
    if (ep.getName().equalsIgnoreCase("3209") || ep.getName().equalsIgnoreCase("3234")
        || ep.getName().equalsIgnoreCase("1566")
        || ep.getName().equalsIgnoreCase("3034")
        || ep.getName().equalsIgnoreCase("303490")) {
      // In these departments at most two first-cycle courses are allowed per selection.
      if (isFirstCycleCourse(courseCode)) {
        // Le cours demandé compte déjà pour un
        int found = 1;
        // found starts at 1 for the requested course and adds one per registered first-cycle
        // course; e.g. one registered gives 2 and passes, two give 3 and refuse.
        for(int i = 0 ; i < ep.getCourseCount(); ++i) {
          String cc = ((TrainService)ep.getRegisteredCourses().elementAt(i)).getCode();
          if(isFirstCycleCourse(cc))
            ++found;
        }
        if(found > 2) {
          new MessageEtendu(parent, courseCode, courseTitle, "",
                            "Vous ne pouvez pas vous inscrire à ce cours car",
                            "vous dépasserez:", "le nombre de cours permit du 1er cycle (2)", "","")
            .setVisible(true);
          return(false);
        }
      }
    } 
    // Reached only after every rule has passed; informational dialogs shown along the way do not
    // change this result.
    return(true); 
  }

/*
 * Implements the registration tab of a student record frame: a set of checks run before a course
 * is added to the current record, plus double-buffered painting of the tab. verifierPrealables,
 * verifierConflits, verifierTandemCom and verifierCoursCom400 each return false when the course
 * must be refused, and most first show a MessageCours or MessageEtendu dialog explaining why.
 * Every check reads the shared record ep and the session and calendar obtained from père, so both
 * must be set before any check or repaint runs. update paints the tab bar and then the controls of
 * tab 0 or 1 into an off-screen image, and copies that image to the screen in a single draw.
 */
/*
 * Relies on inherited members parent, lesOnglets, ctrl, g, offImage, offDimension and R, which the
 * methods below use without declaring them.
 */
	/** Indicate whether a course is one of a fixed list of GOL and GPA courses. */
	private static boolean estCoursExempte(String coursNom) {
		// A new list is built on every call, and contains uses String.equals, so the match is
		// case-sensitive, unlike the equalsIgnoreCase tests elsewhere in this class: "GPA659"
		// returns true while "gpa659" returns false.
		ArrayList coursList = new ArrayList();
		coursList.add("GOL711");
		coursList.add("GOL717");
		coursList.add("GPA659");
		coursList.add("GPA725");
		coursList.add("GPA741");
		coursList.add("GPA778");
		coursList.add("GPA782");
		coursList.add("GPA783");
		coursList.add("GPA788");
		coursList.add("GPA771");
		boolean pasRestreint = false;
		if (coursList.contains(coursNom)) pasRestreint = true;
		return pasRestreint;
	}

	/** Create popup of type Message and check if prerequisites were met. */
	private boolean verifierPrealables(String nom, String message) {
		// Each block tests the course name, ignoring case, against its prerequisites for the
		// frame's current session. The first unmet rule shows a dialog and returns false, so later
		// rules are never reached in that call. A name that matches no block passes and the method
		// returns true.
		if (nom.equalsIgnoreCase("GTI320")) {
			// Fails when either prerequisite is missing, so both LOG121 and MAT472 must be allowed
			// for the session.
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("MAT472", père.getSession()) == false) {
				new MessageCours(parent, nom, message, 
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, MAT472").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI411")) {
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("MAT472", père.getSession()) == false) {
				new MessageCours(parent, nom, message, 
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, MAT472").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI515")) {
			// ep must be a DiagnosticForm here, or the cast throws ClassCastException. The
			// optional-course notice is informational only: it is shown when the record's code is
			// a measure subcode and the profile is not "AU", and execution then continues to the
			// GTI210 check.
			if (((DiagnosticForm) ep).isMeasureSubcode(ep.getCode()) &&
				ep.getProfile().equalsIgnoreCase("AU") == false) {
				new Message(parent, "ATTENTION!", "", "Le cours GTI515 est maintenant un cours optionnel.", 
					"Vous n'êtes donc pas obligé de le suivre.", "").setVisible(true);
			}
			if (ep.hasCourseAllowed("GTI210", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI210").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI540")) {
			// GTI311 is required only when the level code at the record's selected index is not
			// "PB"; with "PB" this block always passes.
			if (((DiagnosticForm) ep).getLevelCode(ep.getSelectedIndex()).equals("PB") == false) {
				if (ep.hasCourseAllowed("GTI311", père.getSession()) == false) {
					new MessageCours(parent, nom, message,
						"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI311").setVisible(true);
					return false;
				}
			}
		}
		if (nom.equalsIgnoreCase("GTI710")) {
			if (ep.hasCourseAllowed("GTI515", père.getSession()) == false ||
				ep.hasCourseAllowed("GTI525", père.getSession()) == false) {
				new MessageCours(parent, nom, message, 
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "GTI515, GTI525").setVisible(true);
				return false;
			}
		}
		// Grouped names share one prerequisite, so adding a course to such a group applies the
		// same rule to it.
		if (nom.equalsIgnoreCase("GTI719") ||
			nom.equalsIgnoreCase("GTI721") ||
			nom.equalsIgnoreCase("GTI723")) {
			if (ep.hasCourseAllowed("GTI619", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI619").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI727")) {
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("GTI515", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, GTI515").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI730") ||
			nom.equalsIgnoreCase("GTI778") ||
			nom.equalsIgnoreCase("GTI785")) {
			if (ep.hasCourseAllowed("GTI611", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI611").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI745")) {
			if (ep.hasCourseAllowed("GTI350", père.getSession()) == false ||
				ep.hasCourseAllowed("MAT472", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "GTI350, MAT472").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("GTI771")) {
			if (ep.hasCourseAllowed("MAT472", père.getSession()) == false ||
				ep.hasCourseAllowed("LOG635", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "MAT472, LOG635").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG450")) {
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false ||
				ep.hasCourseAllowed("GTI350", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "LOG121, GTI350").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG460") ||
			nom.equalsIgnoreCase("GTI619")) {
			// GTI619, checked here against LOG121, is itself the prerequisite tested for GTI719,
			// GTI721 and GTI723 above.
			if (ep.hasCourseAllowed("LOG121", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG121").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG430") ||
			nom.equalsIgnoreCase("LOG530") ||
			nom.equalsIgnoreCase("LOG550") ||
			nom.equalsIgnoreCase("LOG721") ||
			nom.equalsIgnoreCase("GTI525")) {
			if (ep.hasCourseAllowed("LOG210", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG210").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG635")) {
			if (ep.hasCourseAllowed("MAT350", père.getSession()) == false ||
				ep.hasCourseAllowed("LOG320", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:", "MAT350, LOG320").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG645") ||
			nom.equalsIgnoreCase("LOG710")) {
			if (ep.hasCourseAllowed("LOG320", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG320").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG725") ||
			nom.equalsIgnoreCase("LOG750")) {
			if (ep.hasCourseAllowed("GTI320", père.getSession()) == false) {
				new MessageCours(parent, nom, message,
					"Vous devez avoir réussi le préalable de ce cours, soit:", "GTI320").setVisible(true);
				return false;
			}
		}
		if (nom.equalsIgnoreCase("LOG736") &&
			ep.hasCourseAllowed("LOG645", père.getSession()) == false) {
			new MessageCours(parent, nom, message,
				"Vous devez avoir réussi le préalable de ce cours, soit:", "LOG645").setVisible(true);
			return false;

		}
		if (nom.equalsIgnoreCase("LOG680") &&
			ep.hasLevelMatch(2) == false) {
			new MessageCours(parent, nom, message, 
				"Vous devez avoir réussi le préalable de ce cours, soit:", "STA204 ou STA206").setVisible(true);
			return false;
		}
		return true;
	}

	/** Verify course conflicts. */
	private boolean verifierConflits(String nom) {
		// Only names the record already contains are checked; any other name passes at once. A CTN
		// course is compared with the CTN codes, and any other course with the record's names
		// minus the CTN codes, so the two groups never conflict with each other.
		if (ep.containsName(nom)) {
			ArrayList unPaquet;
			if (nom.startsWith("CTN"))
				unPaquet = StudentRecord.getCtnCodes();
			else {
				unPaquet = ep.listNames();
				unPaquet.removeAll(StudentRecord.getCtnCodes());
			}
			for (int i = 0; i < unPaquet.size(); i++) {
				String nomConflit = (String) unPaquet.get(i);
				// The course is never compared with itself. A conflict occurs when the other
				// course has a choice outside the current session that is valid or of kind two, or
				// when its name equals the rating of any registered course.
				if (nom.equalsIgnoreCase(nomConflit) == false) {
					Choix unChoix;
					if ((unChoix = ep.findChoix(nomConflit)) != null 
							&& unChoix.belongsTo(père.getSession()) == false
							&& (unChoix.isKindTwo() || unChoix.isValid()))
						return false;
					// getCourseCount bounds the loop over getRegisteredCourses, so the count must
					// not exceed the size of that vector.
					for (int j = 0; j < ep.getCourseCount(); j++)
						if (nomConflit.equalsIgnoreCase((((TrainService) ep.getRegisteredCourses().elementAt(j)).getCode())))
							return false;
				}
			}
		}
		return true;
	}

	/** Verify the correct registation for the COM129-MEC129 tandem. */
	private boolean verifierTandemCom(String coursNom, String message) {
		// COM115 is always refused: in the first term with one dialog, otherwise with a dialog
		// pointing to departmental authorization.
		if (coursNom.equalsIgnoreCase("COM115")) {
			if (père.getCalendrier().isConflict()) {
				new MessageCours(parent, coursNom, message,
					"Il ne vous est pas permis de choisir ce cours dès le premier", "trimestre.").setVisible(true);
				return false;
			}
			else {
				new MessageEtendu(parent, coursNom, message,
					"Pour vous inscrire à ce cours vous devez en obtenir l'autorisation ", "en vous présentant à l'Agente de gestion des études de", "votre département.", "", "", "").setVisible(true);
				return false;
			}
		}
		else {
			// The tandem course is COM129 up to session 20232 and COM130 afterwards.
			Choix com129Choix;
			if (père.getSession().getValue() <= 20232)
				com129Choix = ep.findChoix("COM129");
			else
				com129Choix = ep.findChoix("COM130");
			Choix mec129Choix = ep.findChoix("MEC129");
			// The AChoisi flags mean a choice that is valid or of kind two; the Inscrits flags
			// mean the course is among the registered courses. The com129 flags track COM130
			// instead after the session threshold.
			boolean com129AChoisi = false;
			boolean mec129AChoisi = false;
			boolean com129Inscrits = false;
			boolean mec129Inscrits = false;
			boolean deuxCoursPermis = false;
			String limiteCoursFrancais = "";
			if (com129Choix != null && (com129Choix.isValid() || com129Choix.isKindTwo())) com129AChoisi = true;
			if (mec129Choix != null && (mec129Choix.isValid() || mec129Choix.isKindTwo())) mec129AChoisi = true;
			if (père.getSession().getValue() <= 20232) {
				if (ep.indexOfRegisteredCourse("COM129") != -1) com129Inscrits = true;
			}
			else {
				if (ep.indexOfRegisteredCourse("COM130") != -1) com129Inscrits = true;
			}
			if (ep.indexOfRegisteredCourse("MEC129") != -1) mec129Inscrits = true;
			// The first term uses 3 as the countHighLevelCourses threshold and quotes four courses
			// in the dialogs; later terms use 4 and quote five. Example: in a first term with 3
			// high-level courses registered, 3 >= 3, so the limit is reached.
			if (père.getCalendrier().isConflict()) {
				deuxCoursPermis = true;
				limiteCoursFrancais = "quatre";
			}
			else {
				deuxCoursPermis = false;
				limiteCoursFrancais = "cinq";
			}
			// COM129/COM130 (Supposing the current course to be register is either).
			if (coursNom.equalsIgnoreCase(père.getSession().getValue() <= 20232 ? "COM129" : "COM130") &&
				père.getCalendrier().isConflict() == false &&
				mec129Choix != null && (mec129Choix.isValid() || (mec129Choix.isKindTwo() == true && mec129Inscrits == false))) {
				// Reached only outside the first term when MEC129 is valid, or is of kind two and
				// not yet registered; the COM tandem course is then refused, with wording that
				// follows the session threshold.
				if (père.getSession().getValue() <= 20232) {
					new MessageEtendu(parent, coursNom, message,
						"Vous n'êtes pas autorisé à vous inscrire à COM129 puisqu'il", "doit être suivi en tandem avec MEC129 au même trimestre.", "", "Pour substituer COM110 ou COM115 à COM129, présentez-vous", "à l'Agente de gestion des études de votre département.", "").setVisible(true);
					return false;
				}
				else {
					new MessageEtendu(parent, coursNom, message,
						"Vous n'êtes pas autorisé à vous inscrire à COM130 puisqu'il", "doit être suivi en tandem avec MEC129 au même trimestre.", "", "Pour substituer COM120 ou COM115 à COM130, présentez-vous", "à l'Agente de gestion des études de votre département.", "").setVisible(true);
					return false;
				}
			}
			// Any course other than MEC129 and COM129/COM130.
			if (coursNom.equalsIgnoreCase("MEC129") == false &&
				coursNom.equalsIgnoreCase(père.getSession().getValue() <= 20232 ? "COM129" : "COM130") == false) {
				// Another course is refused only when the count has reached the threshold and
				// exactly one of the pair is registered. Example: outside the first term with 4
				// courses and only MEC129 registered, the dialog asks for COM129 or COM130 in the
				// same group as MEC129.
				if (ep.countHighLevelCourses() >= (deuxCoursPermis?3:4) &&
					((com129Inscrits == true && mec129Inscrits == false) ||
					 (com129Inscrits == false && mec129Inscrits == true))) {
					String coursInscrit = "";
					String coursManquant = "";
					if (mec129Inscrits == true) {
						coursInscrit = "MEC129";
						coursManquant = père.getSession().getValue() <= 20232 ? "COM129" : "COM130";
					}
					else {
						coursInscrit = père.getSession().getValue() <= 20232 ? "COM129" : "COM130";
						coursManquant = "MEC129";
					}
					new MessageEtendu(parent, coursNom, message, 
						"Afin de permettre le travail en équipe dans les deux cours", père.getSession().getValue() <= 20232?"de premier trimestre MEC129 et COM129, vous devez vous":"de premier trimestre MEC129 et COM130, vous devez vous", "inscrire à ces deux cours en tandem sans toutefois excéder", limiteCoursFrancais + " cours. Vous êtes présentement inscrit à " + ep.countHighLevelCourses() + " cours", "et devez vous inscrire à " + coursManquant + " et ce dans le même numéro ", "de groupe que " + coursInscrit + ".").setVisible(true);
					return false;
				}
			}
			// MEC129 or COM129/COM130.
			else {
				// Adding MEC129 or the COM tandem course is refused whenever
				// isLinguisticRequired(false) returns true, before any count is checked.
				if (isFrenchProofMissing(false)) {
					new MessageEtendu(parent, coursNom, message,
						"Vous ne répondez pas aux exigences de la politique linguistique", "de l'École et devez suivre ou terminer FRA150 (ou FRA151).", "", "Veuillez vous présenter à l'Agente de gestion des études", "de votre département si vous désirez vous inscrire à MEC129.", "").setVisible(true);
					return false;
				}
				else if (ep.countHighLevelCourses() >= (deuxCoursPermis?3:4)) {
					// At the limit with neither course of the pair registered, only a warning is
					// shown; the method still reaches return true.
					if (com129Inscrits == false && mec129Inscrits == false) {
						new MessageEtendu(parent, coursNom, message, 
							"Afin de permettre le travail en équipe dans les deux cours", père.getSession().getValue() <= 20232?"de premier trimestre MEC129 et COM129, vous devez vous":"de premier trimestre MEC129 et COM130, vous devez vous", "inscrire à ces deux cours en tandem sans toutefois excéder", limiteCoursFrancais + " cours (excluant l'atelier PRE010 ou PRE011). ", "Il vous faut annuler un cours déjà choisi pour pouvoir ", "vous inscrire à ces deux cours.").setVisible(true);
					}
				}
				else {
					// Below the limit, the pairing reminder appears only when neither course is
					// chosen or registered, so it shows for the first course of the pair and not
					// the second.
					if (com129AChoisi == false && mec129AChoisi == false && com129Inscrits == false && mec129Inscrits == false) {
						new MessageEtendu(parent, coursNom, message, 
							"Afin de permettre le travail en équipe dans les deux cours", père.getSession().getValue() <= 20232?"de premier trimestre MEC129 et COM129, vous devez vous":"de premier trimestre MEC129 et COM130, vous devez vous", "inscrire dans ces deux cours à des groupes correspondants", père.getSession().getValue() <= 20232?"(exemple: MEC129 gr. 01 et COM129 gr. 01).":"(exemple: MEC129 gr. 01 et COM130 gr. 01).", "", "").setVisible(true);
					}
				}
			}
		}
		// Only explicit refusals above return false; warnings never block the registration.
		return true;
	}

	/** Verify the correct registration for COM400-ELE400. */
	private boolean verifierCoursCom400(String nom, String message) {
		// Never refuses: the method always returns true and only warns, when neither COM400 nor
		// ELE400 is chosen or registered, that both must be taken together.
		if (nom.equalsIgnoreCase("COM400") ||
			nom.equalsIgnoreCase("ELE400")) {
			Choix com400Choix = ep.findChoix("COM400");
			Choix ele400Choix = ep.findChoix("ELE400");
			boolean elecom400AChoisi = false;
			boolean ele400AChoisi = false;
			boolean elecom400Inscrits = false;
			boolean ele400Inscrits = false;
			if (com400Choix != null && (com400Choix.isValid() || com400Choix.isKindTwo())) elecom400AChoisi = true;
			if (ele400Choix != null && (ele400Choix.isValid() || ele400Choix.isKindTwo())) ele400AChoisi = true;
			if (ep.indexOfRegisteredCourse("COM400") != -1) elecom400Inscrits = true;
			if (ep.indexOfRegisteredCourse("ELE400") != -1) ele400Inscrits = true;
			if (elecom400AChoisi == false && ele400AChoisi == false && elecom400Inscrits == false && ele400Inscrits == false)
				new MessageEtendu(parent, nom, message, "Attention, veuillez noter que le cours COM400 et ELE400", "doivent être suivis simultanément.", "", "Assurez-vous de vous inscrire aux deux cours.", "", "").setVisible(true);
		}
		return true;
	}

	/** Draws the current tab into the off-screen buffer, then copies the buffer to the screen. */
	@Override
	public final void update(Graphics graphics) {
		// Nothing is painted unless the tab bar exists and the current tab number passes
		// Util.isInRange with 0 and 2; the switch below then handles only tabs 0 and 1.
		if (lesOnglets == null || Theme.isInRange(lesOnglets.numeroCourant, 0, 2) == false) return;
    	Dimension d = getSize();
		// The buffer is rebuilt when no graphics exists yet or the component size changed, so a
		// resize never draws into an image of the old size.
		if (offGraphics == null ||
			d.width != offDimension.width ||
			d.height != offDimension.height) {
			offDimension = d;
			offImage = createImage(d.width, d.height);
			offGraphics = offImage.getGraphics();
		}
		// The tab bar is drawn first so that tab contents drawn after it appear on top.
		lesOnglets.dessiner(offGraphics);
		switch (lesOnglets.numeroCourant) {
			case 0:
				int i;
				// Graduate studies draw every control of ctrl[0]; otherwise at most the first
				// seven are painted, and fewer when count is below seven.
				if (étudesSupérieures) ctrl[0].dessiner(offGraphics);
				else {
					// Only the first seven controls are drawn outside graduate studies.
					for (i = 0; i < Math.min(ctrl[0].count, 7); i++)
						ctrl[0].controles[i].paintControl(offGraphics);
				}
				// The course grid is painted only outside graduate studies and only once lch is
				// set, offset by 0 and -6 and filled from ep.
				if (étudesSupérieures == false && lch != null) lch.paintGrid(offGraphics, 0, -6, ep);
				break;
			case 1:
				ctrl[1].dessiner(offGraphics);
				GrilleCours.paint(offGraphics);
				// The footer text is reset on every repaint from whether R reports conflicts, so
				// it clears as soon as the conflicts disappear.
				if (GrilleCours.estEnConflit()) ctrl[1].controles[ControleList.indexFooterText].leTexte = "*Attention, à cause de leur horaire particulier l'affichage des cours du samedi peut paraître décalé. Confirmez avec SignETS";
				else ctrl[1].controles[ControleList.indexFooterText].leTexte = "";
				// After session 20202 the footer is overwritten with the teaching-mode notice in
				// red, whatever the conflict state.
				if (père.getSession().getValue() > 20202) {
					ctrl[1].controles[ControleList.indexFooterText].leTexte = "        Pour connaître les différents modes d’enseignement des cours, veuillez consulter l’horaire web";
					ctrl[1].controles[ControleList.indexFooterText].coulTexte = Color.RED;
				}
				break;
		}
		// Copying the finished buffer in one draw keeps partially painted frames off the screen.
		graphics.drawImage(offImage, 0, 0, this);
	}

/*
 * Handles the buttons, text entries and focus events of a course-registration tab for the student
 * record held in dossier. Course codes typed into text fields, whether confirmed with Enter or
 * left by moving focus, go through traiterSaisie to validerSigle. The add button calls addCourse
 * for the group at indiceGroupeChoisi. The remove button runs a long chain of program- and
 * session-dependent checks on that same group before calling removeCourse and reloading the group
 * list. The offered-courses button builds a cached, sorted list of codes per program, lets the
 * user pick one and places it in the first empty advanced-studies field. The Bac-Maîtrise button
 * checks the user's role, the student's average and credits, and the course itself before trying
 * to register it.
 */
    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = null;

        // an entry was made in a text field
        if((source = event.getSource()) instanceof TextField) {
            traiterSaisie((TextField)source);

        } else if(source == BoutonAJOUTER) {
            // Focus is moved off each button before it is disabled, and both stay disabled while
            // addCourse runs, so a second click cannot start another add.
            BoutonAJOUTER.transferFocus();
            BoutonAJOUTER.setEnabled(false);
            BoutonENLEVER.transferFocus();
            BoutonENLEVER.setEnabled(false);
            desactiverBtnsAjouterEnlever = true;
            this.repaint();

            // try to add a course
            addCourse(indiceGroupeChoisi, true);
            desactiverBtnsAjouterEnlever = false;
            // The buttons are not simply re-enabled; their state is recomputed from the selection
            // and the record after the add.
            updateAddButton();
            updateRemoveButton();
            this.repaint();

        } else if(source == BoutonENLEVER) {
            TrainService cours;
            String codeActivité = null;
            int indice, j;
            boolean bonAnnulation = false;

            // indice is the position of the selected group's type code in the schedule grid; -1
            // means the group is not in the schedule, so there is nothing to remove and the event
            // is ignored.
            indice = GrilleCours.indexOfType(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCodeNumber());

            if(indice == -1) {
                return;
            }

            codeActivité = CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode();
            // These three codes can never be removed here, not even by a supervisor.
            if(codeActivité.equalsIgnoreCase("DGA1031") || codeActivité.equalsIgnoreCase("DGA1032") ||
               codeActivité.equalsIgnoreCase("DGA1033")) {
                new MessageCours(parent, codeActivité,
                                 CourseCatalog.getTitleWithCredits(codeActivité),
                                 "Vous devez vous présenter du Bureau du registraire pour",
                                 "annuler votre examen doctoral.").setVisible(true);
                return;
            }

            // COM400 and ELE400 pass this test only for a supervisor; every other user gets the
            // department message in the final else branch.
            if(!(codeActivité.equalsIgnoreCase("COM400") || codeActivité.equalsIgnoreCase("ELE400")) ||
               acces.getAuthentification().isPreposed()) {

                // vérifier PGM101
                bonAnnulation = true;
                // PGM101 must be removed last among PGM courses. For example, with PGM101 and
                // PGM202 both registered, the loop reaches PGM202, shows the message and clears
                // bonAnnulation. The PGM101 test is case-sensitive, unlike most code tests here.
                if(codeActivité.equals("PGM101")) {
                    for(j = 0; j < ep.getRegisteredCourses().size(); j++) {
                        cours = (TrainService)ep.getRegisteredCourses().elementAt(j);
                        if(cours.getCode().startsWith("PGM") && !cours.getCode().equals("PGM101")) {
                            new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                              "Avant de supprimer PGM101, vous devez auparavant supprimer tous",
                                              "les autres cours dont le sigle commence par PGM.", "", "", "", "").setVisible(true);
                            bonAnnulation = false;
                            break;
                        }
                    }
                }

                if(bonAnnulation) {
                    // Three early exits run in order: the course is not in the current program's
                    // registrations, estDejaTraite returns true (treated as a course imposed at
                    // registration), or the code is an activity code.
                    if(ep.indexOfRegisteredCourse(codeActivité) == -1) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                        "Ce cours n'appartient pas au programme courant. Pour l'enlever",
                                        "revenez au mode consultation et changez le programme actif.").setVisible(true);
                        return;
                    } else if(ep.estDejaTraite(CatalogueReleves.getGroupe(indiceGroupeChoisi).getCode())) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                        "Ce cours vous a été imposé lors de l'inscription.  Il ne vous",
                                        "est pas permis de le retirer de votre horaire.").setVisible(true);
                        return;
                    } else if(TrainService.isActivityCode(codeActivité)) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                         "Cette opération doit être effectuée via l'adresse suivante:",
                                         "www.crepuq.qc.ca").setVisible(true);
                        return;
                    }

                    if(codeActivité.equalsIgnoreCase("ELE400")) {
                        // ELE400 stays while any registered course maps to a formation that is
                        // both non-basic and type two; the first such course aborts the removal.
                        for(j = 0; j < ep.getCourseCount(); j++) {
                            String code = ((TrainService)ep.getRegisteredCourses().elementAt(j)).getCode();
                            Formation form = ep.getFormation(code);
                            if(form != null && form.isNotBasic() && form.isTypeTwo()) {
                                new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                                "Afin de pouvoir être inscrit à des cours de concentration",
                                                "optionnels vous devez être inscrit à ELE400 ou l'avoir",
                                                "déjà réussi. ", "", "Vous devez annuler votre inscription à ces cours optionnels",
                                                "pour pouvoir retirer ELE400 de votre horaire.").setVisible(true);
                                return;
                            }
                        }
                    }

                    // For session values of 20171 and up in programs 7684 or 8184, ATE029 cannot
                    // be removed while MEC129, or the COM course chosen by the session, is
                    // registered. Session 20232 or lower looks for COM129; for example, 20241
                    // looks for COM130. Access K bypasses the block.
                    if(père.getSession().getValue() >= 20171
                    && (ep.getName().equalsIgnoreCase("7684") || ep.getName().equalsIgnoreCase("8184"))
                    && codeActivité.equalsIgnoreCase("ATE029")) {
                        int trouvé = 0;

                        for(j = 0; j < ep.getCourseCount(); j++) {
                            String code = ((TrainService)ep.getRegisteredCourses().elementAt(j)).getCode();
                            if(code.equalsIgnoreCase("MEC129")
                            || code.equalsIgnoreCase(père.getSession().getValue() <= 20232 ? "COM129" : "COM130")) {
                                trouvé = 1;
                                break;
                            }
                        }

                        if(trouvé != 0 && !refDossier.isFlagSet("K")) {
                            new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                            "Vous devez d'abord annuler les cours MEC129 et",
                                            (père.getSession().getValue() <= 20232 ? "COM129 pour pouvoir annuler ce cours." : "COM130 pour pouvoir annuler ce cours.")).setVisible(true);
                            return;
                        }
                    }

                    // cours qui doit être annulé avant celui-ci
                    String result;

                    result = null;
                    if(codeActivité.equalsIgnoreCase("MEC532")) {
                        result = "MEC735";
                    } else if(codeActivité.equalsIgnoreCase("MEC528")) {
                        result = "MEC592";
                    } else if(codeActivité.equalsIgnoreCase("MAT265")) {
                        result = "ELE105";
                    } else if(codeActivité.equalsIgnoreCase("INF147")) {
                        result = "ELE344";
                    } else if(codeActivité.equalsIgnoreCase("MEC546")) {
                        result = "MEC788";
                    } else if(codeActivité.equalsIgnoreCase("MEC329")) {
                        result = "MEC423";
                    } else if(codeActivité.equalsIgnoreCase("MAT350")) {
                        // MAT350 depends on the program. 7884, 7684 and 8184 require MEC402 to go
                        // first. The six listed programs require CTN426 if registered, otherwise
                        // CTN446. Any other program leaves result null.
                        if(ep.getCode() == 7884 || ep.getCode() == 7684 || ep.getCode() == 8184)
                            result = "MEC402";
                        if(ep.getCode() == 8123 || ep.getCode() == 8122 || ep.getCode() == 7625 ||
                           ep.getCode() == 6720 || ep.getCode() == 7622 || ep.getCode() == 7921) {
                            if(ep.indexOfRegisteredCourse("CTN426") >= 0) {
                                result = "CTN426";
                            } else if(ep.indexOfRegisteredCourse("CTN446") >= 0) {
                                result = "CTN446";
                            }
                        }
                    } else if(codeActivité.equalsIgnoreCase("CTN504") && !ep.isKnownSpecialCode()) {
                        result = "CTN626";
                    } else if(codeActivité.equalsIgnoreCase("CTN609")) {
                        result = "CTN610";
                    } else if(codeActivité.equalsIgnoreCase("CTN764")) {
                        result = "CTN765";
                    } else if((ep.getCode() == 7625 || ep.getCode() == 6720) && ep.isBU() &&
                              codeActivité.equalsIgnoreCase("MAT145")) {
                        result = "CTN248";
                    }
                    if(ep.isGroupTwoCode() && codeActivité.equalsIgnoreCase("INF130") && !ep.getProfile().equals("I")) {
                        result = "MAT215";
                    }
                    if(ep.getCode() == 7694 || ep.getCode() == 8194) {
                        if(codeActivité.equalsIgnoreCase("COM400")) {
                            result = "ELE400";
                        }
                        if(codeActivité.equalsIgnoreCase("ELE265")) {
                            result = "ELE275";
                        }
                    }
                    if(ep.getCode() == 6646 && codeActivité.equalsIgnoreCase("MAT145")) {
                        result = "MAT210";
                    }

                    // All three conditions must hold to block. The dependent course must be
                    // registered. The course being removed must have no record, be a passed
                    // course or sit outside any block. No valid choice may exist for it. This path
                    // does not return; it clears bonAnnulation so the removal step below is
                    // skipped.
                    if(result != null) {
                        Choix choix;
                        cours = ep.trouverTrainService(codeActivité);
                        if(ep.indexOfRegisteredCourse(result) >= 0 &&
                           (cours == null || cours.isPassed() || ep.findBlockIndex(cours.getCode()) < 0) &&
                           ((choix = ep.findChoix(codeActivité)) == null || !choix.isValid())) {
                            new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                         "Vous devez annuler le cours " + result + " avant d'annuler votre",
                                         "inscription à " + codeActivité + ".", "", "", "", "").setVisible(true);
                            bonAnnulation = false;
                        }
                    }

                    // COM129 ou COM130 (et MEC129 selon le calendrier) ne peuvent être enlevés ici
                    if(bonAnnulation &&
                       (ep.getName().equalsIgnoreCase("7884") || ep.getName().equalsIgnoreCase("7684") || ep.getName().equalsIgnoreCase("8184") ||
                        (ep.hasProfile() && (ep.getSequence() == 7884 || ep.getSequence() == 7684 || ep.getSequence() == 8184))) &&
                       (periodeModif || extensionModif || annulationXXPermise)) {
                        // Applies only to programs or profiles 7884, 7684 and 8184, during a
                        // modification, extension or XX-cancellation period. The session threshold
                        // decides whether COM129 or COM130 is protected, and MEC129 is protected
                        // too only while the calendar is open; the message text changes with the
                        // same flag.
                        boolean calendarOpen = père.getCalendrier().isInPeriod();
                        if(père.getSession().getValue() <= 20232) {
                            if(codeActivité.equalsIgnoreCase("COM129")
                            || (codeActivité.equalsIgnoreCase("MEC129") && calendarOpen)) {
                                new MessageEtendu(parent, codeActivité,
                                              CourseCatalog.getTitleWithCredits(codeActivité),
                                              "PelsaTo ne vous permet pas d'enlever " + (calendarOpen ?
                                              "COM129 et MEC129 " : "COM129 "), "de votre horaire.",
                                              "", "Pour l'abandon de " +
                                              ( calendarOpen ? "ces " : "ce ") + "cours, présentez-vous à l'Agente",
                                              "de gestion des études de votre département.", "").setVisible(true);
                                return;
                            }
                        } else {
                            if(codeActivité.equalsIgnoreCase("COM130")
                            || (codeActivité.equalsIgnoreCase("MEC129") && calendarOpen)) {
                                new MessageEtendu(parent, codeActivité,
                                              CourseCatalog.getTitleWithCredits(codeActivité),
                                              "PelsaTo ne vous permet pas d'enlever " + (calendarOpen ?
                                              "COM130 et MEC129 " : "COM130 "), "de votre horaire.",
                                              "", "Pour l'abandon de " +
                                              ( calendarOpen ? "ces " : "ce ") + "cours, présentez-vous à l'Agente",
                                              "de gestion des études de votre département.", "").setVisible(true);
                                return;
                            }
                        }
                    }
                }

                // Tested again because the dependent-course check above may have cleared
                // bonAnnulation without returning.
                if(bonAnnulation) {
                    // GCI102 in programs 4040, 4066 and 776 is blocked only when
                    // verifierDelaiAnnulation returns false.
                    if(codeActivité.equalsIgnoreCase("GCI102") && !verifierDelaiAnnulation() &&
                       (ep.getCode() == 4040 || ep.getCode() == 4066 ||
                        ep.getCode() == 776)) {
                        new MessageCours(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                        "Si vous désirez annuler ce cours, veuillez communiquer",
                                        "avec l'agente de gestion des études de votre département.").setVisible(true);
                        return;
                    } else {
                        // enlever le cours choisi
                        removeCourse(indice, true);
                        updateAddButton();
                        updateRemoveButton();
                        this.repaint();
                        loadGroups(codeActivité);
                        lisDesGroupes.repaint();
                        if(estÉtudiant && ep.isFullTime()) {
                            if(messageTempsPartiel < 2) {
                                // j holds the credits after removal, and the warning fires only
                                // when this removal crosses below 12. For example, 13 credits
                                // minus a 3-credit course gives j = 10: 10 + 3 >= 12 and 10 < 12,
                                // so it warns. A removal from 11 to 8 does not warn.
                                if((j = ep.getCreditCount()) + CourseCatalog.getCredits(codeActivité) >= 12 && j < 12 && !ep.estFinissant() && !annulationXXPermise) {
                                    new MessageEtendu(parent, codeActivité, CourseCatalog.getTitleWithCredits(codeActivité),
                                               "Votre nombre de crédits inscrits devient inférieur à 12 et vous",
                                               "allez passer du statut temps plein à celui de temps partiel.", "",
                                               "Soyez conscient que ce changement de statut peut avoir un",
                                               "impact sur vos prêts et bourses.", "").setVisible(true);
                                    messageTempsPartiel++;
                                }
                            }
                        }
                    }
                }

            } else {
                // Reached only for COM400 or ELE400 when the user is not a supervisor.
                new MessageCours(parent, codeActivité,
                                 CourseCatalog.getTitleWithCredits(codeActivité),
                                 "Vous devez vous présenter à votre département pour ",
                                 "annuler le cours COM400 ou ELE400.").setVisible(true);
            }

        // display the list of courses open for advanced studies
        } else if(source == BoutonCoursOfferts) {
            // The button is disabled and the hand cursor shown until the dialog returns; both are
            // restored before the result is used.
            BoutonCoursOfferts.setEnabled(false);
            setCursor(Theme.cursorHand);

            // The list is rebuilt only when none is cached or the active program has changed;
            // otherwise the cached, sorted list is reused.
            if(listeCoursOffertsÉtudesAvancées == null || !ep.getName().equalsIgnoreCase(progÉtudesAvancéesCourant)) {

                listeCoursOffertsÉtudesAvancées = new Vector();
                progÉtudesAvancéesCourant = ep.getName();

                StringTokenizer strTokCourses = null;
                String sigle = null;
                // A propaedeutic record takes comma-separated codes from its joined remarks; other
                // records take colon-separated codes from buildCourseList. In both cases a blank
                // token, or one not found by CatalogueReleves.contientCode, is dropped.
                if(ep.isPropedeutic()) {
                    strTokCourses = new StringTokenizer(ep.joinRemarks() + ",", ",");
                } else {
                    strTokCourses = new StringTokenizer(ep.buildCodeSummary(), ":");
                }

                listeCoursOffertsÉtudesAvancées = new Vector();
                while(strTokCourses.hasMoreTokens()) {
                    if((sigle = strTokCourses.nextToken().trim()).length() > 0 &&
                        CatalogueReleves.contientCode(sigle)) {
                        listeCoursOffertsÉtudesAvancées.addElement(sigle);
                    }
                }

                // ajouter les cours du projet, sans doublons
                ListingEntry zone = null;
                // Project codes come from the zone's text values, plus its label except in program
                // 3152. A project code is added only if no existing entry matches it after
                // trimming, ignoring case.
                if((zone = ep.getProject()) != null) {
                    if(ep.getCode() == 3152) {
                        strTokCourses = new StringTokenizer(zone.getValeursTexte(), ",");
                    } else {
                        strTokCourses = new StringTokenizer(zone.getValeursTexte() + "," + zone.getLibelle(), ",");
                    }

                    while(strTokCourses.hasMoreTokens()) {
                        sigle = strTokCourses.nextToken().trim();
                        boolean trouvé = false;
                        if(CatalogueReleves.contientCode(sigle)) {
                            for(int j = 0; j < listeCoursOffertsÉtudesAvancées.size() && !trouvé; j++) {
                                String noCours = (String)listeCoursOffertsÉtudesAvancées.elementAt(j);
                                trouvé = noCours.trim().equalsIgnoreCase(sigle.trim());
                            }
                            if(!trouvé) {
                                listeCoursOffertsÉtudesAvancées.addElement(sigle);
                            }
                        }
                    }
                }
                // Sorting happens once, after the project codes are merged, so the cached list is
                // always sorted.
                Theme.sortStrings(listeCoursOffertsÉtudesAvancées);
            }

            // à receives the code chosen in the dialog and is read after setVisible returns; empty
            // text means nothing was chosen.
            TextField à = new TextField();
            DialogChoixCours leChoix = new DialogChoixCours(père, listeCoursOffertsÉtudesAvancées,
                               à, inscriptionPermise, ep.getCommentA());

            leChoix.setVisible(true);

            BoutonCoursOfferts.setEnabled(true);
            setCursor(Theme.cursorDefault);
            leChoix.dispose();

            if(à.getText().length() != 0) {
                String string = à.getText().trim();
                int place = -1;
                // The search stops at the first field whose trimmed text is empty; if all ten hold
                // text, place stays -1 and a message ends the action.
                for(int j = 0; j < 10 && place == -1; j++) {
                    TextField fld = siglesÉtudSup[j];
                    if(fld.getText().trim().length() == 0) {
                        place = j;
                    }
                }

                if(place == -1) {
                    new MessageCours(parent, string, CourseCatalog.getTitleWithCredits(string),
                                    "PelsaTo ne permet pas l'inscription à plus de cinq cours",
                                    "aux études avancées. ").setVisible(true);
                    return;
                } else {
                    // The trimmed choice is written into the free field and then validated exactly
                    // as if it had been typed.
                    siglesÉtudSup[place].setText(à.getText().trim());
                    appelRécursif = null;
                    validerSigle(siglesÉtudSup[place]);
                }
            }

        } else if(source == this.BoutonIMPRIMER) {
            père.showPrintMessage();

        // inscription au programme Bac-Maîtrise à partir du modèle "Cheminement"
        } else if(source == boutonInscrBacMaitrise) {
            // Without admin or supervisor rights the button is simply hidden. With those rights,
            // it acts only during the registration, modification or extension period.
            if(!acces.getAuthentification().isProgrammer() &&
               !acces.getAuthentification().isPreposed()) {
                boutonInscrBacMaitrise.setVisible(false);
            } else if(inscriptionPermise || periodeModif || extensionModif) {
                // An average below 3 blocks the registration, except in demo mode.
                if(ep.getAverage() < 3 && !acces.isModeDemo()) {
                    new Message(parent, "ATTENTION", "Cet étudiant a une moyenne de " + ep.getAverage(),
                                "", "Il n'est donc pas éligible à l'inscription à des cours de",
                                "maîtrise dans le cadre de son Baccalauréat.").setVisible(true);
                    return;
                }
                int avecTannée = 0;
                // Measure or rate program codes set avecTannée to 1, which skips the credit test.
                // Because of short-circuit evaluation, crédits is read only when that test runs;
                // for example, 60 header credits in another program is below 74 and blocks.
                if(((DiagnosticForm)ep).isMeasureCode(ep.getCode()) ||
                   ((DiagnosticForm)ep).isRateCode(ep.getCode())) {
                    avecTannée = 1;
                }
                int crédits = 0;
                if(avecTannée == 0 && (crédits = ep.getHeaderCredits()) < 74 && !acces.isModeDemo()) {
                    new Message(parent, "ATTENTION", "Cet étudiant n'a cumulé que " + crédits + " crédits.",
                                "", "Il n'est donc pas éligible à l'inscription à des cours de",
                                "maîtrise dans le cadre de son Baccalauréat.").setVisible(true);
                    return;
                }
                // The button stays disabled while the code is requested; an empty answer
                // re-enables it and returns.
                boutonInscrBacMaitrise.setEnabled(false);
                choixBacMaitrise = new TextField();
                DialogSigleBacMaitrise leChoix = new DialogSigleBacMaitrise(père, choixBacMaitrise);
                leChoix.dispose();
                if(choixBacMaitrise.getText().length() == 0) {
                    boutonInscrBacMaitrise.setEnabled(true);
                    return;
                }
                String courseCode = choixBacMaitrise.getText();

                String upperCourseCode = null;

                // Only a père user who is an admin or counselor gets past this test; anyone else
                // reaches the cleanup at the end with no message.
                if(père.getUser().isProgrammer() || père.getUser().isPreposed()) {
                    if((upperCourseCode = courseCode.trim().toUpperCase()).length() < 6) {
                        new MessageCours(parent, courseCode, "SIGLE DE COURS INCONNU",
                            "Veuillez entrer un sigle de cours valide, S.V.P.",
                            "Pour enlever un cours, allez à l'onglet Horaire.").setVisible(true);
                    } else if(ep.indexOfRegisteredCourse(courseCode) != -1) {
                        new MessageCours(parent, courseCode, "",
                            "L'étudiant est déjà inscrit à ce cours.", "").setVisible(true);

                    } else {
                        int j;
                        // getHours returning 0 is treated as an unknown code, and any value other
                        // than 2 is refused as not second cycle. Zero groups from loadGroups also
                        // resets the group list, and a course that is not free is reported as
                        // offered elsewhere.
                        if((j = CourseCatalog.getHours(courseCode)) == 0) {
                            new MessageCours(parent, courseCode, upperCourseCode,
                                "Ce sigle n'existe pas dans la banque de cours.", "").setVisible(true);
                        } else if(j != 2) {
                            new MessageCours(parent, courseCode, upperCourseCode,
                                "Il n'est possible d'inscrire que des cours de 2ième",
                                "cycle à partir du bouton d'inscription Bac/Maîtrise.").setVisible(true);
                        } else if((j = loadGroups(courseCode)) == 0) {
                            new MessageCours(parent, courseCode, upperCourseCode,
                                "Ce cours n'est pas offert à la session prochaine.", "").setVisible(true);
                            lisDesGroupes.reset();
                        } else if(!CourseCatalog.isFree(courseCode)) {
                            new MessageCours(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                                "Cette activité est offerte par une autre institution.", "").setVisible(true);
                        } else {
                            // tryRegisterCourse runs only if canEnroll accepts the code; the
                            // current group is selected only when both succeed.
                            coursEstSélectionné = canEnroll(courseCode, upperCourseCode, false) &&
                                                tryRegisterCourse(courseCode, upperCourseCode);

                            choixBacMaitrise.setText("");
                            if(coursEstSélectionné) {
                                selectCurrentGroup();
                            }
                        }
                    }
                }
                // Every path that passes the code prompt ends here, clearing the answer and
                // re-enabling the button.
                choixBacMaitrise.setText("");
                boutonInscrBacMaitrise.setEnabled(true);
            }
        }
    }

    // Vérifier que l'annulation d'un cours est permise
    // ex.: GCI102
    private boolean verifierDelaiAnnulation() {
        // permise avant la session 20163 ou avec l'accès « C »
        if(père.getSession().getValue() < 20163 || refDossier.isFlagSet("C")) {
            // The GCI102 removal check blocks only when this returns false, for example at session
            // 20171 without access C.
            return true;
        }
        return false;
    }

    private void traiterSaisie(TextField à) {
        // The code fields are locked while a code is validated and unlocked afterwards. Enter and
        // focus loss both call this, so one entry can be validated twice.
        setChampsSiglesEditables(false);
        validerSigle(à);
        setChampsSiglesEditables(true);
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // Any focus change in this tab counts as activity and resets the parent's inactivity
        // tracking.
        parent.resetInactivity();
        if(event.getSource() instanceof TextField) {
            traiterSaisie((TextField)event.getSource());
        }
    }

    @Override
    public final void focusGained(FocusEvent event) {
        parent.resetInactivity();
    }

/*
 * Handles mouse clicks and checkbox changes for the enrolment section. A click does one of four
 * things: it picks a group in the group list box, switches tabs, picks a course pastille on the
 * offered-courses tab (only while enrolment, modification or extension is open), or picks a block
 * in the schedule grid on the groups tab. A course pick goes through canEnroll, then
 * tryRegisterCourse, and calls selectCurrentGroup only when both succeed. A grid pick refreshes
 * the forecasts, the group list and the add and remove buttons. PastilleChoixOuvert,
 * indiceGroupeChoisi and coursEstSélectionné carry state from one click to the next. A checkbox
 * change sets the concentration, recomputes the record and recolours the enrolled courses.
 */
/*
 * Classe définissant la section INSCRIPTION au MetaDossier
 */
    @Override
    public final void mouseClicked(MouseEvent e) {
        // Index of the pastilles2 entry that was hit; if it stays -1 in the fallback scan, the
        // handler returns before group selection.
        int coursChoisi = -1;
        String sigle = "";

        // Every mouse event restarts the inactivity count of parent.
        parent.resetInactivity();

        int ix = e.getX(), iy = e.getY();

        // Events from lisDesGroupes are tested first, so a click in that list never changes the
        // tab; otherwise a tab index in 0..MAX_ONGLETS-1 other than the current one switches tabs.
        int oc = lesOnglets.trouver(ix, iy);
        // Est-ce une option de groupe?
        if (e.getSource() == lisDesGroupes) {
            int g;
            // A hit on option g toggles it with g == 0 as the argument; the group index and
            // buttons are refreshed only when toggleOption reports a change.
            if ((g = lisDesGroupes.scrollButtonAt(ix, iy)) != -1) {
                if (lisDesGroupes.scroll(g == 0)) {
                    // Le groupe a été modifié
                    indiceGroupeChoisi = lisDesGroupes.selectIndex(
                    lisDesGroupes.getIndiceCourant());
                    updateRemoveButton();
                    updateAddButton();
                    lisDesGroupes.repaint();
                    lisDesGroupes.drawScrollBar();
                }
            } else if (lisDesGroupes.isInside(ix, iy)) {
                // A click on a row rather than an option selects that row's group, then refreshes
                // the remove button before the add button.
                indiceGroupeChoisi = lisDesGroupes.selectIndex(
                lisDesGroupes.indexAtY(iy));
                updateRemoveButton();
                updateAddButton();
                lisDesGroupes.repaint();
            }
        }
        else if (Theme.isInRange(oc, 0, MAX_ONGLETS-1) && oc != lesOnglets.numeroCourant) {
            setCurrentTab(oc);
        }
        else if (lesOnglets.numeroCourant==LISTE_DES_COURS_OFFERTS
              && !étudesSupérieures) {
            // Liste des cours disponibles
            if (lch != null &&
                (inscriptionPermise || periodeModif || extensionModif) ) {
                coursEstSélectionné = false;
                boolean found = false;
                if (lch == null) {
                } else {
                    // indexAt gives -1 when no pastille lies under the click, which leads to the
                    // open-choice test.
                    int index = lch.getPastilles().indexAPosition(ix, iy);
                    if (index == -1) {
                        // Aucune pastille touchée : vérifier le choix ouvert, s'il y en a un
                        if (PastilleChoixOuvert==-1) {
                        } else {
                            // With a choice open, the click may fall on one of its rectangles;
                            // rectAt returns null when it does not, and found then stays false.
                            PastilleRect prevRect = ((PastilleOnOffSelect)
                                    lch.getPastilles().
                                    getControle(PastilleChoixOuvert)).childAt(ix, iy);
                            if (prevRect == null) {
                            } else {
                                // Picking an entry closes the choice: it draws the rectangle as
                                // selected, clears PastilleChoixOuvert, closes the pastille,
                                // repaints its zone, then tries to register the entry's sigle with
                                // canEnroll's third argument set to true.
                                PastilleOnOffSelect but =
                                        (PastilleOnOffSelect)lch.getPastilles().
                                    getControle(PastilleChoixOuvert);
                                // Fermer le choix ouvert
                                prevRect.paintContent(getGraphics(), true);
                                PastilleChoixOuvert = -1;
                                but.collapse(false);
                                lch.highlightCors
                                   (but.getListBounds(), true, getGraphics());
                                repaint();
                                sigle = prevRect.getTexte();
                                String titre =
                                      CourseCatalog.
                                      getTitleWithCredits(sigle);
                                // Because && short-circuits, tryRegisterCourse runs only when
                                // canEnroll returns true.
                                coursEstSélectionné = canEnroll(sigle, titre, true) &&
                                                      tryRegisterCourse(sigle, titre);
                                found = true;
                            }
                        }
                    } else {
                        Pastille pastille = (Pastille)lch.getPastilles().getControle(index);
                        // Clicking a choice pastille only opens or closes it, and never registers
                        // a course. If it is open after the toggle, its index is remembered and
                        // its zone is painted with false. If it is closed, it is reset to -1 and
                        // its zone is painted with true.
                        if (pastille instanceof PastilleOnOffSelect) {
                            PastilleOnOffSelect but = (PastilleOnOffSelect)pastille;
                            ((PastilleOnOffSelect)pastille).toggleOpen(getGraphics());
                            if (but.estOuvert) {
                                PastilleChoixOuvert = index;
                                lch.highlightCors
                                   (but.getListBounds(), false, getGraphics());
                            } else {
                                PastilleChoixOuvert = -1;
                                ((PastilleOnOffSelect)pastille).collapse(false);
                                lch.highlightCors
                                   (((PastilleOnOffSelect)pastille).getListBounds(), true, getGraphics());
                                repaint();
                            }
                            found = true;
                        } else {
                            sigle = pastille.getTexte();
                            String titre = CourseCatalog.getTitleWithCredits(sigle);
                            // A pastille with no sigle leaves found false, so the pastilles2 scan
                            // below runs.
                            if (sigle == null) {
                                // pastille sans sigle
                            } else {
                                // A PastilleDouble never leads to registration, only to messages.
                                // For the four listed programs, PCC310 is refused when PCC317 is
                                // passed or in progress. Otherwise found stays false, and the
                                // generic cooperative-service message follows.
                                if (pastille instanceof PastilleDouble) {
                                    // Cas particuliers des stages selon le programme
                                    if (ep.getName().equalsIgnoreCase("7921")
                                            || ep.getName().equalsIgnoreCase("7622")
                                            || ep.getName().equalsIgnoreCase("7625")
                                            || ep.getName().equalsIgnoreCase("6720")) {
                                        if (sigle.equalsIgnoreCase("PCC310")) {
                                            Choix choix;
                                            if ((choix = ep.findChoix("PCC317")) != null
                                             && (choix.isValid() || choix.isKindTwo())) {
                                                new MessageCours(parent,
                                                                 sigle,
                                                                 titre,
                                                                 "Vous ne pouvez vous inscrire qu'à un stage S3",
                                                                 "").setVisible(true);
                                                found = true;
                                            }
                                        } else if (sigle.equalsIgnoreCase("PCC317")) {
                                            // PCC317 shows a message unless PCC310 is neither
                                            // passed nor in progress and GIA500 is passed or in
                                            // progress. found is set either way, so the generic
                                            // message is skipped.
                                            Choix choix;
                                            if ((choix = ep.findChoix("PCC310")) != null
                                                    && (choix.isValid() || choix.isKindTwo())) {
                                                new MessageCours(parent,
                                                                 sigle,
                                                                 titre,
                                                                 "Vous ne pouvez vous inscrire qu'à un stage S3",
                                                                 "").setVisible(true);
                                            } else if ((choix = ep.findChoix("GIA500")) != null
                                                    && (choix.isValid() || choix.isKindTwo())) {
                                                // Déjà fait le GIA500
                                            } else {
                                                new MessageCours(parent,
                                                                 sigle,
                                                                 titre,
                                                                 "Vous devez avoir réussi le préalable de ce cours soit GIA500.",
                                                                 "").setVisible(true);
                                            }
                                            found = true;
                                        }
                                    }
                                    // All other PastilleDouble cases end here, including the
                                    // listed programs when no rule fired.
                                    if (!found) {
                                        new MessageCours(parent,
                                                         sigle,
                                                         titre,
                                                         "L'autorisation et l'inscription au stage se font au Service",
                                                         "de l'enseignement coopératif.").setVisible(true);
                                        found = true;
                                    }
                                } else {
                                    // An ordinary pastille is checked with canEnroll's third
                                    // argument set to false before registering.
                                    coursEstSélectionné = canEnroll(sigle, titre, false) &&
                                                          tryRegisterCourse(sigle, titre);
                                    found = true;
                                }
                            }
                        }
                    }
                }
                // Fallback when no pastille handled the click: the scan covers lch.pastilles2 up
                // to lch.count, and break keeps only the first entry that contains the point.
                if (!found) {
                    coursEstSélectionné = false;
                    for (int i = 0; i < lch.count; i++) {
                        if (lch.pastilles2[i].contains(ix, iy)) {
                            sigle = lch.pastilles2[i].leTexte;
                            if (sigle != null) {
                                String title =
                                        CourseCatalog.getTitleWithCredits(sigle);
                                // A sigle such as PCX410 only shows the internship message, so
                                // coursEstSélectionné stays false.
                                if (sigle.startsWith("PC") && sigle.endsWith("410")) {
                                    new MessageEtendu(parent,
                                       sigle,
                                       title,
                                       "L'autorisation et l'inscription au stage se font au Service de",
                                       "l'enseignement coopératif.",
                                       "",
                                       "Il faut avoir complété le stage industriel III de votre programme",
                                       "pour s'inscrire à ce stage",
                                       "").setVisible(true);
                                } else {
                                    // Un cours hors-programme, à vérifier
                                    coursEstSélectionné = canEnroll(sigle, title, false) &&
                                                          tryRegisterCourse(sigle, title);
                                    mettreHorsProgramme = true;
                                }
                                // Set only when the hit entry has a sigle; an entry without one
                                // leaves -1 and makes the handler return.
                                coursChoisi = i;
                            }
                            break;
                        }
                    }
                    if (coursChoisi == -1)
                     return;
                }

                // Reached after either the pastille path or the fallback path; the group is
                // selected only if registration succeeded.
                if (coursEstSélectionné) {
                    selectCurrentGroup();
                }
            }

        }

        else if (lesOnglets.numeroCourant==LISTE_DES_GROUPES_OFFERTS) {
            // On the groups tab, only clicks inside ScheduleGrid are handled.
            if (GrilleCours.existePixel(ix, iy)) {
                // CHOISIR GRP
                int g = GrilleCours.indiceSur(ix, iy);
                String cours = "";
                // Selon l'index, on va chercher l'objet Activity
                ActivityGroup a = CatalogueReleves.
                               getGroupe
                               (GrilleCours.getCours(g));
                // When no group matches the block, the grid selection is cleared and nothing else
                // is refreshed.
                if (a == null) {
                    GrilleCours.annuleSel();
                } else {
                    // gg is the block selected before this click. Clicking it again inverts it:
                    // gg=3 and g=3 deselects block 3. Clicking another block clears the old one
                    // first: gg=3 and g=5 leaves only 5 selected.
                    int gg = GrilleCours.trouverSelPos();
                    if (gg == g) {
                        a.toggleSelected();
                    } else {
                        GrilleCours.annuleSel();
                        a.setSelected(true);
                    }
                    cours = a.getCode();
                    // After deselection the course becomes empty and the selection is reset; the
                    // rest of the refresh then runs with the empty sigle.
                    if (!a.isSelected()) {
                       cours = "";
                       resetSelection();
                    }
                    // The location message appears only while a course stays selected and hasGroup
                    // is true for its variant.
                    if (cours.length()>0 && CourseRegistry.hasGroup
                                             (a.getVariant())) {
                        String titre = CourseCatalog.
                                       getTitleWithCredits(cours);
                        new MessageEtendu(parent,
                           cours, titre,
                           "Ce cours est disponible à plus d'un lieu d'enseignement. ",
                           "Pour changer le lieu où vous désirez le suivre, vous devez",
                           "l'enlever de votre horaire à l'aide du bouton 'Enlever' et ",
                           "ensuite utiliser le bouton 'Ajouter' pour le remettre à votre",
                           "horaire. Vous pourrez alors spécifier le nouveau lieu où",
                           "vous désirez le suivre.").setVisible(true);
                    }
                    // Forecasts, group list and groups are loaded for the same sigle before
                    // previsions receives it along with père's session.
                    updatePrevisions(cours);
                    lisDesGroupes.setSigle(cours);
                    loadGroups(cours);
                    lisDesGroupes.repaint();
                    previsions.setCourse(cours,
                     père.getSession());

                    previsions.repaint();

                    // Vérifier l'état de Enlever liste horaire
                    updateRemoveButton();
                    updateAddButton();

                    // Redessiner l'ancien et le nouveau cours choisis
                    if (gg != -1) {
                        GrilleCours.addCoursDisplay(getGraphics(), gg);
                    }
                    GrilleCours.addCoursDisplay(getGraphics(), g);
                }
            }
        }
    } // mouseClicked()

    @Override
    public final void mousePressed(MouseEvent e) { parent.resetInactivity(); }

    @Override
    public final void mouseReleased(MouseEvent e) { parent.resetInactivity(); }

    @Override
    public final void mouseEntered(MouseEvent e) { parent.resetInactivity(); }

    @Override
    public final void mouseExited(MouseEvent e)  { parent.resetInactivity(); }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Inactivity is reset through père here, while the mouse handlers use parent.
        père.resetInactivity();
        Checkbox c = (Checkbox)e.getSource();
        // Only the first six entries of options are compared, and the loop stops at the first
        // match.
        int nombreOptions = 6;
        for (int i=0; i<nombreOptions; i++) {
            if (c == options[i]) {
                // Clicking the option already chosen changes nothing.
                if (index != i) {
                    index = i;
                    // Filière choisie dans le dossier et le MetaDossier
                    ep.setCategory(index);
                    dossier.setConcentration(index);
                    ep.recalculer();
                    marquerCoursInscrits();
                    // Mettre à jour les couleurs des cours de la liste des cours offerts
                    boolean oldEnroll;
                    OffPathPanel liste = lch;
                    // This local dossier hides the field and takes the record from refDossier.
                    // Each enrolled element is cast to TrainService, and its pastille is set to
                    // true, since oldEnroll is always true.
                    StudentRecord dossier = refDossier.getCurrent();
                    for (int j=0; j<dossier.getRegisteredCourses().size(); j++) {
                        oldEnroll = true;
                        liste.setPastilleState
                            (((TrainService)
                               dossier.getRegisteredCourses().
                               elementAt(j)).getCode()
                			    ,oldEnroll);
                    }

                    // Tabs are updated before the whole component is repainted.
                    updateTabs();
                    repaint();
                }
                break;
            }
        }
    }

	/**
	 * Cours de premier cycle qui compte dans la limite de deux par sélection; les cours de la liste
	 * estCoursExempte n'y comptent pas.
	 */
	private static boolean isFirstCycleCourse(String sigle) {
		return CourseCatalog.getHours(sigle) == 1 && !estCoursExempte(sigle);
	}

	/**
	 * Vrai quand une tutelle linguistique (sanction de type 6) court encore à la session choisie:
	 * l'étudiant ne répond pas à la politique linguistique. Un dossier sans profil n'a pas de
	 * sanction, d'où le paramètre, qui ne change pas le test.
	 */
	private boolean isFrenchProofMissing(boolean avecProfil) {
		ElementList sanctions = ep.getRules();
		for (int i = 0; i < sanctions.count(); i++)
			if (sanctions.getItem(i).blocksLinguistic(père.getSession())) return true;
		return false;
	}

	/**
	 * Code d'admissibilité lu par tryRegisterCourse (textes de getReasonMessage): -1 cours inconnu,
	 * 0 déjà réussi, 6 présentement inscrit, 3 préalables manquants, 7 cours avec co-requis,
	 * 1 admissible.
	 */
	private int checkEligibility(Formation course, Semester session, String sigle, ConditionNode contrainte) {
		if (course == null && CourseCatalog.getTitle(sigle).length() == 0) return -1;
		Choix choix = ep.findChoix(sigle);
		if (choix != null && choix.isValid()) return 0;
		if (ep.indexOfCurrentCourse(sigle) != -1) return 6;
		if (listPrerequisites(contrainte, session).size() > 0) return 3;
		return contrainte != null && contrainte.isCoRequisite() ? 7 : 1;
	}

	/**
	 * Préalables de la contrainte que l'étudiant n'a ni réussis ni en cours à la session: tous ceux
	 * d'un ET, ceux d'un OU seulement si aucune branche n'est satisfaite, et pour un co-requis ceux
	 * de gauche, le co-requis pouvant se suivre en même temps.
	 */
	private Vector listPrerequisites(ConditionNode noeud, Semester session) {
		Vector manquants = new Vector();
		if (noeud == null || noeud.isSatisfied()) return manquants;
		if (noeud.isCourse()) {
			if (!ep.hasCourseAllowed(noeud.toString(), session))
				manquants.addElement(new CourseEntry(noeud.toString(), noeud.getKind(), CourseCatalog.toNumber(noeud.toString())));
			return manquants;
		}
		Vector gauche = listPrerequisites(noeud.left, session);
		Vector droite = noeud.isCoRequisite() ? new Vector() : listPrerequisites(noeud.right, session);
		if (noeud.isOr() && (gauche.isEmpty() || droite.isEmpty())) return manquants;
		manquants.addAll(gauche);
		manquants.addAll(droite);
		return manquants;
	}

}
