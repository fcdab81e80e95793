/*
 * Runs the login window: main parses launch arguments, builds an AWT panel in a frame, connects to
 * the server and fills in the registration period dates, then unlocks login. connecter
 * authenticates the typed code, loads the directory tables once, and either opens the user's file
 * through chargerDossier or opens a search window. The session data, authentication and current
 * path live in static fields that main, connecter and chargerDossier fill and other classes read
 * through the static getters. main must finish loading the session data before a login can
 * proceed, because connecter waits on demarrageEffectue.
 */
package pelsato;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.jnlp.ServiceManager;
import javax.jnlp.SingleInstanceService;
import javax.jnlp.UnavailableServiceException;




/**
 * Login panel for PelsaTo. main() builds the only instance and stores it in "instance". The
 * session data, the login and the current path are static, so every caller sees the state of the
 * last login.
 */
public class acces extends Panel implements ActionListener, FocusListener
{

	/**
	 * Copied into the two text fields by main; with an empty code, focus goes to the code field
	 * instead of the OK button.
	 */
	private static String codeAccesInitial = "";
	private static String motPasseInitial = "";

	public static int tentatives = 3;
	public static String texteAide ="";

	/**
	 * False makes isModeDemo true; main sets it true, connecter sets it to the opposite of
	 * isExternal, and setModeLectureSeule sets it to the opposite of its argument.
	 */
	private static boolean modeConnecte = true;

	/**
	 * Assigned in main only when the server reports data available; peutAcceder, sessionPrete,
	 * chargerDossier and connecter dereference it directly, so only getSession handles it being
	 * null.
	 */
	private static RegistrationPeriod donneesSession = null;


	/**
	 * Set true only once main has loaded and displayed the registration periods; attendreServeur
	 * polls it, so logins wait or fail until it is set.
	 */
	private boolean demarrageEffectue;

	/**
	 * True while a search window opened by afficherRecherche is open; focusGained shows that
	 * window again and connecter closes it, and marquerRechercheFermee clears both this flag and
	 * frameRecherche.
	 */
	private boolean frameRecherchePresent;

	private FrameRecherche frameRecherche;

	/**
	 * Guards chargerDonneesAnnuaire so the directory loads once per run; it stays false after a
	 * failed load, so the next login retries the load.
	 */
	private boolean initTablesEffectuee;


	/**
	 * Replaced on every login attempt in connecter, even when authentication then fails, so
	 * getAuthentification reflects the latest attempt.
	 */
	private static UserSession authentification = null;

	/**
	 * Set by chargerDossier and left null when the file fails to load; isModeDemo and peutAcceder
	 * read it.
	 */
	private static Cheminement cheminementCourant = null;
	private FrameDossier theETSframe;

	private TextArea textEtatSysteme;

	public MediaTracker tracker;

	private Label labelCodeAccès;

	private Label labelMotDePasse;

	private Label labelDemo;

	private TextField textCodeAcces;

	private TextField textMotPasse;

	private Button bOK;

	private Label labelMsgErreur;

	private Label labelVersion;

	private Label titrePériodesInscription;

	private Label datesPourAnciens;

	private Label titrePourModif;

	private Label datesPourModif;

	
	private Label titreAnnulation;

	private Label datesPourAnnulation;
	
	private Label datesPourNouveaux0;

	private Label datesPourNouveaux1;

	private Label datesPourNouveaux2;

	private Label titreNouveaux;

	private Label titreAnciens;


	/**
	 * Chooses between the login form and the warning text in main; paint draws nothing when it is
	 * false, since the form's components do not exist then.
	 */
	private boolean versionJavaOK = true;

	/**
	 * Value of the session whose schedule and forecasts were last loaded; starting at 0, it makes
	 * the first chargerDossier call load them, and later calls for the same session skip the
	 * reload.
	 */
	private int sessHorairePrevChargées = 0;

	/**
	 * Reset to false by connecter before each load and passed to selectCurrent;
	 * setCalendrierOuvert can change it in between.
	 */
	private static boolean calendrierOuvert = false;

	/**
	 * Lowercase season label shown in the cancellation title and passed to the session choice
	 * dialog; main computes it once from the loaded session data.
	 */
	private String sessAnnulation = "";

	/**
	 * Text after the "T:" argument, or empty when no such argument is given; main passes it to
	 * DossierService.setSession before connecting.
	 */
	private static String parametreTache = null;

	public static acces instance = null;

	/**
	 * Text after the "S:" argument; it replaces the default server name only when it starts with
	 * one of the two prefixes tested in main.
	 */
	private static String parametreServeur = null;

	Map paramValue = new HashMap();



	/**
	 * Left null when the lookup throws UnavailableServiceException, and startup continues without
	 * single-instance handling.
	 */
	static SingleInstanceService serviceInstanceUnique;

	static SingleInstanceHandler ecouteurInstanceUnique;

	/**
	 * Set by a "DEV" argument written in any letter case.
	 */
	public static boolean modeDev = false;

	/**
	 * Credentials built from DossierService.securite; kept only when both names are non-null, in
	 * which case main fills the fields and logs in without user input.
	 */
	public RechercheInfo infoSIGNETS = null;

