package pelsato;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Banc d'essai: démarre le serveur de remplacement (stubs/) dans la JVM des essais, lance le
 * programme par acces.main et répond aux dialogues modaux qu'il ouvre, en notant leur texte.
 */
final class Banc
{
	private static boolean serveurDemarre = false;

	/** Texte de chaque dialogue vu: titre puis ses étiquettes, séparés par " | ". */
	static final List<String> dialogues = Collections.synchronizedList(new ArrayList<String>());

	/** Le libellé du bouton à presser dans un dialogue; "OK" par défaut. */
	static volatile Function<Dialog, String> reponse = d -> "OK";

	/** Quand chaque dialogue visible a été pressé; un dialogue encore là une seconde après l'est de nouveau. */
	private static final Map<Window, Long> traites = Collections.synchronizedMap(new IdentityHashMap<Window, Long>());

	private Banc()
	{
	}

	static synchronized acces demarrer(String... args) throws Exception
	{
		if (!serveurDemarre)
		{
			serveur.Serveur.start(app.socket.ConnexionServeur.PORT);
			serveurDemarre = true;
			Thread t = new Thread(Banc::surveillerDialogues, "dialogues");
			t.setDaemon(true);
			t.start();
		}
		acces.main(args);
		return acces.instance;
	}

	/** Saisit le code et le mot de passe, puis presse OK comme l'usager. */
	static void connecter(acces a, String code, String motDePasse) throws Exception
	{
		TextComponent champCode = (TextComponent) champ(a, "textCodeAcces");
		TextComponent champMotPasse = (TextComponent) champ(a, "textMotPasse");
		Object ok = champ(a, "bOK");
		// le focus rendu au panneau (fermeture d'une fenêtre) vide les champs: on le laisse arriver
		java.awt.Toolkit.getDefaultToolkit().sync();
		Thread.sleep(200);
		surEdt(() -> {
			champCode.setText(code);
			champMotPasse.setText(motDePasse);
			a.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
		});
	}

	/**
	 * Fait l'action dans le fil des événements, comme un clic de l'usager: les pairs AWT de X11
	 * (TextArea) ne supportent pas d'être modifiés d'un autre fil pendant qu'une fenêtre change.
	 */
	static void surEdt(Runnable action) throws Exception
	{
		try
		{
			EventQueue.invokeAndWait(action);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			if (e.getCause() instanceof Exception)
			{
				throw (Exception) e.getCause();
			}
			throw (Error) e.getCause();
		}
	}

	static Object champ(Object o, String nom) throws Exception
	{
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(nom);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(nom);
	}

