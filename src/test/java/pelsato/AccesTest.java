/*
 * Drives the acces login panel end to end through Banc: each test starts the program with
 * acces.main against the replacement server running in the same JVM, types credentials with
 * Banc.connecter, and reads private widgets by reflection through the small getters below. A
 * background thread in Banc answers modal dialogs, and choisirAbandon changes that answer for the
 * session-choice dialog. The server clock, the connection, modeDev and pelsato.poste are static
 * and shared between tests. Tests that change them restore them in finally blocks so that later
 * tests see DATE and a plain login.
 */
package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Démarrage, connexion, dossier de l'étudiant, ouverture automatique, fenêtre Z, reconnexion et
 * instance unique, puis la règle d'accès acces.peutAcceder.
 */
class AccesTest
{
	/**
	 * The server date that every expected label assumes; it can be overridden with the
	 * serveur.date property. Tests that call Banc.dater reset the clock to this value when they
	 * finish.
	 */
	static final String DATE = System.getProperty("serveur.date", "2026-08-20T10:00");

	@BeforeEach
	void vider()
	{
		// Clears the recorded dialogs so that dialogueVu only matches dialogs from the current
		// test. It then reopens a link that an earlier test closed, because acces.main does not
		// reconnect a closed link.
		Banc.dialogues.clear();
		Banc.relier();
	}

	@AfterEach
	void fermer() throws Exception
	{
		// Exits any showing dossier so its timers stop, disposes every window and resets the
		// dialog answer to OK; some tests also call it mid-test to start over from an empty
		// screen.
		Banc.fermerTout();
	}

	/**
	 * These helpers look up fields by name through Banc.champ, which also searches superclasses;
	 * if a field is renamed, the test fails with NoSuchFieldException at run time, not at compile
	 * time.
	 */
	static String etat(acces a) throws Exception
	{
		return ((TextArea) Banc.champ(a, "textEtatSysteme")).getText();
	}

	static String erreur(acces a) throws Exception
	{
		return ((Label) Banc.champ(a, "labelMsgErreur")).getText();
	}

	static boolean okActif(acces a) throws Exception
	{
		return ((Button) Banc.champ(a, "bOK")).isEnabled();
	}

	static FrameDossier dossier(acces a) throws Exception
	{
		return (FrameDossier) Banc.champ(a, "theETSframe");
	}

	static RegistrationPeriod calendrier() throws Exception
	{
		// Passing the class makes champ read the static field with a null target.
		return (RegistrationPeriod) Banc.champ(acces.class, "donneesSession");
	}

	/** Répond au dialogue de la fenêtre Z: abandon sans remboursement ou inscription. */
	static void choisirAbandon(boolean abandon)
	{
		// The function runs on Banc's dialog thread for each visible dialog. It ticks or clears
		// optAnnulation only on DialogChoixSession and presses OK on every dialog; fermerTout
		// restores the default afterwards.
		Banc.reponse = d -> {
			if (d instanceof DialogChoixSession)
			{
				((DialogChoixSession) d).optAnnulation.setState(abandon);
			}
			return "OK";
		};
	}