	/**
	 * Filled by verifierVersionJava and quoted in the version warning text.
	 */
	private String versionJava = "";


	/**
	 * Startup runs in a fixed order: argument parsing, single-instance registration, panel
	 * construction, server connection and period display, then an optional automatic login. The
	 * frame is only shown at the end. Example: arguments "T:abc" and "S:ver2" give parametreTache
	 * "abc" and make "ver2" the server name.
	 */
	public static void main(final String[] args)
	{
		final String PARAM_TAG_TACHE = "T:";

		final String PARAM_TAG_SERVER = "S:";

		final String PARAM_TAG_DEV = "DEV";

		// The statics are reset at every call to main, so an earlier run's values do not carry
		// over.
		parametreTache = "";
		parametreServeur = null;

		int nbArgs = 0;

		nbArgs = args.length;
		// An argument that matches no tag makes main return before any window exists, so nothing
		// is shown.
		if (args.length != 0)
		{
			for (int index = 0; index < args.length; index++)
			{
				System.out.println("args[" + index + "]: " + args[index]);

				if (args[index].startsWith(PARAM_TAG_TACHE))
				{
					// Keeps everything after the tag; a bare "T:" gives an empty string.
					parametreTache = args[index].substring(PARAM_TAG_TACHE.length(), args[index].length());
				}
				else
					if (args[index].startsWith(PARAM_TAG_SERVER))
					{
						parametreServeur = args[index].substring(PARAM_TAG_SERVER.length(), args[index].length());
					}
					else
						if (args[index].equalsIgnoreCase(PARAM_TAG_DEV))
						{
							modeDev = true;
						}
						else
						{
							System.out.println("Params non conforme");
							return;
						}
			}
		}

		try
		{
			// Registers a listener so that later launches are routed to the handler while this
			// instance keeps running.
			serviceInstanceUnique = (SingleInstanceService)ServiceManager.lookup("javax.jnlp.SingleInstanceService");

			ecouteurInstanceUnique = new SingleInstanceHandler();
			serviceInstanceUnique.addSingleInstanceListener(ecouteurInstanceUnique);

		}

		catch (UnavailableServiceException e)
		{
			System.out.println("sis: " + e.toString());
			serviceInstanceUnique = null;
		}

		Frame f = new Frame();

		f.addWindowListener(new ExitOnClose());

		f.setTitle("Bienvenue sur PelsaTo");

		acces acces1 = new acces();

		acces1.setSize(400, 400);
		f.add(acces1);

		instance = acces1;
		// Decided before any component is built, because the result chooses which of the two
		// layouts below is created.
		instance.versionJavaOK = instance.verifierVersionJava();

		modeConnecte = true;

		if (instance.versionJavaOK)
		{
			// With a null layout, every component is placed at fixed pixel bounds; the bands used
			// here match the rectangles drawn in paint (0–80 login, 82–139 status, 141–249
			// returning students, 251–316 new students).
			instance.setLayout(null);
			instance.setFont(Theme.fontBold12);
			instance.setBackground(Theme.colorTeal);

			instance.labelCodeAccès = new Label("Code d'accès :");
			instance.labelCodeAccès.setBounds(12, 8, 90, 22);
			instance.add(instance.labelCodeAccès);

			instance.labelMotDePasse = new Label("Mot de passe :");
			instance.labelMotDePasse.setBounds(12, 36, 90, 22);
			instance.add(instance.labelMotDePasse);

			instance.labelDemo = new Label("Mode DÉMO");
			instance.labelDemo.setBounds(282, 12, 65, 18);
			instance.labelDemo.setFont(Theme.fontPlain10);
			instance.add(instance.labelDemo);
			// At this point modeConnecte is true and no path is loaded, so the label starts
			// hidden.
			instance.labelDemo.setVisible(isModeDemo());


			instance.textCodeAcces= new TextField();
			instance.textCodeAcces.setBounds(105, 8, 170, 22);
			instance.textCodeAcces.setBackground(Color.white);
			instance.textCodeAcces.setEnabled(true);
			instance.add(instance.textCodeAcces);

			instance.textMotPasse= new TextField();
			instance.textMotPasse.setEchoChar('*');
			instance.textMotPasse.setBounds(105, 36, 170, 22);
			instance.textMotPasse.setBackground(Color.white);
			instance.textMotPasse.setEnabled(true);
			instance.add(instance.textMotPasse);

			instance.bOK= new Button("OK");
			instance.bOK.setBounds(290, 36,50, 22);
			instance.add(instance.bOK);

			instance.labelMsgErreur = new Label("");
			instance.labelMsgErreur.setBounds(12, 59,215, 20);
			instance.labelMsgErreur.setForeground(Color.cyan) ;
			instance.add(instance.labelMsgErreur);

			// Every progress or error line from ajouterMessage lands in this read-only area.
			instance.textEtatSysteme = new TextArea(1, 1);
			instance.textEtatSysteme.setEditable(false);
			instance.textEtatSysteme.setBounds(12, 88, 336, 46);
			instance.textEtatSysteme.setFont(Theme.fontPlain10);
			instance.textEtatSysteme.setBackground(Color.white);
			instance.textEtatSysteme.append("État du système:\n");
			instance.add(instance.textEtatSysteme);


			// Alignment 1 is Label.CENTER; the placeholder texts of the following labels read as
			// one waiting sentence until main replaces them after loading.
			instance.titreAnciens = new Label("Anciens étudiants",1);
			instance.titreAnciens.setBounds(1, 145,380, 18);
			instance.titreAnciens.setFont(Theme.fontBold14);
			instance.add(instance.titreAnciens);

			instance.titrePériodesInscription = new Label("Inscription pour la session...",1);
			instance.titrePériodesInscription.setBounds (1, 163,380, 14);
			instance.titrePériodesInscription.setFont(Theme.fontBold11);
			instance.add(instance.titrePériodesInscription);

			instance.datesPourAnciens = new Label("Lecture des dates",1);
			instance.datesPourAnciens.setBounds(1, 177,380, 14);
			instance.datesPourAnciens.setFont(Theme.fontBold11);
			instance.add(instance.datesPourAnciens);

			instance.titrePourModif = new Label("dans la base de données en cours...",1);
			instance.titrePourModif.setBounds(1, 191,380, 14);
			instance.titrePourModif.setFont(Theme.fontBold11);
			instance.add(instance.titrePourModif);
			
			instance.datesPourModif = new Label("",1);
			instance.datesPourModif.setBounds(1, 205,380, 14);
			instance.datesPourModif.setFont(Theme.fontBold11);
			instance.add(instance.datesPourModif);
			
			instance.titreAnnulation = new Label("",1);
			instance.titreAnnulation.setBounds(1, 220,380, 14);
			instance.titreAnnulation.setFont(Theme.fontBold11);
			instance.add(instance.titreAnnulation);
			
			instance.datesPourAnnulation = new Label("",1);
			instance.datesPourAnnulation.setBounds(1, 231,380, 14);
			instance.datesPourAnnulation.setFont(Theme.fontBold11);
			instance.add(instance.datesPourAnnulation);
			
			instance.titreNouveaux = new Label("Nouveaux étudiants admis à l'Institut Exemple",1);
			instance.titreNouveaux.setBounds(1, 255,380, 18);
			instance.titreNouveaux.setFont(Theme.fontBold14);
			instance.add(instance.titreNouveaux);

			instance.datesPourNouveaux0 = new Label("",1);
			instance.datesPourNouveaux0.setBounds(1, 274,380, 14);
			instance.datesPourNouveaux0.setFont(Theme.fontBold11);
			instance.add(instance.datesPourNouveaux0);

			instance.datesPourNouveaux1 = new Label("",1);
			instance.datesPourNouveaux1.setBounds(1, 288, 380, 14);
			instance.datesPourNouveaux1.setFont(Theme.fontBold11);
			instance.add(instance.datesPourNouveaux1);

			instance.datesPourNouveaux2 = new Label("",1);
			instance.datesPourNouveaux2.setBounds(1, 302,380, 14);
			instance.datesPourNouveaux2.setFont(Theme.fontBold11);
			instance.add(instance.datesPourNouveaux2);

			// demarrageEffectue starts false so that a login attempted before loading finishes
			// waits in attendreServeur.
			instance.demarrageEffectue = false;
			instance.frameRecherchePresent = false;
			instance.initTablesEffectuee = false;
			authentification = null;
			cheminementCourant = null;

			instance.validate();

			instance.setSize(359, 300);
			instance.setVisible(true);

			instance.textCodeAcces.setText(codeAccesInitial);
			instance.textMotPasse.setText(motPasseInitial);

			// Focus goes to OK when a code is prefilled, so pressing Enter logs in directly.
			if (instance.textCodeAcces.getText().length() > 0)
			{
				instance.bOK.requestFocus();
			}
			else
			{
				instance.textCodeAcces.requestFocus();
			}

			// Enter in the code field moves focus to the password field; Enter in the password
			// field or a click on OK calls connecter. Focus events on the panel reset the form.
			instance.bOK.addActionListener(instance);
			instance.textCodeAcces.addActionListener(instance);
			instance.textMotPasse.addActionListener(instance);
			instance.textMotPasse.addFocusListener(instance);
			instance.addFocusListener(instance);

			instance.textEtatSysteme.append("Version java: " + System.getProperty("java.version") + "\n");
			instance.textEtatSysteme.append("Fournisseur java: " + System.getProperty("java.vendor") + "\n");
		}
		else
		{
			// Too-old branch: only a red warning is added and the login fields stay null, which is
			// why the later block and paint also test versionJavaOK.
			instance.setLayout(null);
			instance.setBackground(Theme.colorTeal);
			instance.setFont(Theme.fontBold12);

			TextArea texte;
			texte = new TextArea("", 10, 80, TextArea.SCROLLBARS_NONE);
			texte.setBackground(Color.red);


			texte.setText("MACHINE VIRTUELLE JAVA TROP ANCIENNE\n\n"
					+ "PelsaTo fonctionne à partir de java 1.1.7. Nous vous recommandons de télécharger la machine virtuelle de Sun.\n\n" + "Vous utilisez actuellement java " + instance.versionJava);

			texte.setVisible(true);
			texte.setBounds(50, 70, 250, 150);
			instance.add(texte);

			instance.setVisible(true);
		}

		instance.addContainerListener(new ContainerRemovalListener(instance));

		if (instance.versionJavaOK)
		{

			instance.textCodeAcces.requestFocus();

			DossierService.setSession(parametreTache);


			// demarrageEffectue was set false above, so on this path the connection branch always
			// runs.
			if (instance.demarrageEffectue)
			{
				instance.ajouterMessage("\ndémarrage déjà effectué.");
			}
			else
			{
				String numServer = "serveur.example";

				if (parametreServeur != null && (parametreServeur.startsWith("calimero") || parametreServeur.startsWith("ver")))
				{
					numServer = parametreServeur;
					System.out.println("Attention, en dev sur : " + numServer);
				}

				instance.ajouterMessage("Connexion au serveur " + numServer + "...");

				// On a failed connection, only the reason is shown; demarrageEffectue stays false,
				// so every login attempt waits and then reports that the server cannot be reached.
				if (!DossierService.connecterServeur(numServer))
				{
					instance.ajouterMessage("Le serveur n'est pas disponible.");
					instance.ajouterMessage("\nRaison: " + DossierService.getErreur());
				}
				else
				{
					instance.ajouterMessage("\nConnexion au serveur établie");
					instance.ajouterMessage("\nVérification de la disponibilité des données");

					instance.ajouterMessage("\n" + DossierService.getConnexion().getStatut());

					// 1 means data available, 0 shows the maintenance notice and -1 shows the
					// stopped-engine notice; any other value adds nothing further, and in every
					// case except a successful load in case 1, login stays locked.
					switch (DossierService.isStageDisponible())
					{
						case 1:
							instance.ajouterMessage("\nConnexion à " + numServer + " établie. Données disponibles.");

							// Assigns donneesSession before loading it; a result of -1 leaves the
							// placeholder texts in place and login locked.
							if (DossierService.chargerDossier(donneesSession = new RegistrationPeriod()) == -1)
							{
								instance.afficherArretMoteur();
							}
							else
							{
								String s1 = donneesSession.getSelectedSession().getSeasonLabel().toUpperCase() + ":";

								// After the grace period the cancellation label names the base
								// session; otherwise it names the session before the selected one.
								instance.sessAnnulation = donneesSession.isAfterGrace() ? donneesSession.getBaseSession().getSeasonLabel().toLowerCase() : donneesSession.getSelectedSession().previous().getSeasonLabel().toLowerCase();
							
								instance.titrePériodesInscription.setText("Périodes d'inscription pour la session d'" + s1);
								instance.datesPourAnciens.setText(donneesSession.describeInscription());

								instance.titrePourModif.setText("Modifications avec remboursement");
								instance.datesPourModif.setText(donneesSession.describeDuration());
								
								// Entries 1 to 3 fill the three lines under the new students'
								// title.
								instance.datesPourNouveaux0.setText(donneesSession.describeEntry(1));
								instance.datesPourNouveaux1.setText(donneesSession.describeEntry(2));
								instance.datesPourNouveaux2.setText(donneesSession.describeEntry(3));
								
								instance.titreAnnulation.setText("Abandons sans remboursement ("+instance.sessAnnulation+"):");
								instance.datesPourAnnulation.setText(donneesSession.describeAdmission());

								// From here on, attendreServeur returns true at once, so logins
								// proceed.
								instance.demarrageEffectue = true;

								instance.textCodeAcces.setEnabled(true);
								instance.textMotPasse.setEnabled(true);
							}
							break;
						case 0:
							instance.ajouterMessage("\nLe système est temporairement inaccessible à cause de son\n" + "entretien. Revenez dans quelques minutes. Merci.");
							break;
						case -1:
							instance.afficherArretMoteur();
							break;
					}
				}
			}

			// Automatic login runs synchronously inside main; the frame only becomes visible after
			// connecter has returned.
			if (DossierService.securite != null)
			{
				instance.infoSIGNETS = new RechercheInfo(DossierService.securite.getValeur());

				if (instance.infoSIGNETS.nomPrincipal == null || instance.infoSIGNETS.nomSecondaire == null)
				{
					instance.infoSIGNETS = null;
				}

				if (instance.infoSIGNETS != null)
				{
					instance.textCodeAcces.setText(instance.infoSIGNETS.nomPrincipal);
					instance.textMotPasse.setText(instance.infoSIGNETS.nomSecondaire);

					instance.connecter();
				}
			}

		}
		f.setSize(380, 360);
		f.setVisible(true);

	}

