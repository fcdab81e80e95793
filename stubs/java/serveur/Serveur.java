/*
 * Serveur de remplacement (stand-in) du serveur d'inscription, pour les essais et le développement;
 * ce n'est pas le serveur réel. Il écoute sur 127.0.0.1, parle le protocole de
 * app.socket.ConnexionServeur au travers d'EncryptedObjectSocket (un fil par connexion) et répond
 * à chaque requête par le SQL du catalogue (stubs/sql/serveur/requetes.sql) sur une base H2 en
 * mémoire (jdbc:h2:mem:serveur) bâtie au démarrage. Sa date se règle par -Dserveur.date=2026-08-20T10:00.
 */
package serveur;

import app.socket.ConnexionServeur;
import ets.reservation.Reservation;
import ets.zip.Compressor;
import ets.zip.ZipObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Random;
import java.util.Vector;

public final class Serveur implements Runnable
{
  private static final String SEPARATEUR = ";";
  private static ServerSocket ecoute = null;
  private static Connection base = null;
  private static PreparedStatement catalogue = null;
  // date du serveur moins l'heure locale
  private static long decalage = 0L;

  private final Socket socket;
  private final Random hasard = new Random(7378697629483820644L);
  private final Compressor compresseur = new Compressor();
  private ObjectOutputStream sortie = null;
  private ObjectInputStream entree = null;

  private Serveur(Socket socket)
  {
    this.socket = socket;
  }

  public static void main(String[] args) throws Exception
  {
    start(ConnexionServeur.PORT);
  }

  public static synchronized void start(int port) throws Exception
  {
    LocalDateTime date = LocalDateTime.parse(System.getProperty("serveur.date", "2026-08-20T10:00"));
    decalage = date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis();
    base = DriverManager.getConnection("jdbc:h2:mem:serveur");
    for (String script : new String[] {"schema", "requetes", "donnees"})
      base.createStatement().execute("RUNSCRIPT FROM 'classpath:/serveur/" + script + ".sql' CHARSET 'UTF-8'");
    catalogue = base.prepareStatement("SELECT texte, brut FROM requete WHERE tag = ?");
    ecoute = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    new Thread(Serveur::ecouter, "serveur").start();
    System.out.println("Serveur de remplacement sur 127.0.0.1:" + port + ", date " + date);
  }

  public static synchronized void stop() throws Exception
  {
    ecoute.close();
    base.createStatement().execute("SHUTDOWN");
  }

  /** L'heure du serveur, aussi pour le SQL (MAINTENANT()). */
  public static Timestamp maintenant()
  {
    return new Timestamp(System.currentTimeMillis() + decalage);
  }

  private static void ecouter()
  {
    try
    {
      for (ServerSocket e = ecoute; ; )
      {
        Thread fil = new Thread(new Serveur(e.accept()), "client");
        fil.setDaemon(true);
        fil.start();
      }
    }
    catch (IOException e) {} // stop()
  }

