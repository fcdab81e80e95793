package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * La grille horaire de l'onglet Inscription: les groupes choisis dessinés par jour et par
 * heure, le choix d'un bloc, les conflits; et la règle des préalables sur laquelle le choix d'un
 * cours repose.
 */
class GrilleTest
{
	private final InscriptionTest outils = new InscriptionTest();

	@BeforeEach
	void debut()
	{
		outils.debut();
	}

	@AfterEach
	void fin() throws Exception
	{
		outils.fin();
	}

	/** Les activités du groupe du cours qui est à l'horaire. */
	static activite[] activites(String sigle)
	{
		ActivityGroup g = CatalogueReleves.getGroupe(GrilleCours.findCourseKey(sigle));
		try
		{
			return (activite[]) Banc.champ(g, "activities");
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Clique le premier bloc du cours dans la grille horaire. */
	static void bloc(MetaInscription mi, String sigle) throws Exception
	{
		Rectangle r = activites(sigle)[0];
		DossierTest.clic(mi, r.x + r.width / 2, r.y + r.height / 2);
	}

	// ---- grille horaire ----

	@Test
	void lesGroupesChoisisSontDessinesParJourEtHeure() throws Exception
	{
		FrameDossier f = InscriptionTest.ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = InscriptionTest.inscription(f);
		InscriptionTest.onglet(mi, 1);
		assertEquals(Arrays.asList("LOG320-1"), InscriptionTest.horaire());
		// lundi 8 h 30 à 12 h (cours) et mardi 13 h 30 à 15 h 30 (labo): colonnes de 92 points à
		// partir de 68, rangées de 16 points par heure à partir de 8 h (y = 161)
		activite[] a = activites("LOG320");
		assertEquals(new Rectangle(GrilleCours.debGauche + 1, 169, 90, 54), new Rectangle(a[0]));
		assertEquals(new Rectangle(GrilleCours.debGauche + 1 + GrilleCours.largeurCol, 249, 90, 30), new Rectangle(a[1]));
		assertFalse(a[0].hasConflict());

		// un clic sur le bloc choisit le groupe, montre ses groupes et ses prévisions
		bloc(mi, "LOG320");
		ActivityGroup g = InscriptionTest.groupeChoisi(mi);
		assertEquals("LOG320-01", g.getDisplayName());
		assertTrue(g.isSelected());
		assertEquals("LOG320", ((PanneauCoursOfferts) Banc.champ(mi, "lisDesGroupes")).getSigle());
		assertEquals("LOG320", Banc.champ(Banc.champ(mi, "previsions"), "nomCours"));
		// un second clic le relâche
		bloc(mi, "LOG320");
		assertFalse(g.isSelected());
	}

	@Test
	void deuxGroupesQuiSeChevauchentSontMarquesEnConflit() throws Exception
	{
		// un choix enregistré où LOG530-02 tombe le lundi matin, comme LOG320-01
		FrameDossier f = InscriptionTest.ouvrir("TREMBLAY", "etudiant", null,
				"INSERT INTO inscription (code_permanent, programme, sigle, groupe, session) VALUES ('TREM12345601', '7500', 'LOG530', 2, 20263)");
		MetaInscription mi = InscriptionTest.inscription(f);
		InscriptionTest.onglet(mi, 1);
		assertEquals(Arrays.asList("LOG320-1", "LOG530-2"), InscriptionTest.horaire());
		// une marque, dessinée par-dessus les deux blocs du lundi
		java.util.Vector<?> conflits = (java.util.Vector<?>) Banc.champ(GrilleCours.class, "conflits");
		assertEquals(1, conflits.size());
		assertEquals(activites("LOG530")[0].union(activites("LOG320")[0]), Banc.champ(conflits.get(0), "bounds"));
		assertEquals("LOG320-01", GrilleCours.getCourseNames());

		// les blocs se couvrent: LOG530 se choisit par sa pastille; l'enlever lève le conflit
		InscriptionTest.onglet(mi, 0);
		InscriptionTest.option(mi, 1);
		Banc.reponse = d -> "OUI";
		InscriptionTest.pastille(mi, "LOG530");
		assertTrue(Banc.dialogueVu("Vous êtes présentement inscrit à ce cours, voulez-vous | vous y inscrire à nouveau ?"), Banc.dialogues.toString());
		assertEquals("LOG530-02", InscriptionTest.groupeChoisi(mi).getDisplayName());
		InscriptionTest.presser(mi, "BoutonENLEVER");
		assertEquals(Arrays.asList("LOG320-1"), InscriptionTest.horaire());
		assertEquals(0, conflits.size());
		InscriptionTest.onglet(mi, 0);
		InscriptionTest.option(mi, 0);
	}

	@Test
	void lesPrealablesManquantsSuiventEtEtOu() throws Exception
	{
		FrameDossier f = InscriptionTest.ouvrir("TREMBLAY", "etudiant", null);
		MetaInscription mi = InscriptionTest.inscription(f);
		StudentRecord ep = f.getStudent().getCurrent();
		Semester s = f.getSession();
		// Tremblay a réussi LOG100 et LOG210, pas GTI610 ni GTI611
		assertEquals("[]", manquants(mi, ep, "LOG100&LOG210", s));
		assertEquals("[GTI610]", manquants(mi, ep, "LOG100&GTI610", s));
		assertEquals("[]", manquants(mi, ep, "GTI610|LOG210", s));
		assertEquals("[GTI610, GTI611]", manquants(mi, ep, "GTI610|GTI611", s));
		// LOG320 est choisi à cette session: il ne compte pas encore comme réussi
		assertEquals("[LOG320]", manquants(mi, ep, "LOG320", s));
	}

	private static String manquants(MetaInscription mi, StudentRecord ep, String exigence, Semester s) throws Exception
	{
		ConditionNode n = new CourseRequirement("LOG999", exigence, ep).getExpression();
		StringBuilder l = new StringBuilder();
		for (Object o : (java.util.Vector<?>) Banc.appeler(mi, "listPrerequisites", n, s))
		{
			l.append(l.length() == 0 ? "" : ", ").append(o);
		}
		return "[" + l + "]";
	}
}
