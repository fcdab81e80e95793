/*
 * Tests for saving the course choice, cancelling it and the activity journal, driven through the
 * GUI and checked against the dialogs recorded by Banc, the server's inscription rows and its
 * journal table. Calls must come in order: preparer notes the open windows and clears the recorded
 * dialogs, ouvrir starts, logs in and shows TREMBLAY's file, and the test clicks tiles and presses
 * buttons. fermer then disposes the new windows and restores the tables. TachesTest uses the same
 * helpers, so they are static and package-visible. Dialog answers come from the function in
 * Banc.reponse, which repondre builds and fermer resets.
 */
package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Enregistrer le choix de cours, l'annuler, le journal d'activité. */
class SauvegardeTest
{
	/**
	 * Windows that were open before the test; fermer disposes every window not in this list.
	 */
	private static List<Window> avant;
	/**
	 * Highest journal number noted by noterBase. -1 means noterBase has not run since the last
	 * fermer, so fermer skips the table restore.
	 */
	private static int dernierJournal = -1;

	// ---- outils partagés avec TachesTest ----

	/** Lignes du journal reçues par le serveur depuis le début de l'essai. */
	static String journal() throws Exception
	{
		// Only rows numbered above the noted maximum are returned, joined by newlines, so tests
		// can search for tab-bounded fields such as "\tAJOUT\t".
		return String.join("\n", Banc.lignes("SELECT ligne FROM journal WHERE numero > ? ORDER BY numero", dernierJournal));
	}

	/** Note les fenêtres ouvertes; fermer() ferme les autres. */
	static void preparer()
	{
		avant = Arrays.asList(Window.getWindows());
		// Clearing here keeps dialogueVu from matching a dialog left over from an earlier test.
		Banc.dialogues.clear();
	}

	/** Note l'état du serveur; fermer() le rétablit. */
	private static void noterBase() throws Exception
	{
		// COALESCE gives 0 for an empty journal, so journal() then returns every row.
		dernierJournal = Integer.parseInt(Banc.lignes("SELECT COALESCE(MAX(numero), 0) FROM journal").get(0));
		// ouvrir runs this before the test's own SQL orders, so rows those orders insert are wiped
		// when fermer copies these snapshots back.
		Banc.sql("DROP TABLE IF EXISTS copie_inscription", "DROP TABLE IF EXISTS copie_reservation",
				"CREATE TABLE copie_inscription AS SELECT * FROM inscription",
				"CREATE TABLE copie_reservation AS SELECT * FROM reservation");
	}

	static void fermer() throws Exception
	{
		// Set first, so any dialog raised while the frame's tasks stop or its autosave is flushed
		// is answered "OK" rather than by the test's scripted answers.
		Banc.reponse = d -> "OK";
		// acces.instance is null when no test started the application; then there are no tasks to
		// stop.
		FrameDossier f = acces.instance == null ? null : (FrameDossier) Banc.champ(acces.instance, "theETSframe");
		if (f != null)
		{
			((SessionWatchdog) Banc.champ(f, "sessionTimer")).stopWatching();
			f.flushAutoSave();
			InactivityWatcher m = (InactivityWatcher) Banc.champ(f, "maintenanceTask");
			if (m != null)
			{
				m.arreter();
			}
		}
		for (Window w : Window.getWindows())
		{
			if (!avant.contains(w))
			{
				w.dispose();
			}
		}
		// The restore also sets systeme.etat back to 'O', since one TachesTest sets it to 'N'.
		// Resetting dernierJournal keeps a second fermer from restoring again.
		if (dernierJournal >= 0)
		{
			Banc.sql("UPDATE systeme SET etat = 'O'", "DELETE FROM inscription", "INSERT INTO inscription SELECT * FROM copie_inscription",
					"DELETE FROM reservation", "INSERT INTO reservation SELECT * FROM copie_reservation");
			dernierJournal = -1;
		}
	}