  public void run()
  {
    try
    {
      socket.setTcpNoDelay(true);
      // l'en-tête d'abord: le client l'attend avant d'écrire
      sortie = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream(), 2048));
      sortie.flush();
      entree = new ObjectInputStream(new BufferedInputStream(socket.getInputStream(), 2048));
      for (String commande; !(commande = lire()).equals("FIN"); )
      {
        try
        {
          repondre(commande);
        }
        catch (SQLException e)
        {
          ecrire("ERR " + e.getMessage());
        }
      }
    }
    catch (EOFException e) {} // le client est parti
    catch (Exception e)
    {
      System.out.println("serveur: " + e);
    }
    try
    {
      socket.close();
    }
    catch (IOException e) {}
  }

  private void repondre(String commande) throws Exception
  {
    Vector<String> lignes;
    switch (commande)
    {
      case "BONJOUR": // version, dernière session
        lire();
        lire();
        ecrire("OK", SEPARATEUR, String.valueOf(maintenant().getTime()), socket.getInetAddress().getHostAddress());
        break;
      case "SESSION":
        String tag = lire();
        ecrire(tag.startsWith("PelsaTo") ? "OK session " + tag : "ERR application inconnue");
        break;
      case "AUTH":
        lignes = executer("AUTH", lire(), lire());
        String[] u = lignes.isEmpty() ? null : lignes.get(0).split(SEPARATEUR);
        if (u == null) ecrire("ERR -1", "Code d'usager inconnu");
        else if (u[2].equals("0")) ecrire("ERR -2", "Mot de passe invalide");
        else ecrire("OK " + u[0], u[1]);
        break;
      case "REQ":
        tag = lire();
        Object[] p = new Object[Integer.parseInt(lire())];
        for (int i = 0; i < p.length; i++) p[i] = parametre(lire());
        lignes = executer(tag, p);
        ecrire("OK " + lignes.size());
        envoyer(lignes);
        break;
      case "VERIF": // lignes du journal, ou un code de programme
        String texte = lire();
        if (texte.indexOf('\n') >= 0 || texte.indexOf('\t') >= 0)
        {
          for (String ligne : texte.split("\n"))
            if (!ligne.isBlank()) executer("JOURNAL", ligne);
          ecrire("OK 1");
        }
        else ecrire("OK " + executer("PROGRAMME", texte.trim()).get(0).split(SEPARATEUR)[0]);
        break;
      case "VALEUR":
        lignes = executer("VALEUR", lire());
        ecrire("OK", lignes.isEmpty() ? "Session inconnue" : lignes.get(0));
        break;
      case "RESERVER":
      case "ANNULER":
        String cible = lire();
        Reservation r = new Reservation(lire());
        boolean droit = commande.equals("RESERVER") && lire().equals("1");
        if (r.comment == null)
        {
          Object[] cle = {cible, r.id, r.sigle, Integer.valueOf(r.group), droit};
          executer(commande, cle);
          lignes = executer("GROUPE", cle);
          if (lignes.isEmpty()) r.comment = "Groupe inconnu: " + r.sigle + "-" + r.group;
          else
          {
            String[] g = lignes.get(0).split(SEPARATEUR);
            r.capacity = Integer.parseInt(g[0]);
            r.enrolled = Integer.parseInt(g[1]);
            r.reserved = Integer.parseInt(g[2]);
            r.overflows = r.enrolled + r.reserved > r.capacity;
            if (commande.equals("RESERVER") && g[3].equals("0")) r.comment = "Groupe complet";
          }
        }
        ecrire("OK", r.toLine());
        break;
      default:
        ecrire("ERR commande inconnue " + commande);
    }
  }

  /** "S..." texte ("(a,b)" donne un tableau), "I..." entier, "N" null. */
  private static Object parametre(String p)
  {
    if (p.startsWith("I")) return Integer.valueOf(p.substring(1));
    if (p.startsWith("N")) return null;
    p = p.substring(1);
    return p.startsWith("(") && p.endsWith(")") ? p.substring(1, p.length() - 1).split(",") : p;
  }

  /**
   * Le SQL du tag, avec ses paramètres; chaque champ suivi du séparateur, un champ vide valant une
   * espace. Une écriture ne rend aucune ligne.
   */
  private static synchronized Vector<String> executer(String tag, Object... p) throws SQLException
  {
    catalogue.setString(1, tag);
    ResultSet r = catalogue.executeQuery();
    if (!r.next()) throw new SQLException("requête inconnue " + tag);
    boolean brut = r.getBoolean(2);
    Vector<String> lignes = new Vector<>();
    try (PreparedStatement ps = base.prepareStatement(r.getString(1)))
    {
      for (int i = 0; i < Math.min(p.length, ps.getParameterMetaData().getParameterCount()); i++)
        ps.setObject(i + 1, p[i]);
      if (ps.execute())
      {
        r = ps.getResultSet();
        int n = r.getMetaData().getColumnCount();
        while (r.next())
        {
          StringBuilder ligne = new StringBuilder();
          for (int i = 1; i <= (brut ? 1 : n); i++)
          {
            String v = r.getString(i);
            ligne.append(brut ? v : (v == null || v.isBlank() ? " " : v) + SEPARATEUR);
          }
          lignes.add(ligne.toString());
        }
      }
    }
    return lignes;
  }

  private String brouiller(String s)
  {
    char[] c = s.toCharArray();
    for (int i = 0; i < c.length; i++) c[i] = (char) ((short) c[i] ^ (short) (hasard.nextInt() % 255));
    return new String(c);
  }

  private String lire() throws Exception
  {
    Object o = entree.readObject();
    return brouiller(o instanceof ZipObject ? (String) compresseur.decompress((ZipObject) o) : (String) o);
  }

  private void ecrire(String... textes) throws IOException
  {
    for (String s : textes) sortie.writeObject(brouiller(s));
    sortie.flush();
  }

  /** Les lignes telles quelles si elles sont courtes, sinon comprimées puis brouillées octet par octet. */
  private void envoyer(Vector<String> lignes) throws IOException
  {
    ByteArrayOutputStream octets = new ByteArrayOutputStream();
    ObjectOutputStream objet = new ObjectOutputStream(octets);
    objet.writeObject(lignes);
    objet.close();
    sortie.reset();
    if (octets.size() < 2048) sortie.writeObject(lignes);
    else
    {
      byte[] z = compresseur.compress(octets.toByteArray());
      for (int i = 0; i < z.length; i++) z[i] ^= (byte) (hasard.nextInt() % 255);
      ZipObject zip = new ZipObject();
      zip.setData(z, octets.size());
      sortie.writeObject(zip);
    }
    sortie.flush();
  }
}
