package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * La fenêtre du dossier (FrameDossier): tuiles et changement d'onglet, annotations,
 * aide, sortie du dossier et fermeture de la fenêtre d'accès.
 */
class DossierTest
{
	/** Exceptions levées dans les fils de l'interface pendant un essai. */
	static final List<Throwable> erreurs = Collections.synchronizedList(new ArrayList<Throwable>());
	private static Thread.UncaughtExceptionHandler ancien;

	@BeforeEach
	void surveiller()
	{
		erreurs.clear();
		ancien = Thread.getDefaultUncaughtExceptionHandler();
		// Only what the program's own code throws counts, not AWT's own races under Xvfb.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (Arrays.stream(e.getStackTrace()).anyMatch(s -> s.getClassName().startsWith("pelsato.")))
			{
				erreurs.add(e);
			}
		});
	}

	@AfterEach
	void retablir()
	{
		Thread.setDefaultUncaughtExceptionHandler(ancien);
		assertEquals("[]", erreurs.toString());
	}

	// ---- outils partagés avec ConsultationTest ----

	/** Un étudiant se connecte et ouvre son dossier. */
	static FrameDossier etudiant(String code, String motDePasse) throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, code, motDePasse);
		return dossier(a);
	}

	/** Le gestionnaire se connecte, cherche le préfixe et affiche le premier dossier trouvé. */
	static FrameDossier personnel(String prefixe) throws Exception
	{
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, "GESTION", "gestion");
		FrameRecherche fr = a.getFrameRecherche();
		RechercheTest.chercher(fr, prefixe);
		RechercheTest.presser(fr, "bAfficher");
		return dossier(a);
	}

	private static FrameDossier dossier(acces a) throws Exception
	{
		assertTrue(Banc.attendre(() -> fenetre(a) != null && fenetre(a).isShowing(), 20000));
		EventQueue.invokeAndWait(() -> {});
		return fenetre(a);
	}

	private static FrameDossier fenetre(acces a)
	{
		try
		{
			return (FrameDossier) Banc.champ(a, "theETSframe");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Ferme le dossier comme Quitter (s'il est encore ouvert), la recherche et la fenêtre d'accès. */
	static void fermer(FrameDossier f) throws Exception
	{
		acces a = (acces) Banc.champ(f, "panneauOriginal");
		if (f.isDisplayable())
		{
			EventQueue.invokeAndWait(() -> {
				try
				{
					Banc.appeler(f, "exitApplication");
				}
				catch (Exception e)
				{
					erreurs.add(e);
				}
			});
		}
		if (a.getFrameRecherche() != null)
		{
			EventQueue.invokeAndWait(() -> a.getFrameRecherche().dispose());
		}
		EventQueue.invokeAndWait(() -> a.getParent().setVisible(false));
		((Frame) a.getParent()).dispose();
	}

	/** Presse, relâche et clique au point (x, y) du composant, dans le fil de l'interface. */
	static void clic(Component c, int x, int y) throws Exception
	{
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
		{
			evenement(c, id, x, y, 0);
		}
	}

	static void evenement(Component c, int id, int x, int y, int modificateurs) throws Exception
	{
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modificateurs, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Clique la tuile du menu qui porte ce libellé. */
	static void tuile(FrameDossier f, String libelle) throws Exception
	{
		ControleList menus = (ControleList) Banc.champ(f, "menus");
		for (int i = 0; i < menus.count; i++)
		{
			if (menus.controles[i].getTexte().startsWith(libelle))
			{
				clic(f, menus.controles[i].x + 5, menus.controles[i].y + 5);
				return;
			}
		}
		fail("pas de tuile " + libelle);
	}

	static MetaOnglet page(FrameDossier f, int i) throws Exception
	{
		return ((MetaOnglet[]) Banc.champ(f, "metaOnglets"))[i];
	}

	static int courant(FrameDossier f) throws Exception
	{
		return (Integer) Banc.champ(f, "metaOngletCourant");
	}

	/** Les lignes que le serveur de remplacement a reçues dans son journal pour ce dossier. */
	static List<String> journal(String codePermanent) throws Exception
	{
		return Banc.lignes("SELECT ligne FROM journal WHERE ligne LIKE ? ORDER BY numero", "%\t" + codePermanent + "\t%");
	}

	private static List<String> tuiles(FrameDossier f) throws Exception
	{
		ControleList menus = (ControleList) Banc.champ(f, "menus");
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < menus.count; i++)
		{
			t.add(menus.controles[i].getTexte());
		}
		return t;
	}

	// ---- tuiles et onglets ----

	@Test
	void etudiantChangeDOngletSansTuileAnnotation() throws Exception
	{
		FrameDossier f = etudiant("TREMBLAY", "etudiant");
		try
		{
			assertEquals(Arrays.asList("_Consultation", "Inscription Automne 2026", "Aide", "Quitter"), tuiles(f));
			assertEquals(0, courant(f));
			assertTrue(page(f, 0).isVisible());

			tuile(f, "Inscription");
			assertEquals(1, courant(f));
			assertTrue(page(f, 1).isVisible());
			assertFalse(page(f, 0).isVisible());

			tuile(f, "Aide");
			assertEquals(2, courant(f));
			assertTrue(page(f, 2).isVisible());
			assertFalse(page(f, 1).isVisible());
			assertTrue(f.getTitle().contains("Mode AIDE"), f.getTitle());

			// la tuile courante, puis un point hors des tuiles: rien ne change
			tuile(f, "Aide");
			clic(f, 300, 10);
			assertEquals(2, courant(f));

			tuile(f, "_Consultation");
			assertEquals(0, courant(f));
			assertTrue(page(f, 0).isVisible());
			assertFalse(page(f, 2).isVisible());
		}
		finally
		{
			fermer(f);
		}
	}

	@Test
	void personnelOuvreSurLAnnotationQuandElleExiste() throws Exception
	{
		FrameDossier f = personnel("TREM");
		try
		{
			assertEquals(Arrays.asList("_Consultation", "Inscription Automne 2026", "Aide", "Annotation", "Quitter"), tuiles(f));
			assertEquals(3, courant(f));
			assertTrue(page(f, 3).isVisible());
			assertFalse(page(f, 0).isVisible());
			tuile(f, "_Consultation");
			assertTrue(page(f, 0).isVisible());
			assertFalse(page(f, 3).isVisible());
		}
		finally
		{
			fermer(f);
		}
		// Roy n'a pas d'annotation: le dossier s'ouvre sur la consultation
		FrameDossier g = personnel("ROYM");
		try
		{
			assertEquals(0, courant(g));
			assertFalse(((MetaAnnotation) page(g, 3)).hasTexte());
		}
		finally
		{
			fermer(g);
		}
	}

	// ---- annotations ----

	@Test
	void annotationEnregistreeEffaceeEtRestauree() throws Exception
	{
		FrameDossier f = personnel("TREM");
		MetaAnnotation an = (MetaAnnotation) page(f, 3);
		TextArea zone = (TextArea) Banc.champ(an, "zone");
		String original = zone.getText();
		try
		{
			assertEquals("Rencontre avec la conseillère le 12 août.", original);

			zone.setText("Ligne un\nL'autre ligne");
			clic(an, 20, 372); // Enregistrer
			zone.setText("modification non enregistrée");
			clic(an, 490, 372); // Restaurer: le texte relu du serveur
			assertEquals("Ligne un\nL'autre ligne", zone.getText());

			clic(an, 250, 372); // Effacer tout
			assertEquals("", zone.getText());
			assertFalse(an.hasTexte());
			clic(an, 490, 372);
			assertEquals("", zone.getText());

			// un clic hors des trois boutons ne fait rien
			zone.setText("brouillon");
			clic(an, 180, 372);
			assertEquals("brouillon", zone.getText());
		}
		finally
		{
			zone.setText(original);
			clic(an, 20, 372);
			fermer(f);
		}
	}

	// ---- aide ----

	@Test
	void aideOuvreLaPageDeLOngletQuittéEtTourneLesPages() throws Exception
	{
		FrameDossier f = personnel("ROYM");
		try
		{
			MetaDossier md = (MetaDossier) page(f, 0);
			MetaAide aide = (MetaAide) page(f, 2);
			clic(md, md.lesOnglets.onglets[2].x + 5, 5); // Chemin. graphique
			tuile(f, "Aide");
			int[] pages = (int[]) Banc.champ(aide, "pages");
			assertEquals(0, aide.lesOnglets.numeroCourant);
			assertEquals(3, pages[0]);

			clic(aide, 250, 372); // page suivante
			assertEquals(4, pages[0]);
			clic(aide, 20, 372); // page précédente
			clic(aide, 20, 372);
			clic(aide, 20, 372);
			clic(aide, 20, 372); // de la page 1, on passe à la dernière
			assertEquals(5, pages[0]);

			clic(aide, aide.lesOnglets.onglets[2].x + 5, 5); // À propos: une seule page
			assertEquals(2, aide.lesOnglets.numeroCourant);
			clic(aide, 250, 372);
			assertEquals(1, pages[2]);

			// de retour dans l'aide, un clic tourne encore une seule page
			tuile(f, "_Consultation");
			tuile(f, "Aide");
			clic(aide, 250, 372);
			assertEquals(4, pages[0]);

			// depuis l'annotation, l'aide n'est qu'un avis
			tuile(f, "Annotation");
			int vus = Banc.dialogues.size();
			tuile(f, "Aide");
			assertTrue(Banc.dialogues.subList(vus, Banc.dialogues.size()).stream().anyMatch(d -> d.contains("Mode Annotation")));
			assertEquals(3, courant(f));
		}
		finally
		{
			fermer(f);
		}
	}

	// ---- sortie du dossier ----

	@Test
	void quitterJournaliseLaSortieEtRendLaMain() throws Exception
	{
		// une session du personnel d'abord, close par le Quitter de la recherche
		acces a = Banc.demarrer("T:essai");
		Banc.connecter(a, "GESTION", "gestion");
		FrameRecherche fr = a.getFrameRecherche();
		RechercheTest.presser(fr, "bQuitter");
		Banc.connecter(a, "TREMBLAY", "etudiant");
		FrameDossier f = dossier(a);
		int avant = journal("TREM12345601").size();
		try
		{
			assertFalse(((Button) Banc.champ(a, "bOK")).isEnabled());
			tuile(f, "Quitter");
			assertFalse(f.isDisplayable());
			assertTrue(((Button) Banc.champ(a, "bOK")).isEnabled());
			List<String> lignes = journal("TREM12345601");
			assertEquals(avant + 1, lignes.size());
			assertTrue(lignes.get(avant).contains("\tLOGOUT\t"), lignes.get(avant));
			assertTrue(lignes.get(avant).contains("Étudiant, "), lignes.get(avant));
			// fermer la fenêtre d'accès termine le programme (System.exit, non appelé ici)
			assertTrue(Arrays.stream(((Frame) a.getParent()).getWindowListeners()).anyMatch(l -> l instanceof ExitOnClose));
		}
		finally
		{
			fermer(f);
		}

		// le personnel ferme la fenêtre du dossier: la recherche peut afficher un autre dossier
		FrameDossier g = personnel("ROYM");
		acces b = (acces) Banc.champ(g, "panneauOriginal");
		Button afficher = (Button) Banc.champ(b.getFrameRecherche(), "bAfficher");
		try
		{
			assertFalse(afficher.isEnabled());
			EventQueue.invokeAndWait(() -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)));
			assertFalse(g.isDisplayable());
			assertTrue(afficher.isEnabled());
			List<String> lignes = journal("ROYM34567803");
			assertTrue(lignes.get(lignes.size() - 1).contains("\tLOGOUT\t"), lignes.toString());
			assertTrue(lignes.get(lignes.size() - 1).contains("Autre, "), lignes.toString());
		}
		finally
		{
			fermer(g);
		}
	}
}