	/**
	 * Démarre, passe les ordres SQL donnés, se connecte et ouvre le dossier de TREMBLAY (le code du
	 * personnel le cherche).
	 */
	static FrameDossier ouvrir(String code, String motDePasse, String... ordres) throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		// Must come after demarrer and before the orders, so the snapshot excludes the orders'
		// effects.
		noterBase();
		Banc.sql(ordres);
		Banc.connecter(a, code, motDePasse);
		FrameRecherche fr = a.getFrameRecherche();
		// A search frame is only searched when one exists (per the doc comment, for a staff code);
		// otherwise the file is expected to be open already.
		if (fr != null)
		{
			RechercheTest.chercher(fr, "TREM");
			RechercheTest.presser(fr, "bAfficher");
		}
		FrameDossier f = (FrameDossier) Banc.champ(a, "theETSframe");
		assertTrue(f != null && f.isShowing(), Banc.texte(a));
		return f;
	}

	/** Clique la tuile du menu à l'abscisse x. */
	static void tuile(FrameDossier f, int x) throws Exception
	{
		// The click is at (x, 38) with one click, run with invokeAndWait so the handler finishes
		// on the event thread before the test goes on. The tests use x = 200 before choosing
		// groups, 50 to save and 550 to leave.
		EventQueue.invokeAndWait(() -> f.mouseClicked(new MouseEvent(f, MouseEvent.MOUSE_CLICKED, 0, 0, x, 38, 1, false)));
	}

	/** Choisit le groupe du cours dans la liste des groupes et presse le bouton (AJOUTER, ENLEVER). */
	static void presser(FrameDossier f, String bouton, String sigle, int groupe) throws Exception
	{
		MetaInscription mi = (MetaInscription) DossierTest.page(f, 1);
		// The group is chosen by writing indiceGroupeChoisi directly, with the index
		// CatalogueReleves gives for the course code and group number, instead of selecting it in
		// the list.
		Banc.regler(mi, "indiceGroupeChoisi", CatalogueReleves.trouverIndiceAvecType(sigle, groupe));
		// The button field is "Bouton" plus the action name, for example BoutonAJOUTER, and the
		// same name is used as the action command.
		Button b = (Button) Banc.champ(mi, "Bouton" + bouton);
		EventQueue.invokeAndWait(() -> mi.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, bouton)));
	}

	static List<String> choix(FrameDossier f)
	{
		List<String> l = new ArrayList<>();
		// Codes come in the order the student object holds its courses, for example LOG320 first
		// and the added courses after it.
		for (Object o : f.getStudent().getCurrent().getRegisteredCourses())
		{
			l.add(((TrainService) o).getCode());
		}
		return l;
	}

	/** Répond à QuestionAnnuler, puis tape les mots de passe dans ValidationAcces, un par OK. */
	static Function<Dialog, String> repondre(String question, String... motsDePasse)
	{
		// The function answers each dialog: QuestionAnnuler gets the given answer (OUI, NON or
		// ANNULER), MessageLink gets "", and any other dialog gets "OK".
		return d -> {
			if (d instanceof QuestionAnnuler)
			{
				return question;
			}
			if (d instanceof MessageLink)
			{
				// fermé par la case de la fenêtre, sans ouvrir le lien
				try
				{
					// Dispatching WINDOW_CLOSING imitates the close box. If the dialog is still
					// visible afterwards, a "reste ouvert" entry is recorded for the tests to
					// assert against.
					EventQueue.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				if (d.isVisible())
				{
					Banc.dialogues.add("MessageLink | reste ouvert");
				}
				return "";
			}
			if (d instanceof ValidationAcces)
			{
				try
				{
					Button ok = (Button) Banc.champ(d, "bOK");
					// Every password but the last is typed and submitted, and the error label is
					// recorded after each one. The last password is only typed; the returned "OK"
					// then answers the dialog. Example: ("mauvais", "etudiant") records one
					// failure, showing 2 tries left. With no passwords, meeting a ValidationAcces
					// throws an index error wrapped in RuntimeException.
					for (int i = 0; i < motsDePasse.length - 1; i++)
					{
						((TextField) Banc.champ(d, "textMotPasse")).setText(motsDePasse[i]);
						EventQueue.invokeAndWait(() -> ((ValidationAcces) d).actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK")));
						Banc.dialogues.add("ValidationAcces | " + ((Label) Banc.champ(d, "labelMsgErreur")).getText());
					}
					((TextField) Banc.champ(d, "textMotPasse")).setText(motsDePasse[motsDePasse.length - 1]);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
			return "OK";
		};
	}

	@BeforeEach
	void debut() throws Exception
	{
		preparer();
	}

	@AfterEach
	void fin() throws Exception
	{
		fermer();
	}

	// ---- enregistrer le choix ----

	@Test
	void validerEnregistreLeChoixEtLeServeurLeRend() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant");
		tuile(f, 200);
		presser(f, "AJOUTER", "LOG530", 1);
		presser(f, "AJOUTER", "GTI610", 1);
		// LOG320 is already in the file, and the two added courses follow in the order they were
		// pressed.
		assertEquals(Arrays.asList("LOG320", "LOG530", "GTI610"), choix(f));
		// One wrong password and then the right one, so both a failure message and the certificate
		// are expected.
		Banc.reponse = repondre("OUI", "mauvais", "etudiant");
		tuile(f, 50);
		assertTrue(Banc.dialogueVu("Accès non valide (reste 2 essais)."), Banc.dialogues.toString());
		assertTrue(Banc.dialogueVu("Certificat de validation | L'inscription de TREM12345601 est validée."), Banc.dialogues.toString());
		assertTrue(Banc.dialogueVu("Pour votre information"), Banc.dialogues.toString());
		assertFalse(Banc.dialogueVu("reste ouvert"), Banc.dialogues.toString());
		// After a successful save the choice no longer counts as modified.
		assertFalse(f.isInscriptionModifiee());
		assertTrue(journal().contains("\tAJOUT\t2026-08-20 "), journal());
		// Each course of the session is now stored with nature I.
		assertEquals(Arrays.asList("GTI610 I", "LOG320 I", "LOG530 I"),
				Banc.lignes("SELECT sigle || ' ' || nature FROM inscription WHERE code_permanent = 'TREM12345601' AND session = 20263 ORDER BY sigle"));

		// relu par 050 quand le dossier est rouvert
		tuile(f, 550);
		// Logging in again after leaving builds a new frame, whose choice is read back from the
		// server. It is sorted because the stored order need not match the order the courses were
		// added.
		Banc.connecter(acces.instance, "TREMBLAY", "etudiant");
		FrameDossier g = (FrameDossier) Banc.champ(acces.instance, "theETSframe");
		assertNotSame(f, g);
		assertEquals(Arrays.asList("GTI610", "LOG320", "LOG530"), choix(g).stream().sorted().toList());
	}

	@Test
	void unRetraitEnregistreNeRevientPas() throws Exception
	{
		// The extra LOG530 row is inserted before login, so the opened file already holds it.
		FrameDossier f = ouvrir("PREPOSE", "prepose",
				"INSERT INTO inscription (code_permanent, programme, sigle, groupe, session, nature) VALUES ('TREM12345601', '7500', 'LOG530', 1, 20263, 'I')");
		assertEquals(Arrays.asList("LOG320", "LOG530"), choix(f));
		tuile(f, 200);
		presser(f, "ENLEVER", "LOG530", 1);
		assertEquals(Arrays.asList("LOG320"), choix(f));
		Banc.reponse = repondre("OUI", "prepose");
		tuile(f, 50);
		// The withdrawn course is not deleted; its row remains with nature R.
		assertEquals(Arrays.asList("LOG320 I", "LOG530 R"),
				Banc.lignes("SELECT sigle || ' ' || nature FROM inscription WHERE code_permanent = 'TREM12345601' AND session = 20263 ORDER BY sigle"));
	}

	@Test
	void troisMauvaisMotsDePasseAnnulentLeChoix() throws Exception
	{
		FrameDossier f = ouvrir("PREPOSE", "prepose");
		tuile(f, 200);
		presser(f, "AJOUTER", "LOG530", 1);
		// The first two wrong passwords are recorded with their remaining tries. The third is sent
		// by the "OK" answer, which exhausts the tries and cancels the choice, in the file and on
		// the server.
		Banc.reponse = repondre("OUI", "un", "deux", "trois");
		tuile(f, 50);
		assertTrue(Banc.dialogueVu("reste 1 essais"), Banc.dialogues.toString());
		assertFalse(Banc.dialogueVu("Certificat de validation"), Banc.dialogues.toString());
		assertEquals(Arrays.asList("LOG320"), choix(f));
		assertEquals(Arrays.asList("LOG320"), Banc.lignes("SELECT sigle FROM inscription WHERE code_permanent = 'TREM12345601' AND session = 20263"));
	}

	@Test
	void uneEtapeRefuseeParLeServeurEstSignaleeEtLeChoixGarde() throws Exception
	{
		FrameDossier f = ouvrir("PREPOSE", "prepose");
		tuile(f, 200);
		presser(f, "AJOUTER", "LOG530", 1);
		// The CHECK constraint makes the server reject the LOG530 row. It is dropped in finally
		// even if the click throws, before fermer copies the rows back.
		Banc.sql("ALTER TABLE inscription ADD CONSTRAINT essai_refus CHECK (sigle <> 'LOG530')");
		try
		{
			Banc.reponse = repondre("OUI", "prepose");
			tuile(f, 50);
		}
		finally
		{
			Banc.sql("ALTER TABLE inscription DROP CONSTRAINT essai_refus");
		}
		assertTrue(Banc.dialogueVu("ERREUR D'ENREGISTREMENT | PelsaTo est incapable d'enregistrer les données à l'étape 3,"), Banc.dialogues.toString());
		assertTrue(f.isInscriptionModifiee());
		// on reste sur l'onglet Inscription, où le choix attend
		assertEquals(1, Banc.champ(f, "metaOngletCourant"));
		// The rejected step is also written to the server journal.
		assertTrue(journal().contains("\tERREUR SQL\t"), journal());
	}

	@Test
	void unLienPerduEstSignaleEtLeChoixGarde() throws Exception
	{
		FrameDossier f = ouvrir("PREPOSE", "prepose");
		tuile(f, 200);
		presser(f, "AJOUTER", "LOG530", 1);
		// Closing the client connection makes the save fail. The choice must stay modified, with
		// LOG530 kept.
		DossierService.getConnexion().fermer();
		Banc.reponse = repondre("OUI", "prepose");
		try
		{
			tuile(f, 50);
		}
		finally
		{
			DossierService.testerLien();
		}
		assertTrue(Banc.dialogueVu("PelsaTo | «Erreur à l'enregistrement»"), Banc.dialogues.toString());
		assertTrue(f.isInscriptionModifiee());
		assertEquals(Arrays.asList("LOG320", "LOG530"), choix(f));
	}

	// ---- annuler le choix ----

	@Test
	void nonAbandonneLeChoixEnCours() throws Exception
	{
		FrameDossier f = ouvrir("PREPOSE", "prepose");
		tuile(f, 200);
		presser(f, "AJOUTER", "LOG530", 1);
		// With NON no password is asked, so no passwords are given. The choice falls back to what
		// the server holds, and the abandonment is journaled as SUPPR.
		Banc.reponse = repondre("NON");
		tuile(f, 50);
		assertEquals(Arrays.asList("LOG320"), choix(f));
		assertFalse(f.isInscriptionModifiee());
		assertFalse(Banc.dialogueVu("Veuillez valider"));
		assertTrue(journal().contains("\tSUPPR\t"), journal());
		assertEquals(Arrays.asList("LOG320"), Banc.lignes("SELECT sigle FROM inscription WHERE code_permanent = 'TREM12345601' AND session = 20263"));
		tuile(f, 200);
		// Reopening the Inscription tab shows that the course grid no longer holds LOG530 but
		// still holds LOG320.
		assertTrue(GrilleCours.findCourseKey("LOG530") < 0 && GrilleCours.findCourseKey("LOG320") >= 0);
	}

	@Test
	void annulerResteEnInscriptionAvecLeChoix() throws Exception
	{
		FrameDossier f = ouvrir("PREPOSE", "prepose");
		tuile(f, 200);
		presser(f, "AJOUTER", "LOG530", 1);
		// ANNULER keeps both the pending choice and the Inscription tab (index 1).
		Banc.reponse = repondre("ANNULER");
		tuile(f, 50);
		assertEquals(1, Banc.champ(f, "metaOngletCourant"));
		assertEquals(Arrays.asList("LOG320", "LOG530"), choix(f));
		assertTrue(f.isInscriptionModifiee());
	}

	// ---- journal d'activité ----

	@Test
	void leJournalArriveAuServeur() throws Exception
	{
		FrameDossier f = ouvrir("TREMBLAY", "etudiant");
		tuile(f, 550);
		String j = journal();
		// The LOGIN line is matched field by field with tabs between them: session, permanent
		// code, program, event, a time of day, nine spaces, then the loopback address joined to
		// the code.
		assertTrue(j.matches("(?s).*A26\tTREM12345601\t7500\tLOGIN\t2026-08-20 10:\\d\\d:\\d\\d\t {9}\t127\\.0\\.0\\.1TREM12345601 JWS.*"), j);
		assertTrue(j.contains("\tLOGOUT\t2026-08-20 ") && j.contains("\tÉtudiant, pendant ZX\t"), j);
		assertFalse(f.isShowing());
	}

	@Test
	void uneSimulationNeJournaliseRien() throws Exception
	{
		// Follows ouvrir by hand, but the staff user lists the codes of program 7500 and opens the
		// first, which gives a file flagged as a simulation.
		acces a = Banc.demarrer("T:essai");
		noterBase();
		Banc.connecter(a, "PREPOSE", "prepose");
		FrameRecherche fr = a.getFrameRecherche();
		((TextField) Banc.champ(fr, "SectionCode")).setText("7500");
		fr.actionPerformed(new ActionEvent(Banc.champ(fr, "bListePgmPrf"), ActionEvent.ACTION_PERFORMED, ""));
		((java.awt.List) Banc.champ(fr, "listCodes")).select(0);
		fr.actionPerformed(new ActionEvent(Banc.champ(fr, "bAfficher"), ActionEvent.ACTION_PERFORMED, ""));
		FrameDossier f = (FrameDossier) Banc.champ(a, "theETSframe");
		assertTrue(f.isShowing() && f.getStudent().simulation);
		tuile(f, 580);
		// Clicking tile 580 in a simulation must leave no journal rows at all, not even login or
		// logout.
		assertEquals("", journal());
	}
}
