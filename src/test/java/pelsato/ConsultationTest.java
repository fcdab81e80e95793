/*
 * Drives the consultation page of the dossier window through its real AWT components. Each test
 * opens a dossier as a student or as staff, takes page 0 as a MetaDossier and switches its
 * sub-tabs by clicking the tab strip. It then fires choices, scrollbar moves and mouse presses on
 * the event thread, and reads private fields through Banc.champ to check what the page did.
 * DossierTest's exception watch wraps every test, and each test closes its windows in a finally
 * block.
 */
package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * La page Consultation (MetaDossier): résumé et choix du programme, courriel, chemin
 * comprimé et concentrations, grille du programme, chronologie, graphique des
 * moyennes.
 */
class ConsultationTest
{
	/**
	 * Used only for its surveiller/retablir pair. Before each test it installs a default
	 * uncaught-exception handler; afterwards it restores the previous one and fails if any
	 * exception with a pelsato frame was recorded.
	 */
	private final DossierTest surveillance = new DossierTest();

	@BeforeEach
	void surveiller()
	{
		surveillance.surveiller();
	}

	@AfterEach
	void retablir()
	{
		surveillance.retablir();
	}

	private static MetaDossier consultation(FrameDossier f) throws Exception
	{
		// Index 0 of the frame's metaOnglets is the consultation page; if that slot held another
		// page type, the cast would throw ClassCastException.
		return (MetaDossier) DossierTest.page(f, 0);
	}

	private static ControleList ctrl(MetaDossier md, int i) throws Exception
	{
		// In the tests below, slot 0 holds the summary and email, slot 1 the compressed path and
		// slot 5 the name and credit total.
		return ((ControleList[]) Banc.champ(md, "ctrl"))[i];
	}

	/** Le texte du contrôle dont ControleList garde l'indice sous ce nom. */
	private static String valeur(ControleList l, String indice) throws Exception
	{
		// The index is a static int field of ControleList looked up by name, such as
		// "indexProgression". trim drops surrounding spaces, so the text compares exactly with
		// values like "19 cr.".
		return l.controles[(Integer) Banc.champ(ControleList.class, indice)].getTexte().trim();
	}

