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
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public final class MetaInscription extends MetaOngletCheminement implements ActionListener, FocusListener, ItemListener, MouseListener
{
	private PanneauCoursOfferts   lisDesGroupes = null;
	private Previsions previsions = null;
	private OffPathPanel lch = null;

	// BOUTONS
	private Button BoutonAJOUTER  = null;
	private Button BoutonENLEVER  = null;
	private Button BoutonIMPRIMER = null;

	private Button BoutonCoursOfferts = null;
	private Button boutonInscrBacMaitrise = null;

	private Label lblAffichageSamedi     = null;

	private Panel lesPrévisions = null;
	private ScrollPane fenêtrePrévisions = null;
	private Label titrePourPrévisions = null;

	/**
	 * Parallel arrays of ten entries: the constructor pairs each field with an empty string, and
	 * majSigles writes the same value into both.
	 */
	private TextField[] siglesÉtudSup = new TextField[10];
	private String[] stringÉtudSup = new String[10];
	private boolean    étudesSupérieures = false;  // l'étudiant s'inscrit à un programme de 2e ou 3e cycle
	private boolean    sejourEtudes = false;
	private TextArea   msgÉtudSup = null;

	private FrameDossier père = null;
	private MetaDossier dossier;

	private int PastilleChoixOuvert = -1;
	private boolean coursEstSélectionné = false;
	private boolean coursSélectionnéDisponible = false;
	private int indiceGroupeChoisi = -1;
	private boolean mettreHorsProgramme = false;

	// Gestion des droits d'accès
	private boolean estÉtudiant = true;
	private boolean inscriptionPermise = false;
	private boolean periodeModif = false;
	private boolean  extensionModif = false;

	private boolean inscritÀunStage = false;
	private boolean inscritAunStageDeMicroprogramme = false;
	private boolean annulationXXPermise = false;
	private String  noteAbandon = "";

	private int étudiantHorsCampus = -1;

	StudentRecord ep = null;
	private int     messageTempsPartiel = 0;
	private boolean marquerPourErreur = false;
	private boolean desactiverBtnsAjouterEnlever = false;

	private TextField choixBacMaitrise = null;

	private boolean nepasAfficherMessActiviteEchangeable = false;
	/**
	 * Starts at -1, so the first call to afficherPrevisions builds the list unless the program
	 * index is also -1.
	 */
	private int  progCourantPourPrévisions = -1;
	private boolean écouteursEnregistrés = false;
	private boolean changementDeGroupeEnCours = false;
	private boolean justeDesCoursDeJour = false;
	
	private Vector listeCoursOffertsÉtudesAvancées = null;
	private String progÉtudesAvancéesCourant = "";
	
	private TextField appelRécursif = null;
	
	// CONSTRUCTOR
	MetaInscription(FrameDossier père,MetaDossier dossier)
	{
		// Constructeur du super-sous-panneau
		super(père);

		// Garder en mémoire la parent et ses données
		this.père = père;
		this.dossier = dossier;
		this.ep = AppContext.getStudentRecord();

		lisDesGroupes = new PanneauCoursOfferts(4, 9, 43, 409);
		add(lisDesGroupes);
		lisDesGroupes.setVisible(false);

		// tableau de prévisions
		previsions = new Previsions(père.getSession().getCurrentTerm());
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
			options[ii].setForeground(Util.colorForLevel(ii));
			options[ii].setFont(Util.fontPlain10);
			options[ii].setVisible(false);
		}

		add( BoutonAJOUTER = new Button("AJOUTER"));
		BoutonAJOUTER.setBounds(5, 121, 199, 20);
		BoutonAJOUTER.setVisible(false);
		BoutonAJOUTER.setFont(Util.fontBold12);

		add( BoutonENLEVER = new Button("ENLEVER"));
		BoutonENLEVER.setBounds(214, 121, 199, 20);
		BoutonENLEVER.setFont(Util.fontBold12);
		BoutonENLEVER.setVisible(false);
		// ENLEVER starts disabled as well as hidden, so showing it does not make it clickable by
		// itself.
		BoutonENLEVER.setEnabled(false);

		add( BoutonIMPRIMER = new Button("IMPRIMER"));
		BoutonIMPRIMER.setBounds(425, 121, 200, 20);
		BoutonIMPRIMER.setVisible(false);
		BoutonIMPRIMER.setFont(Util.fontBold12);

		add( boutonInscrBacMaitrise = new Button("Ajouter cours 2e cycle"));
		boutonInscrBacMaitrise.setBounds(20, 412,  150, 18);
		boutonInscrBacMaitrise.setVisible(false);
		boutonInscrBacMaitrise.setFont(Util.fontPlain11);

		// étudiant inscrit dans un programme d'études supérieures -----
		msgÉtudSup = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		msgÉtudSup.setBounds(8, 98, 610, 117);
		msgÉtudSup.setEditable(false);
		msgÉtudSup.setEnabled(true);    // pas "disabled" ci-dessus
		msgÉtudSup.setVisible(false);
		msgÉtudSup.setFont(Util.fontMonoPlain12);
		msgÉtudSup.setBackground(Color.white);
		add(msgÉtudSup);
		// Bouton "Cours offerts" pour étudiants d'études supérieures -----------------------------
		BoutonCoursOfferts = new Button("Cours offerts");
		BoutonCoursOfferts.setBounds(15,330, 90,20);
		BoutonCoursOfferts.setVisible(false);
		BoutonCoursOfferts.setFont(Util.fontBold12);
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
		if (progCourantPourPrévisions == AppContext.getProgramIndex())
		{
			return;
		}
		else
		{
			setCursor(Util.cursorHand);
			progCourantPourPrévisions = AppContext.getProgramIndex();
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
		titrePourPrévisions.setFont(Util.fontBold14);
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

		Session session = père.getSession();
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

			Previsions previs = new Previsions(session.getCurrentTerm());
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

		setCursor(Util.cursorDefault);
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
		CatalogueReleves.appliquerReleve(AppContext.getStudentRecord());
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
			ctrl[0].configurer(programData);

			// Deuxieme page
			ctrl[1] = new ControleList(14);
			ctrl[1].construireCadre();
			// Preparer les onglets
			g = getGraphics();
			// Keeps the current font so it can be restored after measuring the tab titles in bold
			// 12.
			font = g.getFont();
			g.setFont(Util.fontBold12);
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
		étudiantHorsCampus = AppContext.getStudentRecord().getSpecialCredits();
		index = MetaDossier.getConcentration();

		lch = new OffPathPanel(-26, AppContext.getStudentRecord(), AppContext.getStudentRecord().getCurrentSession());
		ActivityGroup leGroupe;
		String codeGroupe;

		for (int i = 0; i < CatalogueReleves.nombreGroupes(); i ++)
		{
			leGroupe = CatalogueReleves.getGroupe(i);

			// Only groups that pass canEnroll with a false third argument are marked as enrolled.
			if (canEnroll(leGroupe.getNumber(), leGroupe.getCode(), false))
			{
				codeGroupe = leGroupe.getCode();

				// marquer les pastilles qui correspondent au groupe
				if (lch.getControleList() != null)
				{
					for (int j = 0; j < lch.getControleList().count; j++)
					{
						if (lch.getControleList().getControle(j) instanceof Pastille)
						{
							Pastille pastille = (Pastille) lch.getControleList().getControle(j);
							// Codes are compared without case, in the control list and again in
							// pastilles2.
							if (codeGroupe.equalsIgnoreCase(pastille.getCode()))
							{
								pastille.setEnrolled(true);
							}
							// A PastilleOnOffSelect is also marked when selectCode accepts the
							// group code.
							if (pastille instanceof PastilleOnOffSelect && ((PastilleOnOffSelect) pastille).selectCode(codeGroupe, true))
							{
								pastille.setEnrolled(true);
							}
						}
					}
				}

				for (int j = 0; j < lch.count; j++)
				{
					if (codeGroupe.equalsIgnoreCase(lch.pastilles2[j].getCode()))
					{
						lch.pastilles2[j].setEnrolled(true);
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
		int profileCount = ep.getLastProfileIndex();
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

		Util.sortVector(listeCours);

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
				if (lch.getControleList() != null)
				{
					for (int i = 0; i < lch.getControleList().count; i++)
					{
						if (lch.getControleList().getControle(i)
								instanceof Pastille)
						{
							((Pastille) lch.getControleList().getControle(i))
								.setActive(false);
						}
					}
				}

				// Every pastille is switched off first, then the registered courses switch theirs
				// back on; in the reverse order the reset would erase them.
				for (int i = 0; i < lch.count; i++)
				{
					lch.pastilles2[i].setActive(false);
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

}