	/**
	 * Draws a raised 3D border around each of the four bands laid out in main, and makes the
	 * status area visible again on each repaint.
	 */
	public void paint(Graphics g)
	{
		if (!versionJavaOK)
		{
			return;
		}

		g.setColor(Theme.colorTeal);
		g.draw3DRect(0, 0, 358, 80, true);
		
		g.draw3DRect(0, 82, 358, 57, true);
		
		g.draw3DRect(0, 141, 358, 108, true);
		
		g.draw3DRect(0, 251, 358, 65, true);
		
		textEtatSysteme.setVisible(true);

	}


	/**
	 * The checks run in order and the first match wins: programmers always pass, managers never do
	 * (even if they are also restricted), restricted users need a loaded path whose current
	 * program is open or the Ax period, and preposed users pass only before the Xx point. Both
	 * authentification and donneesSession must be set. Example: a restricted user with no loaded
	 * path skips the third check and falls through to the preposed test.
	 */
	public static boolean peutAcceder()
	{

		if (authentification.isProgrammer())
		{
			return true;
		}

		if (authentification.isManager())
		{
			return false;
		}

		if (authentification.isRestricted() && cheminementCourant != null)
		{
			if (donneesSession.isOpenFor(cheminementCourant.getCurrent()) || donneesSession.isDuringAx())
			{
				return true;
			}
			
			return false;
		}
		

		if (authentification.isPreposed())
		{
			
			if(!donneesSession.isAfterXx()) {
				return true;
			}
			
		}


		return false;
	}

