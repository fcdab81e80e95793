package app.socket;

/*
 * Protocole avec le serveur. Chaque message est une chaîne (EncryptedObjectSocket.writeString /
 * readString), sauf les lignes d'une réponse REQ, lues avec readData(): un java.util.Vector de
 * String (tel quel s'il est petit, sinon en ZipObject: sérialisé, comprimé, octets brouillés).
 * Toute réponse commence par une ligne d'état "OK ..." ou "ERR ...".
 *
 *  Méthode                       Le client envoie                      Le serveur répond
 *  ----------------------------  ------------------------------------  ------------------------------
 *  constructeur                  "BONJOUR", "1", dernier tag ("")      "OK", séparateur (";"), heure
 *                                                                      du serveur (ms), adresse du
 *                                                                      client
 *  demarrerSession(tag)          "SESSION", tag                        "OK session <tag>" | "ERR ..."
 *  requete(code, mdp)            "AUTH", code, mdp                     "OK <bits>", code usager |
 *                                                                      "ERR <entier négatif>", texte
 *  requeteVecteur(tag, p, v)     "REQ", tag, "1", p  ("" : "REQ",      "OK <lignes>" puis le Vector |
 *                                tag, "0")                             "ERR <texte>" (sans données)
 *  requeteParametree(tag, o, v)  "REQ", tag, n, puis chaque paramètre  idem
 *                                "S"+chaîne, "I"+entier, "N" (null)
 *  verifierCodeAcces(s)          "VERIF", s                            "OK 1" | "OK 0"
 *  getValeur(s)                  "VALEUR", s                           "OK", valeur | "ERR ..."
 *  submitReservation(c, r, d)    "RESERVER", c, r.toLine(), "1"|"0"    "OK", ligne de 14 champs |
 *  submitReservation(c, r)       "ANNULER", c, r.toLine()              "ERR texte"
 *  fermer()                      "FIN"                                 (rien, fermeture)
 *
 * Une exception au milieu d'un échange met l'état à "ERR communication: ...", ferme le socket
 * (le brouillage ne serait plus en phase) et estOuvert() devient faux.
 */

import ets.reservation.Reservation;
import ets.socket.securite.ClefSecurite;