	@Test
	void demarrageAfficheLesPeriodesDInscription() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		// Every expected text follows from the server date DATE; with another serveur.date these
		// assertions change.
		assertEquals("Périodes d'inscription pour la session d'AUTOMNE 2026:", ((Label) Banc.champ(a, "titrePériodesInscription")).getText());
		assertEquals("Inscription: du 3 août au 4 septembre 2026", ((Label) Banc.champ(a, "datesPourAnciens")).getText());
		assertEquals("du 8 au 18 septembre 2026", ((Label) Banc.champ(a, "datesPourModif")).getText());
		assertEquals("Abandons sans remboursement (automne 2026):", ((Label) Banc.champ(a, "titreAnnulation")).getText());
		assertEquals("du 19 septembre au 6 novembre 2026", ((Label) Banc.champ(a, "datesPourAnnulation")).getText());
		assertEquals("à l'hiver 2027: du 23 novembre au 18 décembre 2026", ((Label) Banc.champ(a, "datesPourNouveaux1")).getText());
		// The second argument prints the whole state text when the assertion fails.
		assertTrue(etat(a).contains("Données disponibles."), etat(a));
		assertTrue(a.getParent().isShowing());
	}

	@Test
	void argumentsTSEtDev() throws Exception
	{
		acces a = Banc.demarrer("T:essai", "S:autre");
		assertTrue(etat(a).contains("Connexion au serveur serveur.example..."), etat(a));
		try
		{
			a = Banc.demarrer("S:verif");
			assertTrue(etat(a).contains("Connexion au serveur verif..."), etat(a));
		}
		finally
		{
			// le lien garde le nom du dernier serveur demandé: on remet le bon
			a = Banc.demarrer("T:essai");
		}
		// The window count and the unchanged acces.instance show that an unknown X: argument stops
		// main before it builds a new instance or opens any window.
		int fenetres = Window.getWindows().length;
		acces.main(new String[] {"T:essai", "X:inconnu"});
		assertSame(a, acces.instance, "un argument inconnu arrête tout");
		assertTrue(Window.getWindows().length <= fenetres, "aucune fenêtre de plus");

		try
		{
			// modeDev is static, so the finally block clears it for the tests that follow; in dev
			// mode the cheminements lookup fails after login and no search frame opens.
			a = Banc.demarrer("dev", "T:essai");
			Banc.connecter(a, "GESTION", "gestion");
			assertTrue(etat(a).contains("Incapable de trouver la liste des cheminements"), etat(a));
			assertEquals("Erreur de cheminements!", erreur(a));
			assertNull(a.getFrameRecherche());
		}
		finally
		{
			acces.modeDev = false;
		}
	}

	@Test
	void connexionMeneAuxRechercheSelonLeRole() throws Exception
	{
		// Each row holds the code, the password and the state text expected in the search frame.
		String[][] usagers = {{"GESTION", "gestion", "Usager GESTIONNAIRE: mode CONSULTATION"},
				{"PREPOSE", "prepose", "Usager PREPOSE: mode OUVERT"}, {"PROG", "programmeur", "Usager PROGRAMMEUR: mode DEBUG"}};
		for (String[] u : usagers)
		{
			acces a = Banc.demarrer("T:essai");
			// The code is typed in lowercase and the password is padded with spaces, yet getCode
			// is expected to be the uppercase code, so login accepts both forms.
			Banc.connecter(a, u[0].toLowerCase(), " " + u[1] + " ");
			FrameRecherche fr = a.getFrameRecherche();
			assertNotNull(fr, u[0]);
			assertTrue(fr.isShowing());
			assertEquals(u[2], ((TextArea) Banc.champ(fr, "etatSysteme")).getText());
			assertFalse(okActif(a));
			assertEquals(u[0], acces.getAuthentification().getCode());
			// Closes the search frame before the next pass starts the program again.
			fr.close();
		}
	}

	@Test
	void connexionRefuseeAfficheLeMessageDuServeur() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		// Two refusals on the same panel: each server message replaces the last one in
		// labelMsgErreur, and OK stays enabled for another try.
		Banc.connecter(a, "TREMBLAY", "mauvais");
		assertEquals("Mot de passe invalide", erreur(a));
		Banc.connecter(a, "INCONNU", "etudiant");
		assertEquals("Code d'usager inconnu", erreur(a));
		assertNull(dossier(a));
		assertNull(a.getFrameRecherche());
		assertTrue(okActif(a));
	}

	@Test
	void etudiantEtExterneOuvrentLeurDossier() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, "TREMBLAY", "etudiant");
		FrameDossier f = dossier(a);
		assertNotNull(f);
		assertTrue(f.isShowing());
		assertEquals("Le PelsaTo - Mode CONSULTATION.  Dossier de TREM12345601.", f.getTitle());
		assertEquals("Tremblay", acces.getCheminementCourant().getLastName());
		assertFalse(okActif(a));
		assertFalse(acces.isModeDemo());
		// Uses the same reflective exitApplication call as fermerTout, so the dossier stops
		// cleanly before the second start.
		Banc.appeler(f, "exitApplication");

		a = Banc.demarrer("T:essai");
		// A DEMO code turns on demo mode: the title gains DÉMO and labelDemo becomes visible.
		Banc.connecter(a, "DEMO00000000", "demo");
		f = dossier(a);
		assertNotNull(f);
		assertEquals("Le PelsaTo DÉMO - Mode CONSULTATION.  Dossier de DEMO00000000.", f.getTitle());
		assertTrue(acces.isModeDemo());
		assertTrue(((Label) Banc.champ(a, "labelDemo")).isVisible());
	}

	@Test
	void etudiantSansConsentementAccesInterdit() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, "ROY", "etudiant");
		// Banc records each dialog as "title | label | ..."; the failure message lists every
		// dialog that was seen.
		assertTrue(Banc.dialogueVu("ACCÈS INTERDIT | Vous n'avez pas consenti aux conditions d'enseignement"), Banc.dialogues.toString());
		assertNull(dossier(a));
		assertTrue(etat(a).contains("VOUS N'AVEZ PAS CONSENTI AUX"));
		assertFalse(okActif(a));
	}

	@Test
	void ouvertureAutomatiqueParLaValeurDuPoste() throws Exception
	{
		try
		{
			Banc.demarrer("T:essai");
			System.setProperty("pelsato.poste", "4242");
			// For each value the test sets pelsato.poste, resets securite, then restarts. The
			// finally block clears the property and resets securite so that later tests log in by
			// hand.
			DossierService.securite.initialiser(0, 0, 0, 0);
			acces a = Banc.demarrer("T:essai");
			assertEquals("PREPOSE", acces.getAuthentification().getCode());
			assertNotNull(a.getFrameRecherche());
			assertNotNull(dossier(a));
			assertEquals("Le PelsaTo - Mode CONSULTATION.  Dossier de TREM12345601.", dossier(a).getTitle());
			fermer();

			System.setProperty("pelsato.poste", "4343");
			DossierService.securite.initialiser(0, 0, 0, 0);
			a = Banc.demarrer("T:essai");
			assertEquals("GESTION", acces.getAuthentification().getCode());
			assertTrue(a.getFrameRecherche().isShowing());
			assertNull(dossier(a), "sans code permanent, rien n'est ouvert");
			fermer();

			System.setProperty("pelsato.poste", "999");
			DossierService.securite.initialiser(0, 0, 0, 0);
			// An unmatched value leaves the empty login form with no authentication and no
			// signets.
			a = Banc.demarrer("T:essai");
			assertNull(acces.getAuthentification());
			assertNull(a.infoSIGNETS);
			assertEquals("", ((TextField) Banc.champ(a, "textCodeAcces")).getText());
		}
		finally
		{
			System.clearProperty("pelsato.poste");
			DossierService.securite.initialiser(0, 0, 0, 0);
		}
	}

	@Test
	void fenetreZLeChoixDonneLaSession() throws Exception
	{
		// Banc.dater needs the server already started, hence this first start; each demarrer after
		// dater lets the client rebuild its periods from the new date.
		Banc.demarrer("T:essai");
		try
		{
			Banc.dater("2026-06-15T10:00");
			acces a = Banc.demarrer("T:essai");
			// Ticking abandon yields session 20262 with the calendar open; clearing it yields
			// 20263 with the calendar closed.
			choisirAbandon(true);
			Banc.connecter(a, "TREMBLAY", "etudiant");
			assertTrue(Banc.dialogueVu("PelsaTo | Pour quelle session voulez-vous modifier votre choix de cours ?"));
			assertTrue(acces.isCalendrierOuvert());
			assertEquals(20262, acces.getSession().getValue());
			assertNotNull(dossier(a));
			fermer();

			a = Banc.demarrer("T:essai");
			choisirAbandon(false);
			Banc.connecter(a, "GESTION", "gestion");
			FrameRecherche fr = a.getFrameRecherche();
			// The staff path opens the dossier from the search frame, which raises the same
			// session-choice dialog.
			RechercheTest.chercher(fr, "TREM");
			RechercheTest.presser(fr, "bAfficher");
			assertFalse(acces.isCalendrierOuvert());
			assertEquals(20263, acces.getSession().getValue());
			assertNotNull(dossier(a));
		}
		finally
		{
			Banc.dater(DATE);
		}
	}

	@Test
	void reconnexionApresLienPerdu() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, "PREPOSE", "prepose");
		FrameRecherche fr = a.getFrameRecherche();
		// Keeps the old connection so the test can prove that the search replaced it with a new,
		// open one.
		Object avant = DossierService.getConnexion();
		DossierService.getConnexion().fermer();
		// The search runs on a closed link; it reconnects and logs the staff user in again, so the
		// results still come back.
		RechercheTest.chercher(fr, "ro");
		assertNotSame(avant, DossierService.getConnexion());
		assertTrue(DossierService.getConnexion().estOuvert());
		assertEquals("PREPOSE", DossierService.getCodeUsager(), "le personnel est authentifié de nouveau");
		assertArrayEquals(new String[] {"ROYM34567803:Roy, Mélanie"}, ((java.awt.List) Banc.champ(fr, "listCodes")).getItems());
		fermer();

		// l'étudiant n'est pas authentifié de nouveau
		a = Banc.demarrer("T:essai");
		Banc.connecter(a, "TREMBLAY", "etudiant");
		DossierService.getConnexion().fermer();
		// For a student, testerLien reopens the link but leaves the user code empty.
		DossierService.testerLien();
		assertTrue(DossierService.getConnexion().estOuvert());
		assertEquals("", DossierService.getCodeUsager());
	}

	@Test
	void instanceUniqueHorsWebStart() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		// Outside Web Start no single-instance service is set up and startup goes on as usual.
		assertNull(acces.serviceInstanceUnique);
		assertTrue(((Frame) a.getParent()).isShowing());
		assertNotNull(Banc.champ(a, "textCodeAcces"), "le démarrage continue");
		// sous Web Start, un second lancement affiche ce message
		new SingleInstanceHandler().newActivation(new String[0]);
		assertTrue(Banc.dialogueVu("ATTENTION |  | Une autre instance de Pelsato est en cours d'exécution."), Banc.dialogues.toString());
	}

	@Test
	void peutAccederSelonLeRoleEtLaPeriode() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, "PROG", "programmeur");
		// PROG and PREPOSE may access and GESTION may not; each search frame is closed before the
		// next login.
		assertTrue(acces.peutAcceder());
		a.getFrameRecherche().close();
		Banc.connecter(a, "GESTION", "gestion");
		assertFalse(acces.peutAcceder());
		a.getFrameRecherche().close();
		Banc.connecter(a, "PREPOSE", "prepose");
		assertTrue(acces.peutAcceder());
		// abandon pour l'été 2026, dont la période XX est finie
		assertTrue(calendrier().selectCurrent(true));
		assertFalse(acces.peutAcceder());
		fermer();

		a = Banc.demarrer("T:essai");
		Banc.connecter(a, "TREMBLAY", "etudiant");
		assertTrue(acces.peutAcceder(), "pendant l'inscription");
		fermer();
		try
		{
			// The student rule traced by date: allowed at DATE and on 2026-09-10, refused on
			// 2026-10-01 after choosing abandon.
			Banc.dater("2026-09-10T10:00");
			a = Banc.demarrer("T:essai");
			Banc.connecter(a, "TREMBLAY", "etudiant");
			assertNotNull(dossier(a));
			assertTrue(acces.peutAcceder(), "pendant AX");
			fermer();

			Banc.dater("2026-10-01T10:00");
			a = Banc.demarrer("T:essai");
			choisirAbandon(true);
			Banc.connecter(a, "TREMBLAY", "etudiant");
			assertNotNull(dossier(a));
			assertFalse(acces.peutAcceder(), "après AX");
		}
		finally
		{
			Banc.dater(DATE);
		}
	}
}
