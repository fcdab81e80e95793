/*
 * Exercises the registration page of a student file window through its real AWT components,
 * reading private fields by name through Banc and firing events on the event dispatch thread. Each
 * test goes through ouvrir, which starts the application, copies the reservation, inscription and
 * dossier tables into essai_ tables, applies extra SQL, logs in and, for staff logins, opens a
 * file from the search window. After each test, fin calls fermer, which stops session timers,
 * disposes every window opened since debut and copies the saved rows back. The static helpers
 * click tabs, course badges and group rows, press buttons, and read back the schedule, the saved
 * course choice and the reserved seat counts, so assertions can compare the screen, the in-memory
 * record and the database.
 */
package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * L'onglet Inscription: l'accès, l'affichage et les inscriptions automatiques, le
 * choix d'un cours, les sigles des études supérieures et le Bac-Maîtrise, la
 * concentration, l'ajout et le retrait d'un groupe, l'impression, les
 * prévisions, puis les règles qui les portent.
 */
class InscriptionTest
{
	/**
	 * Started before each test and restored only after fermer has closed the windows and restored
	 * the tables.
	 */
	private final DossierTest surveillance = new DossierTest();
	/**
	 * Windows that existed before the test; fermer disposes only windows missing from this list.
	 * It is static because the static helpers use it.
	 */
	private static List<Window> avant;
	/**
	 * True once the three tables have been copied in this test. It stops a second ouvrir from
	 * copying rows the test has already changed, and it tells fermer whether there is anything to
	 * restore.
	 */
	private static boolean copie;

	@BeforeEach
	void debut()
	{
		surveillance.surveiller();
		// Taken before any login, so every file window, dialog and search frame the test opens
		// counts as new.
		avant = Arrays.asList(Window.getWindows());
		// Only this test's messages remain for dialogueVu to match.
		Banc.dialogues.clear();
		copie = false;
	}

	@AfterEach
	void fin() throws Exception
	{
		fermer();
		surveillance.retablir();
	}

	// ---- outils partagés avec GrilleTest ----

