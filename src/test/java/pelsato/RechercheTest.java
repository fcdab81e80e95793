/*
 * Drives the staff search window by setting its text fields and sending action, item, focus and
 * window events directly, reading private components through Banc. Each test starts the
 * application, logs in through ouvrir, then checks the result list, the status text, the opened
 * file window, journal rows and the login panel's state. vider clears recorded dialogs and
 * connects before each test, and fermer closes everything after it. The static helpers are also
 * used by InscriptionTest to open a file.
 */
package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Fenêtre de recherche du personnel: recherche par code permanent, ouverture d'un dossier,
 * simulation de programme et fermeture.
 */
class RechercheTest
{
	@BeforeEach
	void vider()
	{
		Banc.dialogues.clear();
		Banc.relier();
	}

	@AfterEach
	void fermer() throws Exception
	{
		Banc.fermerTout();
	}

	static FrameRecherche ouvrir(acces a, String usager, String motDePasse) throws Exception
	{
		Banc.connecter(a, usager, motDePasse);
		return a.getFrameRecherche();
	}

	static void presser(FrameRecherche fr, String bouton) throws Exception
	{
		Object b = Banc.champ(fr, bouton);
		// The source is whatever field is looked up by name, so the same call also stands for
		// Enter in the code field or a double-click on the list.
		Banc.surEdt(() -> fr.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
	}

	static void chercher(FrameRecherche fr, String code) throws Exception
	{
		((TextField) Banc.champ(fr, "SectionCode")).setText(code);
		presser(fr, "brecherche");
	}

	static List liste(FrameRecherche fr) throws Exception
	{
		return (List) Banc.champ(fr, "listCodes");
	}

	static String etat(FrameRecherche fr) throws Exception
	{
		return ((TextArea) Banc.champ(fr, "etatSysteme")).getText();
	}

	/**
	 * Adds one LIKE clause with a bound parameter per fragment and counts the journal rows that
	 * contain all of them. For example, three fragments give three placeholders; with none, WHERE
	 * 1 = 1 counts every row.
	 */
	static int lignesDuJournal(String... morceaux) throws Exception
	{
		String sql = "SELECT COUNT(*) FROM journal WHERE 1 = 1";
		for (String m : morceaux)
		{
			sql += " AND ligne LIKE '%' || ? || '%'";
		}
		return Integer.parseInt(Banc.lignes(sql, (Object[]) morceaux).get(0));
	}

	@Test
	void rechercheParDebutDuCodePermanent() throws Exception
	{
		FrameRecherche fr = ouvrir(Banc.demarrer("T:essai"), "PREPOSE", "prepose");
		// The search matches a prefix, and lowercase "g" finds the uppercase code.
		chercher(fr, "g");
		assertArrayEquals(new String[] {"GAGN23456702:Gagnon, Marc"}, liste(fr).getItems());
		assertTrue(liste(fr).isEnabled());
		assertTrue(etat(fr).contains("\n1 code retourné en "), etat(fr));
		// Entrée dans le champ du code lance aussi la recherche
		((TextField) Banc.champ(fr, "SectionCode")).setText("TREM1");
		presser(fr, "SectionCode");
		assertArrayEquals(new String[] {"TREM12345601:Tremblay, Julie"}, liste(fr).getItems());
		// A single result is selected automatically.
		assertEquals(0, liste(fr).getSelectedIndex());
	}

	@Test
	void rechercheSansCodeOuSansResultat() throws Exception
	{
		FrameRecherche fr = ouvrir(Banc.demarrer("T:essai"), "GESTION", "gestion");
		// Text made only of spaces is treated as an empty code.
		chercher(fr, "  ");
		assertTrue(etat(fr).endsWith("\nINSCRIVEZ MINIMALEMENT LA PREMIERE\nLETTRE DU CODE PERMANENT..."), etat(fr));
		presser(fr, "bAfficher");
		assertTrue(etat(fr).endsWith("\nSélectionner un code permanent, S.V.P."), etat(fr));
		chercher(fr, "zz");
		assertEquals(0, liste(fr).getItemCount());
		assertFalse(liste(fr).isEnabled());
		assertTrue(etat(fr).contains("\n0 code retourné en "), etat(fr));
	}

	@Test
	void afficherLeDossierChoisi() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		FrameRecherche fr = ouvrir(a, "GESTION", "gestion");
		// Counted first, so the assertion needs an increase rather than an exact total.
		int avant = lignesDuJournal("TREM12345601", "LOGIN", "GESTION");
		chercher(fr, "TREM");
		presser(fr, "bAfficher");
		FrameDossier f = AccesTest.dossier(a);
		assertNotNull(f);
		assertEquals("Le PelsaTo - Mode CONSULTATION.  Dossier de TREM12345601.", f.getTitle());
		assertEquals("Tremblay", acces.getCheminementCourant().getLastName());
		// Afficher stays disabled while the opened file window is open.
		assertFalse(((Button) Banc.champ(fr, "bAfficher")).isEnabled());
		assertTrue(lignesDuJournal("TREM12345601", "LOGIN", "GESTION") > avant, "journal de connexion");

		// quitter le dossier rend Afficher; un double-clic dans la liste ouvre le suivant
		Banc.appeler(f, "exitApplication");
		assertTrue(((Button) Banc.champ(fr, "bAfficher")).isEnabled());
		chercher(fr, "GAGN");
		// An action on the list opens the selected entry, as a double-click does.
		presser(fr, "listCodes");
		assertNotSame(f, AccesTest.dossier(a));
		assertEquals("Le PelsaTo - Mode CONSULTATION.  Dossier de GAGN23456702.", AccesTest.dossier(a).getTitle());
	}