	/**
	 * Needs donneesSession to be loaded.
	 */
	public static boolean sessionPrete()
	{

		return (donneesSession.isDuringAx());
	}


	/**
	 * Returns false only for a version string starting with "1.0" or when a NoSuchMethodError is
	 * thrown during the check; for example, "1.8.0_281" returns true.
	 */
	private boolean verifierVersionJava()
	{
		try
		{
			versionJava = System.getProperty("java.version");

			if (versionJava != null || versionJava.length() > 0)
			{
				if (versionJava.startsWith("1.0"))
				{
					return false;
				}

				return true;
			}

			getSize();
		}
		catch (NoSuchMethodError e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Loads the program directory, the paths and the course-code change cache, in that order.
	 * Fewer than 650 programs counts as a failed load. Each failure path restores the cursor and
	 * clears the wait indicator before returning false, and leaves initTablesEffectuee false so
	 * the next login retries.
	 */
	private boolean chargerDonneesAnnuaire()
	{
		if (!initTablesEffectuee)
		{
			// The wait indicator writes into the error label; passing a null label later turns it
			// off.
			DossierService.getConnexion().afficherAttente(labelMsgErreur, 50);
			setCursor(Theme.cursorHand);


			int nbProgrammes = 0;
			
			ajouterMessage("\nChargement de l'annuaire:");
			if ((nbProgrammes = DossierService.getNbProgrammes()) < 650)
			{
				ajouterMessage("\nErreur lors du chargement de l'annuaire");

				Message m = new Message(new FrameDossier(), "ERREUR", "","Erreur lors du chargement de l'annuaire", "", "Veuillez contacter le service informatique (5555)");
				m.setLocation(200, 100);
				m.setVisible(true);
				setCursor(Theme.cursorDefault);
				DossierService.getConnexion().afficherAttente((Label)null, 50);
				return false;
			}
			
			ajouterMessage(DossierService.getDureeRequete());
			ajouterMessage("\nChargement des cheminements: ");
			if (!DossierService.chargerCheminements(this))
			{
				labelMsgErreur.setText("Erreur de cheminements!");
				
				// Wraps the error text to four lines of at most 355 pixels, which fill the four
				// text lines of the dialog.
				Vector v = MetaDossier.wrapText(getGraphics().getFontMetrics(), DossierService.messageChargement + ". Contactez l'informatique (5555)", 355, 4);

				Message m = new Message(new FrameDossier(), "ERREUR DE LECTURE DES CHEMINEMENTS", (String)v.elementAt(0), (String)v.elementAt(1), (String)v.elementAt(2), (String)v.elementAt(3));

				m.setLocation(200, 100);
				m.setVisible(true);
				setCursor(Theme.cursorDefault);
				DossierService.getConnexion().afficherAttente((Label)null, 50);
				return false;
			}
			
			ajouterMessage(DossierService.messageChargement);

			ajouterMessage("\nChargement des changements de sigles: ");
			DossierService.rafraichirCache();
			ajouterMessage(DossierService.getDureeRequete() + "\n");
			
			setCursor(Theme.cursorDefault);

			DossierService.getConnexion().afficherAttente((Label)null, 50);


			initTablesEffectuee = true;
		}

		return true;
	}

	/**
	 * The argument is ignored; both the flag and the reference are cleared, so focusGained stops
	 * bringing the window back.
	 */
	public final void marquerRechercheFermee(boolean close_state)
	{
		frameRecherchePresent = false;
		frameRecherche = null;
	}


	/**
	 * Opens the address in the desktop's browser. If the launch throws, it logs the error, shows
	 * the address in the status area so the user can open it by hand, and returns false.
	 */
	private boolean ouvrirPageWeb(String urlName)
	{
		URL idw;
		try
		{
			idw = new URL(urlName);
		}
		catch (MalformedURLException e)
		{
			System.out.println("URL invalide : <" + urlName + ">\n" + e.toString());
			return true;
		}
			try
			{
				Desktop desktop = Desktop.getDesktop();
				desktop.browse(idw.toURI());
			}
			catch (Exception ex)
			{
				
				System.out.println("Échec du chargement de la page \n" + urlName);
				System.out.println("Lancement du navitateur, erreur:\n" + ex.toString());
				ajouterMessage("\n Essayez aussi\n" + urlName + "\n");
				return false;
			}
	
		return true;
	}

	/**
	 * Builds the file window for one user. Steps run in this order: free the transcript catalogue,
	 * reload the schedule only when the session changed, load per-user data, check consent, run
	 * the course passes, load images, then build and show the frame and write journal entries. It
	 * returns null when the file fails to load or the consent check fails. Progress text goes to
	 * dummy; connecter passes the status area.
	 */
	public final FrameDossier chargerDossier(TextArea dummy, String code, Label messageRespire)
	{
		CatalogueReleves.liberer();


		// Example: the first login compares 0 with the selected session's value and loads; a
		// second login for the same session skips this block.
		if (sessHorairePrevChargées != donneesSession.getSelectedSession().getValue())
		{
			Semester ss = donneesSession.getSelectedSession();

			ajouterMessage("Chargement de l'horaire: ");

			GrilleCours.configure(10, 144, 610, 240, 6);
			int b = DossierService.chargerFinances(ss);
			sessHorairePrevChargées = donneesSession.getSelectedSession().getValue();

			ajouterMessage(DossierService.getDureeRequete());

			// A count of zero or less is reported with a message that depends on whether the
			// selected session is the base session; loading continues anyway.
			if (b <= 0)
			{
				if (donneesSession.getSelectedSession() == donneesSession.getBaseSession())
				{
					ajouterMessage("BD Horaire est vide!!! Contacter l'informatique au 5555");
				}
				else
				{
					ajouterMessage("BD Horaire vide pour la session désirée");
				}
			}

			ajouterMessage("\nChargement des prévisions:");
			DossierService.chargerProgrammesDeclares(donneesSession.getSelectedSession());
			ajouterMessage(DossierService.getDureeRequete());

		}

		// These steps run on every call, whichever session is loaded, so per-user state from the
		// previous file is cleared first.
		DossierService.dateSolde = null;
		
		GrilleCours.removeAll();

		DossierService.testerLien();

		DossierService.getConnexion().afficherAttente(messageRespire, 50);


		
		ajouterMessage("\nChargement des doubles sigles:");
		int resultat;
		
		// Failures in these two loads are only reported, and the file still opens.
		if((resultat =DossierService.chargerCoursSuivis()) < 0) {
			ajouterMessage("Erreur lors du chargement des doubles sigles. Contacter le 5555.");
		} else {
			ajouterMessage(DossierService.getDureeRequete());
		}
		
		if((resultat =DossierService.chargerDetailsCours(donneesSession.getSelectedSession().getValue())) < 0) {
			ajouterMessage("\nErreur lors du chargement des lieux des cours. Contacter le 5555.");
		}
		
		// On a null result, the wait indicator is cleared and null is returned before any frame is
		// built.
		cheminementCourant = DossierService.chargerDossierComplet(dummy, code, donneesSession);

		DossierService.getConnexion().afficherAttente((Label)null, 50);

		if (cheminementCourant == null)
		{
			return null;
		}
		DossierService.getCreditsMax(Cheminement.getCodeCohorte());
		
		authentification.isRestricted();
		// Restricted users must pass this check for their cohort and the session's raw code. On
		// failure the method explains in the status area and a dialog, opens the consent page,
		// disables OK and returns null.
		if (authentification.isRestricted() && !DossierService.verifierMotDePasse(Cheminement.getCodeCohorte(), donneesSession.getSelectedSession().getRawCode()))
		{
			ajouterMessage("\nVOUS N'AVEZ PAS CONSENTI AUX");
			ajouterMessage("\nCONDITIONS D'ENSEIGNEMENT");
			ajouterMessage("\nPENDANT LA PANDÉMIE.");
			ajouterMessage("\nUTILISEZ LE PORTAIL POUR CE FAIRE.");
			ajouterMessage("\nhttps://portail.example\n");
			
			Message m = new Message(new FrameDossier(), "ACCÈS INTERDIT", "Vous n'avez pas consenti aux conditions d'enseignement", "pendant la pandémie de la COVID-19.", "Veuillez le faire sur:", "https://portail.example");
			m.setLocation(200, 100);
			m.setVisible(true);
			
			ouvrirPageWeb("http://signets.example/public/ModalitesCOVID19.aspx?id="+ DossierService.indicateurInscription + "&url=https://pelsato.example");
			bOK.setEnabled(false);
			return null;
		}

		// Cohort 2 files use restoreFirst; all other files reset the session data with
		// restoreDefaults.
		if (cheminementCourant.isCohorte2())
		{
			donneesSession.restoreFirst();
		}
		else
		{
			donneesSession.restoreDefaults();
		}

		dummy.append("\nEtablissement du lien avec le cheminement du programme...");


		Cheminement c = cheminementCourant;

		int totCrs = 0, i = 0;

		// The course passes must run in this order, each finishing over all courses before the
		// next starts: prepare, finalise, sort, verify, count, refresh display, reset.
		// Verification therefore sees the sorted order.
		for (i = 0; i < c.nombreCours(); i++)
		{
			if (c.getCours(i).getName().equalsIgnoreCase("9999"))
			{
				// A course named "9999" takes its equivalent code only when both its comment and
				// its equivalent code are non-empty.
				if (!c.getCours(i).getCommentB().equalsIgnoreCase("") && !c.getCours(i).getCodeEquivalent().equalsIgnoreCase(""))
				{
					c.getCours(i).setCode(c.getCours(i).getCodeEquivalent());
				}
			}

			c.getCours(i).preparer();

			totCrs += c.getCours(i).getHeaderCredits();
		}

		for (i = 0; i < c.nombreCours(); i++)
		{
			c.getCours(i).finaliser();
		}

		cheminementCourant.trier();
		for (i = 0; i < c.nombreCours(); i++)
		{
			c.getCours(i).verifier();
		}

		for (i = 0; i < c.nombreCours(); i++)
		{
			c.getCours(i).compter();
		}

		cheminementCourant.majAffichage();

		for (c = cheminementCourant, i = 0; i < c.nombreCours(); i++)
		{
			c.getCours(i).reinitialiser();
		}

		dummy.append("\nCréation de l'interface...");
		

		System.out.println("INIT IMAGES          = " + System.currentTimeMillis());
		dummy.append("\n  * Chargement des images: ");
		// The tracker is tied to this panel; the message reports the count that loadImages returns
		// and the elapsed milliseconds.
		tracker = new MediaTracker(this);

		long before = System.currentTimeMillis();
		int nbLoaded = ImageLoader.loadImages(tracker);

		ajouterMessage("\n" + nbLoaded + " images chargées en " + (System.currentTimeMillis() - before) + " msec.");

		System.out.println("CREATION INTERFACE 0 = " + System.currentTimeMillis());

		theETSframe = new FrameDossier(cheminementCourant, this, donneesSession);

		dummy.append("\n  * Création du dossier...");
		System.out.println("CREATION INTERFACE 1 = " + System.currentTimeMillis());
		theETSframe.buildMenus();

		dummy.append("\n  * Initialisation des contrôles...");
		System.out.println("CREATION INTERFACE 2 = " + System.currentTimeMillis());

		// The login form is cleared so that the next user starts blank while the file window stays
		// open.
		textCodeAcces.setText("");
		textCodeAcces.requestFocus();
		labelMsgErreur.setText("");
		textMotPasse.setText("");
		
		labelDemo.setVisible(isModeDemo());

		theETSframe.setVisible(true);


		dummy.append("\nFin de la création\n");
		System.out.println("CREATION INTERFACE 3 = " + System.currentTimeMillis());

		cheminementCourant.initialiser();

		// A type 0 entry marks the opening of the file; types 7 and 6 are added only when
		// DossierService holds removed or added courses.
		cheminementCourant.recordJournal(new LogEntry(cheminementCourant.getCurrent().getCode(), donneesSession, 0, (String) null));
		
		if(DossierService.coursRetires != null ) {
			cheminementCourant.recordJournal(new LogEntry(cheminementCourant.getCurrent().getCode(), donneesSession, 7, DossierService.coursRetires));
		
		}
		
		if(DossierService.coursAjoutes != null ) {
			cheminementCourant.recordJournal(new LogEntry(cheminementCourant.getCurrent().getCode(), donneesSession, 6, DossierService.coursAjoutes));
		}
		
		
		return theETSframe;
	}


	public static Cheminement getCheminementCourant()
	{
		return cheminementCourant;
	}

	/**
	 * Clears the form and then opens a search window that receives the current authentication and
	 * session data; connecter disables OK before calling this.
	 */
	private void afficherRecherche()
	{
		textCodeAcces.setText("");
		textCodeAcces.requestFocus();
		labelMsgErreur.setText("");
		labelDemo.setVisible(isModeDemo());
		textMotPasse.setText("");

		frameRecherche = new FrameRecherche(this, authentification, donneesSession);
		frameRecherche.setVisible(true);
		frameRecherchePresent = true;
	}

	/**
	 * The dialog gets the session label when session data reports a conflict, and the lowercase
	 * base season otherwise, together with the cancellation label. The login form is cleared once
	 * setVisible returns.
	 */
	public final void choisirSession(Container ressourceParent)
	{

		
		String session = "";
		if(donneesSession.isConflict()) {
			session = donneesSession.getSessionLabel();
		} else {
			session = donneesSession.getBaseSession().getSeasonLabel().toLowerCase();
		}
		
		
		DialogChoixSession dcs = new DialogChoixSession(new FrameDossier(), "PelsaTo", true, sessAnnulation,session, ressourceParent);
		dcs.setLocation(200, 100);
		dcs.setVisible(true);
		
		textCodeAcces.setText("");
		textCodeAcces.requestFocus();
		labelMsgErreur.setText("");
		labelDemo.setVisible(isModeDemo());
		textMotPasse.setText("");

	}

	public static void setCalendrierOuvert(boolean etat)
	{
		calendrierOuvert = etat;
	}

	public static boolean isCalendrierOuvert()
	{
		return calendrierOuvert;
	}

	// Vérifie jusqu'à 19 fois, à 500 ms d'intervalle, que le démarrage est effectué
	private boolean attendreServeur()
	{
		// Returns as soon as the flag is set; otherwise it sleeps on the caller's thread, so a
		// click on OK can block the window for about 9.5 seconds. Interruptions are ignored.
		for (int i = 1; i < 20; i++)
		{
			if (demarrageEffectue)
			{
				return true;
			}

			try
			{
				Thread.sleep(500);
			}
			catch (Exception e)
			{
			};

		}

		return false;
	}

	/**
	 * The argument is inverted, so passing true turns on demo mode.
	 */
	public static void setModeLectureSeule(boolean modeDeconnecte)
	{
		modeConnecte = !modeDeconnecte;
	}

	/**
	 * Waits for startup, then authenticates the code (trimmed and uppercased, so " ab12 " becomes
	 * "AB12") and the trimmed password. On success, it resets the session and loads the directory
	 * once. Restricted or external users then get their profile and file; all other users get the
	 * search window. On failure, the authentication status message is shown in the error label.
	 */
	private void connecter()
	{
		labelMsgErreur.setText("");


		if (!attendreServeur())
		{
			labelMsgErreur.setText("Incapable de parler au serveur");
			return;
		}

		authentification = new UserSession(textCodeAcces.getText().trim().toUpperCase(), textMotPasse.getText().trim());

		if (authentification.authenticate())
		{
			authentification.loadExtraAccess();

			modeConnecte = !authentification.isExternal();

			labelDemo.setVisible(isModeDemo());

			if (frameRecherchePresent)
			{
				frameRecherche.close();
			}

			donneesSession.resetSession();

			calendrierOuvert = false;
			if (chargerDonneesAnnuaire())
			{
				if (authentification.isRestricted() || authentification.isExternal())
				{
					int i = 0;
					// -1 and 0 stop the login with a message; any other value continues to the
					// file load.
					i = DossierService.chargerProfil(donneesSession, authentification.getCode());

					switch (i)
					{
						case -1:
							ajouterMessage("\nBase de données inaccessible");
							return;
						case 0:
							ajouterMessage("\nÉtudiant non listé dans table Programme");
							return;
						default:
							DossierService.verifierStage(authentification.getCode(), donneesSession.getSelectedSession().getValue());

							// In window Z, the user first picks a session through choisirSession
							// before the current session is selected.
							if (donneesSession.isInWindowZ())
							{
								choisirSession(this);
							}
							
							if (!donneesSession.selectCurrent(calendrierOuvert))
							{
								ajouterMessage("\nProblème à l\'ouverture du journal (calendrier) ");
								return;
							}

							long initTime = System.currentTimeMillis();

							FrameDossier fd;

							fd = chargerDossier(textEtatSysteme, authentification.getCode(), labelMsgErreur);

							long totalTime = System.currentTimeMillis() - initTime;
							ajouterMessage("Chargement total: " + (totalTime) + " en ms");

							// OK stays disabled while the file window is open; setBoutonActif is
							// the way to re-enable it.
							if (fd != null)
							{
								bOK.setEnabled(false);
								fd.requestFocus();
							}
							break;
					}
				}
				else
				{
					bOK.setEnabled(false);
					afficherRecherche();
				}
			}
		}
		else
		{
			labelMsgErreur.setText(authentification.getStatusMessage());
		}
	}

	/**
	 * Appends the text exactly as given, so callers supply their own line breaks.
	 */
	public final void ajouterMessage(String workTime)
	{
		textEtatSysteme.append(workTime);

	}

	/**
	 * Returns a fixed Semester when no session data has been loaded, so callers never receive
	 * null.
	 */
	public static Semester getSession()
	{
		if (donneesSession == null)
		{
			return new Semester(19991);
		}

		return donneesSession.getSelectedSession();
	}

	/**
	 * Demo mode is on when the loaded path is a simulation or the connection mode is off.
	 */
	public static boolean isModeDemo()
	{
		if (cheminementCourant != null && cheminementCourant.simulation)
		{
			return true;

		}
		
		if(!modeConnecte) {
			return true;
		}
		
		return false;

	}

	private void afficherArretMoteur()
	{

		ajouterMessage("\nLe moteur de requêtes SQL est arrêté.");
		ajouterMessage("\nContactez le service de l'informatique...");
	}

	public static UserSession getAuthentification()
	{
		return authentification;
	}

	public final FrameRecherche getFrameRecherche()
	{
		return frameRecherche;
	}

	/**
	 * Enter in the password field counts as a click on OK; Enter in the code field only moves
	 * focus.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();

		if ((obj == bOK) || (obj == textMotPasse))
		{
			connecter();
		}
		else if (obj == textCodeAcces)
		{
			textMotPasse.requestFocus();
		}

	}

	/**
	 * When the panel regains focus, an open search window is brought back; otherwise the form is
	 * cleared and the demo label updated. Focus on the password field clears the error text.
	 */
	public void focusGained(FocusEvent e)
	{
		Object ecoute = e.getSource();

		if (ecoute == textMotPasse)
		{
			labelMsgErreur.setText("");
		}
		else if (ecoute instanceof acces)
		{
			if (frameRecherchePresent)
			{
				frameRecherche.setVisible(true);
			}
			else
			{
				repaint();

				textCodeAcces.requestFocus();
				textCodeAcces.setText("");
				textMotPasse.setText("");
				labelMsgErreur.setText("");
				labelDemo.setVisible(isModeDemo());
			}
		}

	}

	public void focusLost(FocusEvent e)
	{

	}

	/**
	 * Lets other windows re-enable the OK button that connecter disables after opening a file or
	 * search window.
	 */
	public final void setBoutonActif(boolean flag)
	{
		bOK.setEnabled(flag);
	}

}