	/**
	 * Démarre, copie les tables que l'essai change, passe les ordres SQL, se connecte; le personnel
	 * cherche le préfixe et affiche le dossier trouvé.
	 */
	static FrameDossier ouvrir(String code, String motDePasse, String prefixe, String... ordres) throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.relier();
		// Copying happens only on the first ouvrir since the last fermer. A test that logs in
		// twice without calling fermer, as the first access test does, still gets the rows from
		// before the test back.
		if (!copie)
		{
			for (String t : new String[] {"reservation", "inscription", "dossier"})
			{
				// The essai_ tables from an earlier test are dropped first, because CREATE TABLE
				// AS fails if the target already exists.
				Banc.sql("DROP TABLE IF EXISTS essai_" + t, "CREATE TABLE essai_" + t + " AS SELECT * FROM " + t);
			}
			copie = true;
		}
		// The extra orders run after the copy, so fermer undoes them as well. For example, an
		// UPDATE of indicateurs lasts only until the next fermer.
		Banc.sql(ordres);
		Banc.connecter(a, code, motDePasse);
		// Student logins pass null because they reach their own file directly; staff logins land
		// on the search window, where the prefix is searched.
		if (prefixe != null)
		{
			FrameRecherche fr = a.getFrameRecherche();
			RechercheTest.chercher(fr, prefixe);
			// A search leaves its first match selected (see RechercheTest), and that is the file
			// bAfficher opens.
			RechercheTest.presser(fr, "bAfficher");
		}
		// The file window is held in a private field of the acces object. The failure message
		// dumps that object's text so the cause can be seen.
		FrameDossier f = (FrameDossier) Banc.champ(a, "theETSframe");
		assertTrue(f != null && f.isShowing(), Banc.texte(a));
		return f;
	}

	/** Arrête les minuteries des dossiers, ferme les fenêtres de l'essai et rétablit les tables. */
	static void fermer() throws Exception
	{
		// Any dialog that appears while windows close is answered with OK.
		Banc.reponse = d -> "OK";
		for (Window w : Window.getWindows())
		{
			// Only file windows opened during the test and still holding a session timer are
			// handled here. Their watchdog is stopped and pending autosave flushed before any
			// window is disposed, so nothing is left to run when the tables are restored below.
			if (w instanceof FrameDossier && !avant.contains(w) && Banc.champ(w, "sessionTimer") != null)
			{
				((SessionWatchdog) Banc.champ(w, "sessionTimer")).stopWatching();
				((FrameDossier) w).flushAutoSave();
			}
		}
		// A second pass disposes every new window, including dialogs and the search frame.
		for (Window w : Window.getWindows())
		{
			if (!avant.contains(w))
			{
				w.dispose();
			}
		}
		// With no copy taken, the loop runs over an empty array and nothing is restored. DELETE
		// then INSERT keeps the original tables and reloads only their rows.
		for (String t : copie ? new String[] {"reservation", "inscription", "dossier"} : new String[0])
		{
			Banc.sql("DELETE FROM " + t, "INSERT INTO " + t + " SELECT * FROM essai_" + t);
		}
		// Reset so that an ouvrir later in the same test takes a fresh copy.
		copie = false;
	}

	/** Clique la tuile Inscription et rend la page. */
	static MetaInscription inscription(FrameDossier f) throws Exception
	{
		DossierTest.tuile(f, "Inscription");
		// The registration page is page 1 of the file window.
		return (MetaInscription) DossierTest.page(f, 1);
	}

	/**
	 * Clicks 5 pixels inside the top-left corner of tab n, then checks that tab n became current.
	 * Tab 1 holds the group list and schedule buttons; tab 2 holds the forecasts.
	 */
	static void onglet(MetaInscription mi, int n) throws Exception
	{
		Onglet o = ((Onglets) Banc.champ(mi, "lesOnglets")).onglets[n];
		DossierTest.clic(mi, o.x + 5, o.y + 5);
		assertEquals(n, ((Onglets) Banc.champ(mi, "lesOnglets")).numeroCourant);
	}

	/** Clique la pastille du cours dans la grille du cheminement. */
	static void pastille(MetaInscription mi, String sigle) throws Exception
	{
		// Scans the badges in order and clicks inside the first one whose text equals the course
		// code exactly. The test fails if there is none.
		ControleList l = ((OffPathPanel) Banc.champ(mi, "lch")).getPastilles();
		for (int i = 0; i < l.count; i++)
		{
			if (l.controles[i].getTexte().equals(sigle))
			{
				DossierTest.clic(mi, l.controles[i].x + 5, l.controles[i].y + 5);
				return;
			}
		}
		fail("pas de pastille " + sigle);
	}

	/**
	 * The texts are returned in the same order as controles, so indexOf on this list indexes that
	 * array.
	 */
	static List<String> pastilles(MetaInscription mi) throws Exception
	{
		ControleList l = ((OffPathPanel) Banc.champ(mi, "lch")).getPastilles();
		List<String> p = new ArrayList<String>();
		for (int i = 0; i < l.count; i++)
		{
			p.add(l.controles[i].getTexte());
		}
		return p;
	}

	/** Clique, dans la liste des groupes, la rangée du groupe (« LOG530-01 »). */
	static void rangee(MetaInscription mi, String groupe) throws Exception
	{
		Component liste = (Component) Banc.champ(mi, "lisDesGroupes");
		// la liste ne trouve que les rangées qu'elle a dessinées: comme l'usager, attendre qu'elle
		// soit peinte
		int n = ((Vector<?>) Banc.champ(liste, "lesGroupes")).size();
		assertTrue(Banc.attendre(() -> {
			try
			{
				return (Integer) Banc.champ(liste, "nbAffichés") == n;
			}
			catch (Exception e)
			{
				return false;
			}
		}, 5000));
		for (int i = 0; i < n; i++)
		{
			// Rows are 17 pixels tall, and y = 17 * i + 8 hits the middle of row i; for example,
			// row 1 is at y = 25. The selection is checked after every click, so no row order is
			// assumed.
			DossierTest.clic(liste, 50, 17 * i + 8);
			if (groupeChoisi(mi).getDisplayName().equals(groupe))
			{
				return;
			}
		}
		fail("pas de rangée " + groupe);
	}

	static ActivityGroup groupeChoisi(MetaInscription mi) throws Exception
	{
		// indiceGroupeChoisi is an index into the CatalogueReleves group catalogue.
		return CatalogueReleves.getGroupe((Integer) Banc.champ(mi, "indiceGroupeChoisi"));
	}

	/** Presse le bouton, qui doit être visible et actif. */
	static void presser(MetaInscription mi, String bouton) throws Exception
	{
		Button b = (Button) Banc.champ(mi, bouton);
		// Asserted first, so a test cannot trigger an action whose button the user could not
		// press.
		assertTrue(b.isVisible() && b.isEnabled(), bouton);
		// invokeAndWait returns only after the handler has finished, so the next assertion sees
		// its effects.
		EventQueue.invokeAndWait(() -> mi.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	static void option(MetaInscription mi, int n) throws Exception
	{
		// Index 0 is the core option and 1 is the software concentration; see the label check in
		// the concentration test. The state is set before the event is sent, on the same thread.
		Checkbox c = ((Checkbox[]) Banc.champ(mi, "options"))[n];
		assertTrue(c.isVisible() && c.isEnabled());
		EventQueue.invokeAndWait(() -> {
			c.setState(true);
			mi.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
		});
	}

	/** Tape le sigle dans le champ n des études supérieures, puis Entrée. */
	static void taper(MetaInscription mi, int n, String sigle) throws Exception
	{
		TextField t = ((TextField[]) Banc.champ(mi, "siglesÉtudSup"))[n];
		t.setText(sigle);
		// The action command carries the typed text, like pressing Enter in the field.
		EventQueue.invokeAndWait(() -> mi.actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, sigle)));
	}

	/** Les groupes de l'horaire, « sigle-groupe ». */
	static List<String> horaire() throws Exception
	{
		List<String> l = new ArrayList<String>();
		// qCours is a static vector of catalogue indices. The group number is not padded, so this
		// gives "LOG530-1" where getDisplayName gives "LOG530-01".
		for (Object o : (Vector<?>) Banc.champ(GrilleCours.class, "qCours"))
		{
			ActivityGroup g = CatalogueReleves.getGroupe((Integer) o);
			l.add(g.getCode() + "-" + g.getNumber());
		}
		return l;
	}

	/** Le choix de cours du dossier, « sigle-groupe ». */
	static List<String> choix(FrameDossier f)
	{
		List<String> l = new ArrayList<String>();
		// Each registered course is cast to TrainService; the format matches horaire so the two
		// lists can be compared.
		for (Object o : f.getStudent().getCurrent().getRegisteredCourses())
		{
			l.add(((TrainService) o).getCode() + "-" + ((TrainService) o).getGroup());
		}
		return l;
	}

	/** Les places réservées du groupe à l'automne 2026, telles que la requête 036 les rend. */
	static int reservees(String sigle, int groupe) throws Exception
	{
		// The query must return at least one row. Each row is split on the service separator:
		// field 0 is the group number and field 2 the reserved seats. A row whose first field
		// trims to "1" answers groupe 1. The method returns -1 if no row matches.
		assertTrue(DossierService.executerRequeteParams("036", new Object[] {sigle, Integer.valueOf(20263)}, new Vector()) > 0);
		for (Object o : DossierService.getResultats())
		{
			String[] c = ((String) o).split(DossierService.getSeparateur());
			if (Integer.parseInt(c[0].trim()) == groupe)
			{
				return Integer.parseInt(c[2].trim());
			}
		}
		return -1;
	}

	// ---- accès ----

	@Test
	void unEtudiantAdmisEntreEtUnSoldeImpayeBloque() throws Exception
	{
		// inscrite depuis l'automne 2024, Tremblay n'est pas en première session (042)
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		assertEquals(1, DossierTest.courant(f));
		// Access must be allowed both by the file window and by the page's own flag.
		assertTrue(f.isInscriptionPermise() && (Boolean) Banc.champ(mi, "inscriptionPermise"));
		assertFalse(AccesTest.calendrier().isConflict() || Banc.dialogueVu("Bienvenue"), Banc.dialogues.toString());

		// Gagnon, admis cet automne, l'est
		FrameDossier g = ouvrir("GAGNON", "etudiant", null);
		// The calendar conflict is already set at login, before the registration tile is clicked.
		assertTrue(AccesTest.calendrier().isConflict());
		inscription(g);
		assertTrue(Banc.dialogueVu("PAIEMENT INSUFFISANT | « INSCRIPTION INTERDITE FAUTE DE PAIEMENT SUFFISANT »"), Banc.dialogues.toString());
		assertTrue(Banc.dialogueVu("Solde antérieur à l'été 2026      :    25.50 $"), Banc.dialogues.toString());
		assertTrue(Banc.dialogueVu("Frais de la session d'été 2026 :   100.00 $"), Banc.dialogues.toString());
		// The balance is the sum of the two lines above: 25.50 + 100.00 = 125.50.
		assertTrue(Banc.dialogueVu("Solde à payer                                   :   125.50 $"), Banc.dialogues.toString());
		// After the refusal, the file stays on page 0.
		assertEquals(0, DossierTest.courant(g));
	}

	@Test
	void auDelaDeQuaranteCinqCreditsLesStagesSontExiges() throws Exception
	{
		// Bélanger a 77 crédits (sans les cours optionnel H) et n'a pas fait son stage S1
		FrameDossier f = ouvrir("PREPOSE", "prepose", "BELA");
		// 77 credits is above the 45-credit threshold named in the test, so the internship is
		// checked.
		assertEquals(77, f.getStudent().getCurrent().getHeaderCredits());
		inscription(f);
		assertTrue(Banc.dialogueVu("Stage faire votre stage S1 | Il ne vous est pas permis de vous inscrire à des cours"), Banc.dialogues.toString());
		assertEquals(0, DossierTest.courant(f));
		// Restores the tables and clears copie, so the next ouvrir copies again before applying
		// its UPDATE.
		fermer();

		// exempté du stage S1 (indicateur 1), il entre
		Banc.dialogues.clear();
		FrameDossier g = ouvrir("PREPOSE", "prepose", "BELA", "UPDATE dossier SET indicateurs = '1' WHERE code_permanent = 'BELA45678904'");
		inscription(g);
		assertFalse(Banc.dialogueVu("Stage"), Banc.dialogues.toString());
		assertEquals(1, DossierTest.courant(g));
	}

	// ---- inscriptions automatiques ----

	@Test
	void lAffichageReinscritAuxCoursEchoues() throws Exception
	{
		// Read before logging in, because displaying the page registers the student again and
		// takes one more seat.
		int places = reserveesApresDemarrage("MAT145", 1);
		FrameDossier f = ouvrir("LAVOIE", "etudiant", null);
		MetaInscription mi = inscription(f);
		assertTrue(Banc.dialogueVu("cours où vous avez obtenu un échec, soit:  | MAT145, | Il vous est seulement permis de changer de groupe."), Banc.dialogues.toString());
		assertEquals(Arrays.asList("MAT145-1"), choix(f));
		assertEquals(Arrays.asList("MAT145-1"), horaire());
		assertEquals(places + 1, reservees("MAT145", 1));
		assertTrue(f.isInscriptionModifiee());
		// la pastille du cours est allumée
		ControleList l = ((OffPathPanel) Banc.champ(mi, "lch")).getPastilles();
		// The badge index comes from pastilles, which follows the order of controles.
		assertTrue((Boolean) Banc.champ(l.controles[pastilles(mi).indexOf("MAT145")], "estActif"));
	}

	@Test
	void auDelaDeQuatreCoursLeMessageDemandeDAnnulerLeSurplus() throws Exception
	{
		// inscription de type 2 (quatre cours au plus): Tremblay a LOG320 et quatre autres
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null,
				"UPDATE dossier SET type_inscription = 2 WHERE code_permanent = 'TREM12345601'",
				"INSERT INTO inscription (code_permanent, programme, sigle, groupe, session) VALUES ('TREM12345601', '7500', 'GTI610', 1, 20263), "
						+ "('TREM12345601', '7500', 'LOG530', 1, 20263), ('TREM12345601', '7500', 'ELE140', 1, 20263), ('TREM12345601', '7500', 'ELE200', 1, 20263)");
		inscription(f);
		// 5 courses against a limit of 4, so the message asks to cancel 5 - 4 = 1.
		assertTrue(Banc.dialogueVu("TROP DE COURS | Vous êtes inscrit à 5 cours. | Le règlement n'autorise l'inscription qu'à 4 cours. | S.V.P. Annulez 1 cours"), Banc.dialogues.toString());
	}

	/**
	 * Starts the application and connects without logging in, only so that query 036 can run
	 * before ouvrir.
	 */
	private static int reserveesApresDemarrage(String sigle, int groupe) throws Exception
	{
		Banc.demarrer("T:essai");
		Banc.relier();
		return reservees(sigle, groupe);
	}

	// ---- choix d'un cours ----

	@Test
	void unCoursPermisEstChoisiEtUnCoursNonOffertExplique() throws Exception
	{
		FrameDossier f = ouvrir("PREPOSE", "prepose", "ROYM");
		MetaInscription mi = inscription(f);
		pastille(mi, "LOG100");
		assertTrue(Banc.dialogueVu("LOG100 | « Programmation et réseautique en génie (3 cr.) »   | Ce cours n'est pas offert à la session prochaine,"), Banc.dialogues.toString());
		// A course that is not offered leaves the page on tab 0.
		assertEquals(0, ((Onglets) Banc.champ(mi, "lesOnglets")).numeroCourant);

		Banc.dialogues.clear();
		pastille(mi, "LOG240");
		assertEquals("[]", Banc.dialogues.toString());
		// A permitted course switches to tab 1, selects its first group and enables the add
		// button.
		assertEquals(1, ((Onglets) Banc.champ(mi, "lesOnglets")).numeroCourant);
		assertEquals("LOG240", ((PanneauCoursOfferts) Banc.champ(mi, "lisDesGroupes")).getSigle());
		assertEquals("LOG240-01", groupeChoisi(mi).getDisplayName());
		assertTrue(((Button) Banc.champ(mi, "BoutonAJOUTER")).isEnabled());
	}

	@Test
	void unClicDansLaListeDeGroupesVideNeLevePasDErreur() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		onglet(mi, 1);
		PanneauCoursOfferts liste = (PanneauCoursOfferts) Banc.champ(mi, "lisDesGroupes");
		assertTrue(((Vector<?>) Banc.champ(liste, "lesGroupes")).isEmpty());
		// The empty list is painted on the event thread, so the click below takes the same path as
		// on a drawn list. The test passes if no exception is thrown.
		EventQueue.invokeAndWait(() -> liste.paint(liste.getGraphics()));
		DossierTest.clic(liste, 50, 8);
	}

	// ---- études supérieures et Bac-Maîtrise ----

	@Test
	void lesSiglesTapesOuChoisisAuxEtudesSuperieures() throws Exception
	{
		FrameDossier f = ouvrir("PELLETIER", "etudiant", null);
		MetaInscription mi = inscription(f);
		assertTrue((Boolean) Banc.champ(mi, "étudesSupérieures"));

		taper(mi, 0, "mgl800");
		// The lowercase code typed in the field is resolved to the uppercase course.
		assertEquals("MGL800-01", groupeChoisi(mi).getDisplayName());
		presser(mi, "BoutonAJOUTER");
		assertEquals(Arrays.asList("MGL800-1"), choix(f));

		onglet(mi, 0);
		// The responder returns the course code as the answer to the offered-courses dialog.
		Banc.reponse = d -> "MGL801";
		presser(mi, "BoutonCoursOfferts");
		assertTrue(Banc.dialogueVu("Cours à l'horaire pour la session d'automne 2026"), Banc.dialogues.toString());
		assertEquals("MGL801-01", groupeChoisi(mi).getDisplayName());

		// un sigle inconnu reste dans son champ, pour être corrigé
		onglet(mi, 0);
		taper(mi, 2, "LOG999");
		assertTrue(Banc.dialogueVu("LOG999 | « SIGLE DE COURS INCONNU »"), Banc.dialogues.toString());
		// The unknown code is left in field 2.
		assertEquals("LOG999", ((TextField[]) Banc.champ(mi, "siglesÉtudSup"))[2].getText());
	}

	/** Répond au dialogue du Bac-Maîtrise en tapant le sigle et en pressant Ok. */
	private static void repondreBacMaitrise(String sigle)
	{
		// Fills the code field of the Bac-Maîtrise dialog and fires its Ok button on the event
		// thread; every dialog, this one included, is then answered OK. Checked exceptions are
		// wrapped because the responder lambda cannot throw them.
		Banc.reponse = d -> {
			if (d instanceof DialogSigleBacMaitrise)
			{
				try
				{
					((TextField) Banc.champ(d, "textSigle")).setText(sigle);
					Button ok = (Button) Banc.champ(d, "boutonOk");
					EventQueue.invokeAndWait(() -> ((DialogSigleBacMaitrise) d).actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand())));
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
			return "OK";
		};
	}

	@Test
	void lePersonnelInscritUnBacheliereAUnCoursDeMaitrise() throws Exception
	{
		// Côté: baccalauréat marqué b, 75 crédits, moyenne de 3,70, exemptée du stage S1
		FrameDossier f = ouvrir("PREPOSE", "prepose", "COTE");
		MetaInscription mi = inscription(f);
		repondreBacMaitrise("log530");
		presser(mi, "boutonInscrBacMaitrise");
		// An undergraduate code is refused: only second-cycle courses are accepted.
		assertTrue(Banc.dialogueVu("LOG530 | « LOG530 »   | Il n'est possible d'inscrire que des cours de 2ième"), Banc.dialogues.toString());

		repondreBacMaitrise("mgl800");
		presser(mi, "boutonInscrBacMaitrise");
		assertEquals("MGL800-01", groupeChoisi(mi).getDisplayName());
		presser(mi, "BoutonAJOUTER");
		assertEquals(Arrays.asList("MGL800-1"), choix(f));
	}

	// ---- concentration ----

	@Test
	void laConcentrationChoisieMontreSesCours() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		Checkbox[] o = (Checkbox[]) Banc.champ(mi, "options");
		// Four option boxes; the last one has an empty label.
		assertEquals(Arrays.asList("Tronc", "Logiciel", "Réseaux", ""), Arrays.asList(o[0].getLabel(), o[1].getLabel(), o[2].getLabel(), o[3].getLabel()));
		assertFalse(pastilles(mi).contains("LOG530"));
		option(mi, 1);
		assertEquals(1, MetaDossier.getConcentration());
		assertTrue(pastilles(mi).containsAll(Arrays.asList("LOG530", "LOG540")), pastilles(mi).toString());
		// le cours choisi reste marqué
		ControleList l = ((OffPathPanel) Banc.champ(mi, "lch")).getPastilles();
		// LOG320 keeps its check mark after the concentration changes.
		assertTrue((Boolean) Banc.champ(l.controles[pastilles(mi).indexOf("LOG320")], "checkMark"));
		// getConcentration is static, so the core option is set back to keep the concentration
		// from carrying into later tests.
		option(mi, 0);
	}

	// ---- ajout d'un groupe ----

	@Test
	void ajouterUnGroupeReserveSaPlaceEtUnConflitEstRefuse() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		option(mi, 1);
		pastille(mi, "LOG530");
		rangee(mi, "LOG530-01");
		presser(mi, "BoutonAJOUTER");
		assertEquals(Arrays.asList("LOG320-1", "LOG530-1"), horaire());
		assertEquals(Arrays.asList("LOG320-1", "LOG530-1"), choix(f));
		// Adding group 01 reserved one seat.
		assertEquals(1, reservees("LOG530", 1));

		// le groupe 02 tombe en même temps que LOG320-01: refusé, le groupe 01 reste
		rangee(mi, "LOG530-02");
		presser(mi, "BoutonAJOUTER");
		assertTrue(Banc.dialogueVu("LOG530 | « Impossible d'ajouter ce cours. »   | Conflit d'horaire avec: | LOG320-01"), Banc.dialogues.toString());
		assertEquals(Arrays.asList("LOG320-1", "LOG530-1"), horaire());
		assertEquals(Arrays.asList("LOG320-1", "LOG530-1"), choix(f));
		assertEquals(1, reservees("LOG530", 1));
		// The refused group 02 did not reserve a seat.
		assertEquals(0, reservees("LOG530", 2));
		onglet(mi, 0);
		// The concentration is set back on tab 0, where the options are.
		option(mi, 0);
	}

	// ---- retrait d'un groupe ----

	@Test
	void enleverUnCoursLibereSaPlace() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		onglet(mi, 1);
		// The remove button stays disabled until a course block is chosen.
		assertFalse(((Button) Banc.champ(mi, "BoutonENLEVER")).isEnabled());
		GrilleTest.bloc(mi, "LOG320");
		assertEquals("LOG320-01", groupeChoisi(mi).getDisplayName());
		presser(mi, "BoutonENLEVER");
		assertEquals(Collections.emptyList(), horaire());
		assertEquals(Collections.emptyList(), choix(f));
		assertEquals(0, reservees("LOG320", 1));
		assertTrue(f.isInscriptionModifiee());
		// With nothing selected after the removal, the button is disabled again.
		assertFalse(((Button) Banc.champ(mi, "BoutonENLEVER")).isEnabled());

		// remis, il s'enlève de nouveau: un retrait ne le rend pas « imposé »
		onglet(mi, 0);
		// Answers the confirmation shown when the removed course is added back.
		Banc.reponse = d -> "OUI";
		pastille(mi, "LOG320");
		presser(mi, "BoutonAJOUTER");
		assertEquals(Arrays.asList("LOG320-1"), horaire());
		assertEquals(1, reservees("LOG320", 1));
		presser(mi, "BoutonENLEVER");
		assertFalse(Banc.dialogueVu("imposé"), Banc.dialogues.toString());
		assertEquals(Collections.emptyList(), choix(f));
		assertEquals(0, reservees("LOG320", 1));
	}

	// ---- impression ----

	@Test
	void imprimerAfficheSonMessage() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		// The print button is hidden on tab 0 and shown on tab 1.
		assertFalse(((Button) Banc.champ(mi, "BoutonIMPRIMER")).isVisible());
		onglet(mi, 1);
		presser(mi, "BoutonIMPRIMER");
		assertTrue(Banc.dialogueVu("IMPRESSION de l'horaire |  | PelsaTo n'offre plus la possibilité d'imprimer"), Banc.dialogues.toString());
		assertEquals(1, DossierTest.courant(f));
	}

	// ---- prévisions ----

	@Test
	void lesPrevisionsDuProgramme() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		onglet(mi, 2);
		assertTrue(((Component) Banc.champ(mi, "fenêtrePrévisions")).isVisible());
		assertEquals("Prévisions pour: Baccalauréat en génie logiciel", ((Label) Banc.champ(mi, "titrePourPrévisions")).getText());
		java.awt.Panel p = (java.awt.Panel) Banc.champ(mi, "lesPrévisions");
		// buildCodeSummary separates course codes with colons, and the forecast panel has one
		// component per code.
		String[] codes = f.getStudent().getCurrent().buildCodeSummary().split(":");
		assertEquals(codes.length, p.getComponentCount());
		assertTrue(Banc.texte(p).contains("1.   GTI610.  3 crédits. Cycle=1. | Réseaux de télécommunication. |"), Banc.texte(p));
		// The first component's first child is the forecast for the first code, GTI610.
		Previsions gti610 = (Previsions) ((java.awt.Container) p.getComponent(0)).getComponent(0);
		assertEquals("GTI610", Banc.champ(gti610, "nomCours"));
	}

	// ---- règles ----

	@Test
	void unCoursDeConcentrationExigeSesCreditsEtSesPrealables() throws Exception
	{
		// Tremblay n'a réussi que 26 des 30 crédits que le programme 7500 exige (SEUILCONC)
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		option(mi, 1);
		pastille(mi, "LOG540");
		assertTrue(Banc.dialogueVu("Les cours de concentration ne peuvent être suivis qu'après | la réussite d'un minimum de 30 crédits du programme."), Banc.dialogues.toString());
		// The refused course leaves the page on tab 0.
		assertEquals(0, ((Onglets) Banc.champ(mi, "lesOnglets")).numeroCourant);
		option(mi, 0);
		fermer();

		// Roy n'a pas réussi LOG210, préalable de LOG530
		FrameDossier g = ouvrir("PREPOSE", "prepose", "ROYM");
		MetaInscription mg = inscription(g);
		option(mg, 1);
		pastille(mg, "LOG530");
		assertTrue(Banc.dialogueVu("LOG530 | « Réingénierie du logiciel (3 cr.) »   | Vous devez avoir réussi le(s) préalable(s) de ce cours, soit: | LOG210"), Banc.dialogues.toString());
		option(mg, 0);
	}

	@Test
	void enModificationUnCoursSansSesPrealablesEstAnnuleEtLeChoixEnregistre() throws Exception
	{
		// période de modification (AX) de l'automne; Lavoie a choisi LOG320 sans LOG121 ni MAT165
		Banc.demarrer("T:essai");
		// Moves the application clock into the modification period. The finally block sets it back
		// to the value the other tests run under, even if an assertion fails.
		Banc.dater("2026-09-10T10:00");
		try
		{
			FrameDossier f = ouvrir("LAVOIE", "etudiant", null,
					"INSERT INTO inscription (code_permanent, programme, sigle, groupe, session, nature) VALUES ('LAVO56789005', '7500', 'LOG320', 1, 20263, 'I')",
					"INSERT INTO reservation VALUES ('LAVO56789005', 20263, 'LOG320', 1)");
			// Two seats: the one already in the data plus the reservation inserted above.
			assertEquals(2, reservees("LOG320", 1));
			inscription(f);
			assertTrue(Banc.dialogueVu("ANNULATION AUTOMATIQUE. | Le système a automatiquement annulé le cours suivant | parce que les pré-requis n'en sont pas respectés: | LOG320"), Banc.dialogues.toString());
			assertTrue(Banc.dialogueVu("Certificat de validation | L'inscription de LAVO56789005 est validée."), Banc.dialogues.toString());
			assertFalse(choix(f).contains("LOG320-1"));
			// The automatic cancellation released the inserted seat.
			assertEquals(1, reservees("LOG320", 1));
			// enregistré: le serveur garde LOG320 comme choix retiré
			assertEquals(Arrays.asList("R"), Banc.lignes("SELECT nature FROM inscription WHERE code_permanent = 'LAVO56789005' AND sigle = 'LOG320'"));
		}
		finally
		{
			Banc.dater("2026-08-20T10:00");
		}
	}

	@Test
	void leGestionnaireNAjouteNiNEnleve() throws Exception
	{
		FrameDossier f = ouvrir("GESTION", "gestion", "TREM");
		MetaInscription mi = inscription(f);
		onglet(mi, 1);
		GrilleTest.bloc(mi, "LOG320");
		assertEquals("LOG320-01", groupeChoisi(mi).getDisplayName());
		// The manager login can select a group but cannot add or remove.
		assertFalse(((Button) Banc.champ(mi, "BoutonAJOUTER")).isEnabled());
		assertFalse(((Button) Banc.champ(mi, "BoutonENLEVER")).isEnabled());
	}

	@Test
	void unGroupeCompletNEstOffertQuAuPersonnel() throws Exception
	{
		// LOG320-02 est complet (30 sur 30): l'étudiante ne voit que le groupe 01
		FrameDossier f = ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = inscription(f);
		onglet(mi, 1);
		GrilleTest.bloc(mi, "LOG320");
		// The full group 02 is left out of the student's list, so only 1 of 2 groups appears.
		assertEquals(1, ((Vector<?>) Banc.champ(Banc.champ(mi, "lisDesGroupes"), "lesGroupes")).size());
		fermer();

		// le préposé y change Roy de groupe: la place passe du groupe 01 au groupe 02
		FrameDossier g = ouvrir("PREPOSE", "prepose", "ROYM");
		MetaInscription mg = inscription(g);
		pastille(mg, "LOG320");
		// For staff, both groups are listed.
		assertEquals(2, ((Vector<?>) Banc.champ(Banc.champ(mg, "lisDesGroupes"), "lesGroupes")).size());
		int un = reservees("LOG320", 1);
		rangee(mg, "LOG320-01");
		presser(mg, "BoutonAJOUTER");
		// Adding group 01 takes one more seat there.
		assertEquals(un + 1, reservees("LOG320", 1));
		rangee(mg, "LOG320-02");
		presser(mg, "BoutonAJOUTER");
		assertEquals(Arrays.asList("LOG320-2"), choix(g));
		assertEquals(Arrays.asList("LOG320-2"), horaire());
		// Adding group 02 moves the seat: group 01 goes back to its count before the adds, and
		// group 02 goes to 1.
		assertEquals(un, reservees("LOG320", 1));
		assertEquals(1, reservees("LOG320", 2));
	}

	@Test
	void leBacMaitriseExigeUneMoyenneDeTroisEtSoixanteQuatorzeCredits() throws Exception
	{
		// Lavoie: B, E et A donnent 2,27
		FrameDossier f = ouvrir("PREPOSE", "prepose", "LAVO", "UPDATE dossier SET indicateurs = 'b' WHERE code_permanent = 'LAVO56789005'");
		MetaInscription mi = inscription(f);
		repondreBacMaitrise("MGL800");
		presser(mi, "boutonInscrBacMaitrise");
		// The grades give 2.27, which is below the 3.0 average required.
		assertTrue(Banc.dialogueVu("ATTENTION | Cet étudiant a une moyenne de 2.27"), Banc.dialogues.toString());
		fermer();

		// Tremblay a la moyenne mais 26 crédits
		FrameDossier g = ouvrir("PREPOSE", "prepose", "TREM", "UPDATE dossier SET indicateurs = 'b' WHERE code_permanent = 'TREM12345601'");
		MetaInscription mg = inscription(g);
		// No code responder is set here; fermer left every dialog answered OK.
		presser(mg, "boutonInscrBacMaitrise");
		assertTrue(Banc.dialogueVu("ATTENTION | Cet étudiant n'a cumulé que 26 crédits."), Banc.dialogues.toString());
		// The credit check comes first, so the second-cycle dialog never opens.
		assertFalse(Banc.dialogueVu("Inscription à un cours de deuxième cycle"));
	}
}