	static Object appeler(Object o, String nom, Object... args) throws Exception
	{
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (m.getName().equals(nom) && m.getParameterCount() == args.length)
				{
					m.setAccessible(true);
					return m.invoke(o instanceof Class ? null : o, args);
				}
			}
		}
		throw new NoSuchMethodException(nom);
	}

	static String texte(Component c)
	{
		StringBuilder s = new StringBuilder();
		if (c instanceof Label)
		{
			s.append(((Label) c).getText()).append(" | ");
		}
		else if (c instanceof TextComponent)
		{
			s.append(((TextComponent) c).getText()).append(" | ");
		}
		if (c instanceof Container)
		{
			for (Component e : ((Container) c).getComponents())
			{
				s.append(texte(e));
			}
		}
		return s.toString();
	}

	static boolean attendre(BooleanSupplier condition, long ms) throws InterruptedException
	{
		long fin = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > fin)
			{
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}

	static boolean dialogueVu(String morceau)
	{
		synchronized (dialogues)
		{
			return dialogues.stream().anyMatch(d -> d.contains(morceau));
		}
	}

	/** Presse, dans chaque dialogue visible, le bouton que donne reponse (ou le ferme). */
	private static void surveillerDialogues()
	{
		while (true)
		{
			for (Window w : Window.getWindows())
			{
				Long presse = traites.get(w);
				if (w instanceof Dialog && w.isShowing() && (presse == null || System.currentTimeMillis() - presse > 1000))
				{
					Dialog d = (Dialog) w;
					if (traites.put(w, System.currentTimeMillis()) == null)
					{
						dialogues.add(d.getTitle() + " | " + texte(d));
					}
					String libelle = reponse.apply(d);
					EventQueue.invokeLater(() -> presser(d, libelle));
				}
				else if (!w.isShowing())
				{
					traites.remove(w);
				}
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private static void presser(Dialog d, String libelle)
	{
		Button b = bouton(d, libelle);
		if (b == null)
		{
			d.dispose();
			return;
		}
		for (ActionListener l : b.getActionListeners())
		{
			l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
		}
	}

	private static Button bouton(Container c, String libelle)
	{
		for (Component e : c.getComponents())
		{
			if (e instanceof Button && ((Button) e).getLabel().equals(libelle))
			{
				return (Button) e;
			}
			if (e instanceof Container)
			{
				Button b = bouton((Container) e, libelle);
				if (b != null)
				{
					return b;
				}
			}
		}
		return null;
	}

	/** Donne une valeur à un champ, même privé (statique quand o est une Class). */
	static void regler(Object o, String nom, Object valeur) throws Exception
	{
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(nom);
				f.setAccessible(true);
				f.set(o instanceof Class ? null : o, valeur);
				return;
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(nom);
	}

	/**
	 * Met le serveur de remplacement, déjà démarré, à la date donnée (aaaa-mm-jjThh:mm) et
	 * renouvelle le lien: le client ne lit l'heure du serveur qu'à la connexion et n'en tire ses
	 * périodes qu'au démarrage, donc demarrer() doit suivre.
	 */
	static void dater(String date) throws Exception
	{
		long ms = java.time.LocalDateTime.parse(date).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
		regler(serveur.Serveur.class, "decalage", ms - System.currentTimeMillis());
		if (DossierService.getConnexion() != null)
		{
			DossierService.getConnexion().fermer();
		}
		DossierService.testerLien();
	}

	/**
	 * Rouvre le lien si un essai précédent l'a coupé: acces.main ne reconnecte pas un lien fermé
	 * (il afficherait « moteur arrêté »), alors qu'un vrai lancement part d'un lien neuf.
	 */
	static void relier()
	{
		if (DossierService.getConnexion() != null && !DossierService.getConnexion().estOuvert())
		{
			DossierService.testerLien();
		}
	}

	/** Quitte les dossiers comme la tuile Quitter (leurs minuteries s'arrêtent), puis ferme tout. */
	static void fermerTout() throws Exception
	{
		for (Window w : Window.getWindows())
		{
			if (w instanceof FrameDossier && w.isShowing())
			{
				appeler(w, "exitApplication");
			}
		}
		for (Window w : Window.getWindows())
		{
			w.dispose();
		}
		reponse = d -> "OK";
	}

	/** Passe des ordres SQL à la base du serveur de remplacement (même JVM). */
	static void sql(String... ordres) throws Exception
	{
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:h2:mem:serveur"); java.sql.Statement s = c.createStatement())
		{
			for (String o : ordres)
			{
				s.execute(o);
			}
		}
	}

	/** La première colonne de chaque ligne de la requête, dans la base du serveur de remplacement. */
	static List<String> lignes(String requete, Object... valeurs) throws Exception
	{
		List<String> l = new ArrayList<>();
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:h2:mem:serveur"); java.sql.PreparedStatement p = c.prepareStatement(requete))
		{
			for (int i = 0; i < valeurs.length; i++)
			{
				p.setObject(i + 1, valeurs[i]);
			}
			java.sql.ResultSet r = p.executeQuery();
			while (r.next())
			{
				l.add(r.getString(1));
			}
		}
		return l;
	}
}