	@Test
	void simulationDeProgrammeParCycle() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		FrameRecherche fr = ouvrir(a, "PROG", "programmeur");
		presser(fr, "bListePgmPrf");
		assertArrayEquals(new String[] {"7500,A. Profil Profil régulier:", "7600,A. Profil Profil régulier:"}, liste(fr).getItems());
		Choice sessions = (Choice) Banc.champ(fr, "listSession");
		assertTrue(sessions.isVisible());
		assertEquals(3, sessions.getItemCount());
		assertEquals("20271", sessions.getItem(1));
		liste(fr).select(1);
		sessions.select(1);
		// The item event is sent by hand because select on an AWT Choice does not notify its
		// listeners.
		fr.itemStateChanged(new ItemEvent(sessions, ItemEvent.ITEM_STATE_CHANGED, sessions.getItem(1), ItemEvent.SELECTED));
		presser(fr, "bAfficher");
		assertNotNull(AccesTest.dossier(a));
		assertEquals("SIMULATION POUR 7600,A", acces.getCheminementCourant().getLastName());
		// 011: les crédits du programme
		assertEquals(120, acces.getCheminementCourant().getCurrent().getExtraCount());
		assertEquals(20271, acces.getSession().getValue());
		assertTrue(acces.isModeDemo());
		// The session choice is hidden once the simulation opens.
		assertFalse(sessions.isVisible());
		Banc.appeler(AccesTest.dossier(a), "exitApplication");

		// cycles supérieurs, pour la session affichée (la première)
		presser(fr, "bListePgmCycleII");
		assertArrayEquals(new String[] {"3100,A. Profil Profil avec mémoire:"}, liste(fr).getItems());
		// The selected index stays 0, so the simulation runs for the first session, 20263.
		assertEquals(0, sessions.getSelectedIndex());
		liste(fr).select(0);
		presser(fr, "bAfficher");
		assertEquals("SIMULATION POUR 3100,A", acces.getCheminementCourant().getLastName());
		assertEquals(20263, acces.getSession().getValue());
	}

	@Test
	void quitterLaRecherche() throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		FrameRecherche fr = ouvrir(a, "PREPOSE", "prepose");
		// le panneau qui reprend le focus ramène la recherche encore ouverte
		fr.setVisible(false);
		// A focus event on the login panel shows the hidden search window again.
		a.focusGained(new FocusEvent(a, FocusEvent.FOCUS_GAINED));
		assertTrue(fr.isShowing());
		presser(fr, "bQuitter");
		assertFalse(fr.isDisplayable());
		assertEquals(false, Banc.champ(a, "frameRecherchePresent"));
		// Once the search window is closed, the login panel's OK button is enabled again.
		assertTrue(((Button) Banc.champ(a, "bOK")).isEnabled(), "le panneau de connexion sert de nouveau");
		((TextField) Banc.champ(a, "textCodeAcces")).setText("PREPOSE");
		a.focusGained(new FocusEvent(a, FocusEvent.FOCUS_GAINED));
		// Regaining focus clears the code field.
		assertEquals("", ((TextField) Banc.champ(a, "textCodeAcces")).getText());

		// fermer la fenêtre fait de même; mais un dossier ouvert d'ici garde OK inactif
		fr = ouvrir(a, "GESTION", "gestion");
		chercher(fr, "TREM");
		presser(fr, "bAfficher");
		assertEquals(true, Banc.champ(fr, "instanceFD"), Banc.texte(fr));
		fr.windowClosing(new WindowEvent(fr, WindowEvent.WINDOW_CLOSING));
		assertFalse(fr.isDisplayable());
		// Because a file was opened from this window, OK stays disabled after the window closes.
		assertFalse(((Button) Banc.champ(a, "bOK")).isEnabled());
	}
}