import java.awt.Label;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class ConnexionServeur
{
  public static final int PORT = 7070;

  /**
   * Tag de la dernière session acceptée, renvoyé à chaque nouvelle connexion.
   */
  private static String dernierTag = "";
  private static ConnexionServeur courante = null;
  private static int dernierCode = 0;
  private static String dernierTexte = "";

  private EncryptedObjectSocket socket = null;
  private boolean ouvert = false;
  private String statut = "";
  private String separateur = ";";
  private long decalage = 0;
  private String message = "";
  private String codeUtilisateur = "";
  private Thread attente = null;

  /**
   * Ne lève rien: un échec se lit dans getStatut() ("ERR...") et estOuvert(). La clef du poste
   * n'est pas utilisée: le protocole actuel ne la transmet pas.
   */
  public ConnexionServeur(String serveur, ClefSecurite cle)
  {
    courante = this;
    try
    {
      socket = new EncryptedObjectSocket(serveur, PORT);
      ouvert = true;
      if (echanger("BONJOUR", "1", dernierTag))
      {
        separateur = socket.readString();
        decalage = Long.parseLong(socket.readString()) - System.currentTimeMillis();
        message = socket.readString();
      }
      else
      {
        fermerSocket();
      }
    }
    catch (Exception e)
    {
      rompre(e);
    }
  }

  /**
   * Envoie les chaînes puis lit la ligne d'état; vrai si elle commence par "OK".
   */
  private boolean echanger(String... chaines) throws Exception
  {
    if (!ouvert)
    {
      throw new IOException("connexion fermée");
    }
    for (String s : chaines)
    {
      socket.writeString(s);
    }
    statut = socket.readString();
    return statut.startsWith("OK");
  }

  private void rompre(Exception e)
  {
    statut = "ERR communication: " + e;
    fermerSocket();
  }

  private void fermerSocket()
  {
    ouvert = false;
    if (socket != null)
    {
      socket.close();
    }
  }

  public synchronized void demarrerSession(String tag)
  {
    try
    {
      if (echanger("SESSION", tag))
      {
        dernierTag = tag;
      }
    }
    catch (Exception e)
    {
      rompre(e);
    }
  }

  /**
   * Authentification: les bits du rôle (>= 0), ou un état d'erreur négatif.
   */
  public synchronized int requete(String code, String motDePasse)
  {
    try
    {
      boolean ok = echanger("AUTH", code, motDePasse);
      String texte = socket.readString();
      codeUtilisateur = ok ? texte : code;
      dernierTexte = ok ? "" : texte;
      dernierCode = Integer.parseInt(statut.substring(statut.indexOf(' ') + 1).trim());
    }
    catch (Exception e)
    {
      rompre(e);
      codeUtilisateur = code;
      dernierCode = -1;
      dernierTexte = getMessageErreur();
    }
    return dernierCode;
  }

  public synchronized int requeteVecteur(String tag, String parametre, Vector lignes)
  {
    return executer(tag, parametre.length() == 0 ? new String[0] : new String[] {parametre}, lignes);
  }

  public synchronized int requeteParametree(String tag, Object[] params, Vector lignes)
  {
    String[] types = new String[params.length];
    for (int i = 0; i < params.length; i++)
    {
      types[i] = (params[i] == null) ? "N" : ((params[i] instanceof Integer) ? "I" : "S") + params[i];
    }
    return executer(tag, types, lignes);
  }

  /**
   * Ajoute les lignes reçues à celles de l'appelant; leur nombre, ou -1 en cas d'erreur.
   */
  private int executer(String tag, String[] params, Vector lignes)
  {
    String[] requete = new String[params.length + 3];
    requete[0] = "REQ";
    requete[1] = tag;
    requete[2] = String.valueOf(params.length);
    System.arraycopy(params, 0, requete, 3, params.length);
    try
    {
      if (!echanger(requete))
      {
        return -1;
      }
      Vector recues = (Vector) socket.readData();
      lignes.addAll(recues);
      return recues.size();
    }
    catch (Exception e)
    {
      rompre(e);
      return -1;
    }
  }

  public synchronized boolean verifierCodeAcces(String valeur)
  {
    try
    {
      return echanger("VERIF", valeur) && statut.substring(2).trim().equals("1");
    }
    catch (Exception e)
    {
      rompre(e);
      return false;
    }
  }

  public synchronized String getValeur(String cle)
  {
    try
    {
      return echanger("VALEUR", cle) ? socket.readString() : "";
    }
    catch (Exception e)
    {
      rompre(e);
      return "";
    }
  }

  /**
   * Réserve une place pour cible; droit permet de dépasser la priorité.
   */
  public synchronized void submitReservation(String cible, Reservation r, boolean droit)
  {
    reserver(r, "RESERVER", cible, r.toLine(), droit ? "1" : "0");
  }

  /**
   * Annule la réservation de cible.
   */
  public synchronized void submitReservation(String cible, Reservation r)
  {
    reserver(r, "ANNULER", cible, r.toLine());
  }

  /**
   * Le serveur renvoie la réservation à jour; un refus ou une erreur va dans r.comment.
   */
  private void reserver(Reservation r, String... requete)
  {
    try
    {
      if (echanger(requete))
      {
        r.copyFrom(new Reservation(socket.readString()));
        return;
      }
    }
    catch (Exception e)
    {
      rompre(e);
    }
    r.comment = getMessageErreur();
  }

  public synchronized void fermer()
  {
    try
    {
      if (ouvert)
      {
        socket.writeString("FIN");
      }
    }
    catch (Exception e)
    {
    }
    fermerSocket();
  }

  public String getStatut()
  {
    return statut;
  }

  /**
   * L'état sans son préfixe "ERR", ou "" s'il n'y a pas d'erreur.
   */
  public String getMessageErreur()
  {
    return statut.startsWith("ERR") ? statut.substring(3).trim() : "";
  }

  public boolean estOuvert()
  {
    return ouvert;
  }

  public String getSeparateur()
  {
    return separateur;
  }

  /**
   * L'heure du serveur, d'après l'écart mesuré à la connexion.
   */
  public Date getDate()
  {
    return new Date(System.currentTimeMillis() + decalage);
  }

  /**
   * L'adresse du client telle que le serveur la voit.
   */
  public String getMessage()
  {
    return message;
  }

  public String getCodeUtilisateur()
  {
    return codeUtilisateur;
  }

  /**
   * Fait défiler des points dans l'étiquette toutes les periode ms pendant une suite de requêtes.
   * null arrête l'animation et efface son texte; elle s'arrête aussi d'elle-même si quelqu'un
   * d'autre écrit dans l'étiquette.
   */
  public void afficherAttente(final Label etiquette, final int periode)
  {
    if (attente != null)
    {
      attente.interrupt();
    }
    attente = null;
    if (etiquette == null)
    {
      return;
    }
    attente = new Thread("attente")
    {
      public void run()
      {
        String texte = etiquette.getText();
        try
        {
          for (int i = 0; texte.equals(etiquette.getText()); i = (i + 1) % 20)
          {
            etiquette.setText(texte = "Veuillez patienter " + "....................".substring(0, i));
            Thread.sleep(periode);
          }
        }
        catch (InterruptedException e)
        {
          if (texte.equals(etiquette.getText()))
          {
            etiquette.setText("");
          }
        }
      }
    };
    attente.setDaemon(true);
    attente.start();
  }

  public static String formatNumber(int n, int largeur)
  {
    return String.format("%0" + largeur + "d", n);
  }

  public static String padNumber(int n, int largeur)
  {
    return formatNumber(n, largeur);
  }

  public static String formatDate(Date date)
  {
    return (date == null) ? "" : new SimpleDateFormat("yyyy-MM-dd 'à' HH:mm:ss").format(date);
  }

  public static String formatTimestamp(Date date)
  {
    return (date == null) ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * Texte d'un état d'authentification: celui du serveur pour le dernier refus, sinon un texte
   * générique (0: aucun rôle reconnu).
   */
  public static String messageStatut(int code)
  {
    if (code == dernierCode && dernierTexte.length() != 0)
    {
      return dernierTexte;
    }
    return (code == 0) ? "Accès refusé: aucun rôle pour ce code." : "Accès refusé (erreur " + code + ").";
  }

  /**
   * État de la dernière connexion, pour les messages à l'usager.
   */
  public static String getStatusMessage()
  {
    if (courante == null)
    {
      return "Aucune connexion au serveur.";
    }
    return courante.ouvert ? "Lien avec le serveur actif." : "Lien avec le serveur fermé: " + courante.getMessageErreur();
  }
}