	private static List<String> textes(ControleList l)
	{
		// Only the first count slots of controles are read, so the list holds just the controls in
		// use.
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < l.count; i++)
		{
			t.add(l.controles[i].getTexte());
		}
		return t;
	}

	/**
	 * Returns the first control whose text starts with the prefix. With no match, fail throws, so
	 * the return null after it is never reached and only satisfies the compiler.
	 */
	private static Controle controle(ControleList l, String debut)
	{
		for (int i = 0; i < l.count; i++)
		{
			if (l.controles[i].getTexte().startsWith(debut))
			{
				return l.controles[i];
			}
		}
		fail("pas de contrôle " + debut + " dans " + textes(l));
		return null;
	}

	private static void sousOnglet(MetaDossier md, int n) throws Exception
	{
		// Clicks 5 points into the nth tab at y=5, on the tab strip; the assertion catches a click
		// that missed the tab.
		DossierTest.clic(md, md.lesOnglets.onglets[n].x + 5, 5);
		assertEquals(n, md.lesOnglets.numeroCourant);
	}

	private static void choisirProgramme(MetaDossier md, int i) throws Exception
	{
		Choice ch = (Choice) Banc.champ(md, "choixProgramme");
		// Choice.select fires no ItemEvent by itself, so the event is dispatched by hand.
		// invokeAndWait makes the page finish reacting before the test reads its state.
		EventQueue.invokeAndWait(() -> {
			ch.select(i);
			ch.dispatchEvent(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, ch.getSelectedItem(), ItemEvent.SELECTED));
		});
	}

	private static void choisirConcentration(MetaDossier md, int i) throws Exception
	{
		Checkbox c = ((Checkbox[]) Banc.champ(md, "options"))[i];
		// Same pattern as choisirProgramme: setState alone notifies no listener, so the ItemEvent
		// is dispatched explicitly on the event thread.
		EventQueue.invokeAndWait(() -> {
			c.setState(true);
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
		});
	}

	// ---- résumé et choix du programme ----

	@Test
	void resumeDuDossierEtChoixDuProgramme() throws Exception
	{
		FrameDossier f = DossierTest.personnel("ROYM");
		try
		{
			MetaDossier md = consultation(f);
			// The second argument is the failure message and lists every text in the control list.
			assertTrue(textes(ctrl(md, 5)).contains("Roy, Mélanie"), textes(ctrl(md, 5)).toString());
			assertTrue(textes(ctrl(md, 0)).contains("melanie.roy@courriel.example"));
			assertEquals("H25", valeur(ctrl(md, 0), "indexPremiereSession"));
			assertEquals("19 cr.", valeur(ctrl(md, 0), "indexProgression"));
			assertEquals("Aucune", valeur(ctrl(md, 0), "indexSanction"));
			assertEquals("19", valeur(ctrl(md, 5), "indexCreditsValue"));

			// le programme courant par défaut est le plus récent
			Choice ch = (Choice) Banc.champ(md, "choixProgramme");
			assertEquals(Arrays.asList("7600 Baccalauréat en génie électrique", "7500 Baccalauréat en génie logiciel"), Arrays.asList(ch.getItem(0).trim(), ch.getItem(1).trim()));
			// Items show 7600 first, yet index 1 (7500) is selected, which is the most recent
			// program.
			assertEquals(1, ch.getSelectedIndex());

			// le même programme choisi de nouveau: rien n'est refait
			ControleList chemin = ctrl(md, 1);
			choisirProgramme(md, 1);
			// assertSame on the list object proves the compressed path was not rebuilt when the
			// selection did not change.
			assertSame(chemin, ctrl(md, 1));

			// concentration logiciel, puis l'autre programme, qui n'a que le tronc commun
			choisirConcentration(md, 1);
			assertEquals(1, MetaDossier.getConcentration());
			// Switching to 7600 while concentration 1 is chosen resets the concentration to 0,
			// because 7600 has only the common core.
			choisirProgramme(md, 0);
			assertEquals("7600", acces.getCheminementCourant().getCurrent().getName());
			assertEquals(0, MetaDossier.getConcentration());
			assertEquals("A24", valeur(ctrl(md, 0), "indexPremiereSession"));
			assertEquals("4 cr.", valeur(ctrl(md, 0), "indexProgression"));
			assertEquals("4", valeur(ctrl(md, 5), "indexCreditsValue"));
		}
		finally
		{
			DossierTest.fermer(f);
		}
	}

	// ---- courriel ----

	@Test
	void courrielRefuseHorsWebStart() throws Exception
	{
		FrameDossier f = DossierTest.etudiant("TREMBLAY", "etudiant");
		PrintStream sortie = System.out;
		ByteArrayOutputStream tampon = new ByteArrayOutputStream();
		try
		{
			MetaDossier md = consultation(f);
			Controle courriel = ctrl(md, 0).controles[ControleList.indexEmail];
			assertEquals("julie.tremblay@courriel.example", courriel.getTexte());
			// The pause lets any dialog still pending from opening the dossier arrive before vus
			// counts them; the second pause gives a late dialog from the click time to appear.
			Thread.sleep(300);
			int vus = Banc.dialogues.size();
			// System.out is captured only around the click and restored at once, and again in
			// finally if the click throws.
			System.setOut(new PrintStream(tampon, true, "UTF-8"));
			DossierTest.clic(md, courriel.x + 3, courriel.y + 3);
			System.setOut(sortie);
			assertTrue(tampon.toString("UTF-8").contains("Service non initialisé"), tampon.toString("UTF-8"));
			Thread.sleep(300);
			assertEquals(vus, Banc.dialogues.size());
		}
		finally
		{
			System.setOut(sortie);
			DossierTest.fermer(f);
		}
	}

	// ---- chemin comprimé et concentrations ----

	@Test
	void cheminComprimeEtConcentrations() throws Exception
	{
		FrameDossier f = DossierTest.etudiant("TREMBLAY", "etudiant");
		try
		{
			MetaDossier md = consultation(f);
			sousOnglet(md, 1);
			Checkbox[] options = (Checkbox[]) Banc.champ(md, "options");
			assertEquals("Tronc commun: 8 cours, 30 cr.", options[0].getLabel());
			assertEquals("Concentration logiciel:  0 cours pris", options[1].getLabel());
			assertTrue(options[0].getState());
			assertTrue(options[2].isVisible());
			assertFalse(options[3].isVisible());
			// Path entries read as code, blank, session, grade, joined by bars.
			assertTrue(textes(ctrl(md, 1)).containsAll(Arrays.asList("LOG100| |A24|A", "MAT165| |H25|C+", "LOG240| |A25|B+")),
					textes(ctrl(md, 1)).toString());

			// la concentration déjà choisie: rien n'est refait
			ControleList chemin = ctrl(md, 1);
			choisirConcentration(md, 0);
			assertSame(chemin, ctrl(md, 1));

			// concentration logiciel: ses cours en session 4
			choisirConcentration(md, 1);
			assertEquals(1, MetaDossier.getConcentration());
			// Panel index 3 is the fourth session, where the software concentration places its two
			// courses.
			listeConcentrationOptionnels panneau = ((listeConcentrationOptionnels[]) Banc.champ(md, "panneauxConcOpt"))[3];
			boolean[] visibles = (boolean[]) Banc.champ(md, "panneauxVisibles");
			assertEquals(2, Banc.champ(panneau, "nbCtrl"));
			assertEquals("LOG530| | | |", panneau.getControle(0).getTexte());
			assertEquals("LOG540| | | |", panneau.getControle(1).getTexte());
			assertTrue(visibles[3]);

			// son bouton ferme puis rouvre le panneau
			Controle bouton = ctrl(md, 1).controles[ControleList.indexFirstId + 3];
			DossierTest.clic(md, bouton.x + 20, bouton.y + 3);
			assertFalse(visibles[3]);
			DossierTest.clic(md, bouton.x + 20, bouton.y + 3);
			assertTrue(visibles[3]);

			// presser un cours affiche sa fiche, relâcher l'efface
			Controle log100 = controle(ctrl(md, 1), "LOG100|");
			DossierTest.evenement(md, MouseEvent.MOUSE_PRESSED, log100.x + 3, log100.y + 3, 0);
			assertTrue((Boolean) Banc.champ(md, "infoCoursAffichée"));
			DossierTest.evenement(md, MouseEvent.MOUSE_RELEASED, log100.x + 3, log100.y + 3, 0);
			assertFalse((Boolean) Banc.champ(md, "infoCoursAffichée"));
		}
		finally
		{
			DossierTest.fermer(f);
		}
	}

	// ---- grille du programme ----

	/** Les paires "cours<préalable" que relient les traits de la grille. */
	private static Set<String> liens(ProgrammeGrid g) throws Exception
	{
		Set<String> liens = new TreeSet<String>();
		for (Object o : (Vector) Banc.champ(g, "filV"))
		{
			Connector c = (Connector) o;
			// les traits sont dessinés 20 points plus bas que leurs coordonnées
			liens.add(pastille(g, c.startX + 2, c.startY + 20) + "<" + pastille(g, c.endX - 2, c.endY + 20));
		}
		return liens;
	}

	private static String pastille(ProgrammeGrid g, int x, int y)
	{
		ControleList p = g.getPastilles();
		for (int i = 0; i < p.count; i++)
		{
			if (p.controles[i].contains(x, y))
			{
				return p.controles[i].getTexte();
			}
		}
		// A point outside every badge gives "?", so a misplaced line shows up in the link set
		// rather than throwing.
		return "?";
	}

	@Test
	void grilleDuProgrammeEtCoursAuChoix() throws Exception
	{
		FrameDossier f = DossierTest.personnel("ROYM");
		try
		{
			MetaDossier md = consultation(f);
			sousOnglet(md, 2);
			ProgrammeGrid g = acces.getCheminementCourant().getCurrent().getGrille();
			assertEquals(Arrays.asList("LOG100", "MAT145", "INF111", "LOG121", "MAT165", "LOG210", "LOG240", "LOG320"),
					textes(g.getPastilles()));
			assertEquals(new TreeSet<String>(Arrays.asList("LOG121<INF111", "LOG210<LOG100", "MAT165<MAT145",
					"LOG240<LOG121", "LOG320<LOG121", "LOG320<MAT165")), liens(g));

			// Maj-clic sur un cours: ses prévisions
			Controle log240 = controle(g.getPastilles(), "LOG240");
			Previsions previsions = (Previsions) Banc.champ(md, "previsions");
			DossierTest.evenement(md, MouseEvent.MOUSE_PRESSED, log240.x + 3, log240.y + 3, InputEvent.SHIFT_DOWN_MASK);
			assertTrue(previsions.isVisible());
			assertEquals("LOG240", Banc.champ(previsions, "nomCours"));
			DossierTest.evenement(md, MouseEvent.MOUSE_RELEASED, log240.x + 3, log240.y + 3, 0);
			assertFalse(previsions.isVisible());

			// le programme 7600 a un cours au choix: son menu s'ouvre et se ferme, dans la grille
			// comme dans le chemin comprimé
			choisirProgramme(md, 0);
			g = acces.getCheminementCourant().getCurrent().getGrille();
			// In program 7600 the elective ELE500 is a PastilleOnOffSelect, so the cast also
			// checks its type; each click toggles estOuvert.
			PastilleOnOffSelect choix = (PastilleOnOffSelect) controle(g.getPastilles(), "ELE500");
			DossierTest.clic(md, choix.x + 3, choix.y + 3);
			assertTrue(choix.estOuvert);
			DossierTest.clic(md, choix.x + 3, choix.y + 3);
			assertFalse(choix.estOuvert);

			sousOnglet(md, 1);
			BoutonOnOffSelect menu = null;
			// Keeps the last BoutonOnOffSelect in the path list. If none is found, menu stays null
			// and the next line fails with a NullPointerException.
			for (int i = 0; i < ctrl(md, 1).count; i++)
			{
				if (ctrl(md, 1).controles[i] instanceof BoutonOnOffSelect)
				{
					menu = (BoutonOnOffSelect) ctrl(md, 1).controles[i];
				}
			}
			// lisCtrl[1] is the ELE510 entry; lisCtrl[2] must become visible once the menu is
			// open.
			assertEquals("ELE510| | | |", menu.lisCtrl[1].getTexte());
			DossierTest.clic(md, menu.x + 3, menu.y + 3);
			assertTrue(menu.estOuvert);
			assertTrue(menu.lisCtrl[2].estVisible);
			DossierTest.clic(md, menu.x + 3, menu.y + 3);
			assertFalse(menu.estOuvert);
		}
		finally
		{
			DossierTest.fermer(f);
		}
	}

	// ---- chronologie ----

	@Test
	void chronologieParSessionEtDefilement() throws Exception
	{
		FrameDossier f = DossierTest.personnel("BELA");
		try
		{
			MetaDossier md = consultation(f);
			sousOnglet(md, 3);
			AffichageReleveNotes chrono = acces.getCheminementCourant().getCurrent().getChronologie();
			Scrollbar barre = (Scrollbar) Banc.champ(md, "ascChronoCours");
			assertEquals(2, chrono.getNbEcrans());
			assertTrue(barre.isVisible() && barre.isEnabled());
			// page 1: l'automne 2023 (vingt cours) en première colonne, l'hiver 2024 à côté
			assertEquals("GEN000", chrono.trouverCoursAuPoint(30, 125));
			assertEquals("GEN001", chrono.trouverCoursAuPoint(30, 135));
			assertEquals("LOG100", chrono.trouverCoursAuPoint(180, 125));

			DossierTest.evenement(md, MouseEvent.MOUSE_PRESSED, 30, 125, 0);
			assertTrue((Boolean) Banc.champ(md, "infoCoursAffichée"));
			DossierTest.evenement(md, MouseEvent.MOUSE_RELEASED, 30, 125, 0);

			// Scrollbar.setValue fires no AdjustmentEvent, so one carrying value 1 (the second
			// screen) is dispatched by hand.
			EventQueue.invokeAndWait(() -> {
				barre.setValue(1);
				barre.dispatchEvent(new AdjustmentEvent(barre, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 1));
			});
			// page 2: l'hiver 2025
			assertEquals("GEN020", chrono.trouverCoursAuPoint(30, 125));
			// The second screen holds winter 2025 alone, so the second column finds no course and
			// returns null.
			assertNull(chrono.trouverCoursAuPoint(180, 125));

			// une page hors des bornes est ramenée à la première ou à la dernière
			chrono.setDebutPageCours(7);
			assertEquals("GEN020", chrono.trouverCoursAuPoint(30, 125));
			chrono.setDebutPageCours(-3);
			assertEquals("GEN000", chrono.trouverCoursAuPoint(30, 125));
		}
		finally
		{
			DossierTest.fermer(f);
		}
	}

	// ---- graphique des moyennes ----

	private static int couleur(BufferedImage image, int x, int y)
	{
		// Masking drops the alpha byte, so colours compare as 0xRRGGBB.
		return image.getRGB(x, y) & 0xffffff;
	}

	@Test
	void graphiqueDesMoyennesEtDesSanctions() throws Exception
	{
		FrameDossier f = DossierTest.etudiant("TREMBLAY", "etudiant");
		try
		{
			MetaDossier md = consultation(f);
			sousOnglet(md, 4);
			StudentRecord c = acces.getCheminementCourant().getCurrent();

			// moyenne pondérée par les crédits de chaque session notée (A=4, A-=3,7, B+=3,3...)
			Vector sessions = c.getChronologie().getCoursSessions();
			assertEquals(4, sessions.size());
			// Traced values: 40/11 gives about 3.636 over 11 credits, 37.2/12 gives 3.1 over 12,
			// 3.3 over 3 credits, and the fourth session has 0 and 0. The tolerance is 0.001.
			float[] moyennes = {40f / 11, 37.2f / 12, 3.3f, 0};
			int[] credits = {11, 12, 3, 0};
			for (int i = 0; i < 4; i++)
			{
				TravelState s = (TravelState) sessions.elementAt(i);
				assertEquals(moyennes[i], s.getAverage(), 0.001);
				assertEquals(credits[i], s.getCredits());
			}

			// la sanction de l'hiver 2025 sous la deuxième session notée
			Graphique g = (Graphique) Banc.champ(md, "graphiqueMoyenne");
			// The width splits into four columns, one per session. With a width of 400, zoomX is
			// 100, so the sanction box starts at g.x+200 and is 100 wide.
			float zoomX = g.width / 4f;
			Rectangle boite = c.getRules().getRect(0);
			assertEquals(g.x + Math.round(zoomX * 2), boite.x);
			// The width is a difference of rounded positions, the same rounding as the expected
			// left edge, so an odd width cannot leave a one-point gap.
			assertEquals(Math.round(zoomX * 3) - Math.round(zoomX * 2), boite.width);

			BufferedImage image = new BufferedImage(md.getWidth(), md.getHeight(), BufferedImage.TYPE_INT_RGB);
			// The whole page is painted into an off-screen image on the event thread, and pixels
			// are then sampled from it.
			EventQueue.invokeAndWait(() -> md.update(image.getGraphics()));
			// Black just inside the box's lower right corner; green on its right edge, 5 points
			// below the top.
			assertEquals(0x000000, couleur(image, boite.x + boite.width - 3, boite.y + boite.height - 2));
			assertEquals(0x00ff00, couleur(image, boite.x + boite.width, boite.y + 5));
			int x1 = g.x + Math.round(zoomX);
			// The red average point uses height/4.3 points per grade point. With a height of 215
			// that is 50, and 3.636 × 50 = 181.8 rounds to 182 points above the bottom. The blue
			// credit point uses height/19 points per credit.
			assertEquals(Color.red.getRGB() & 0xffffff, couleur(image, x1, g.y + g.height - Math.round(g.height / 4.3f * moyennes[0])));
			assertEquals(Color.blue.getRGB() & 0xffffff, couleur(image, x1, g.y + g.height - Math.round(g.height / 19f * 11)));
		}
		finally
		{
			DossierTest.fermer(f);
		}
	}

	@Test
	void graphiqueSansCoursNoteNeDessineQueLesAxes() throws Exception
	{
		FrameDossier f = DossierTest.personnel("GAGN");
		try
		{
			MetaDossier md = consultation(f);
			sousOnglet(md, 4);
			StudentRecord c = acces.getCheminementCourant().getCurrent();
			// This dossier has no graded session, so no average or credit point is drawn.
			assertEquals(0, c.getChronologie().getCoursSessions().size());
			BufferedImage image = new BufferedImage(md.getWidth(), md.getHeight(), BufferedImage.TYPE_INT_RGB);
			EventQueue.invokeAndWait(() -> md.update(image.getGraphics()));
			Graphique g = (Graphique) Banc.champ(md, "graphiqueMoyenne");
			// l'axe de gauche; dans le graphique, du rouge et du bleu sur les seules lignes de repère
			// (2 et 12 pour ce programme, 4,3)
			assertEquals(0x000000, couleur(image, g.x, g.y + g.height / 2));
			List<Integer> reperes = Arrays.asList(g.y + g.height - Math.round(g.height / 4.3f * 2),
					g.y + g.height - Math.round(g.height / 4.3f * 4.3f), g.y + g.height - Math.round(g.height / 19f * 12));
			// The scan starts 2 points right of the left axis and stops 2 before the right edge.
			// Any pure red or blue pixel must lie on one of the three reference rows.
			for (int x = g.x + 2; x < g.x + g.width - 2; x++)
			{
				for (int y = g.y; y < g.y + g.height; y++)
				{
					int p = couleur(image, x, y);
					assertTrue(p != 0xff0000 && p != 0x0000ff || reperes.contains(y), x + "," + y);
				}
			}
		}
		finally
		{
			DossierTest.fermer(f);
		}
	}
}
