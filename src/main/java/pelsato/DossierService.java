/*
 * Acts as the static gateway between the registration client and its server, and as the loader of
 * the program definitions. Every server request is a numbered tag sent through the single shared
 * ConnexionServeur, either with one text parameter prefixed by "S" (executerRequete) or with an
 * Object array (executerRequeteParams). The rows come back as separator-delimited Strings in a
 * Vector that callers then read through getResultats, so each caller must read its rows before
 * issuing the next request. chargerDossierComplet chains about twenty such requests into a
 * Cheminement and returns null at the first step that fails, while chargerCheminements parses the
 * resource file Cheminements.txt line by line into the fixed programmes array of DiagnosticForm.
 * Call setSession before connecterServeur so the session tag exists, and connect before any
 * request, because most methods dereference connexion directly.
 */
package pelsato;

import app.socket.ConnexionServeur;
import ets.socket.securite.ClefSecurite;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.CharConversionException;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.ObjectStreamException;
import java.io.SyncFailedException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

final class DossierService
{
  /**
   * Shared connection used by every request. It is null until connecter runs and is set back to
   * null by testerLien when the link is found closed.
   */
  private static ConnexionServeur connexion = null;
  /**
   * Appears only in the console messages printed when a request fails.
   */
  private static String dossierTag = null;
  /**
   * Tag handed to demarrerSession right after a fresh connection. It stays null if setSession was
   * never called.
   */
  private static String pelsatoTag = null;
  /**
   * The Vector passed to the most recent request, and what getResultats returns. Each new request
   * replaces it.
   */
  private static Vector derniersResultats = null;
  /**
   * Fields of the first row of request 008, handed to the Cheminement constructor. It is emptied
   * at the start of every chargerDossierComplet call.
   */
  private static Vector cacheCodes = new Vector();

  /**
   * Row count of the last request, or -1 when it failed. getDureeRequete reports it together with
   * dureeRequete.
   */
  private static int dernierNbLignes = 0;
  /**
   * Set by connecterServeur and cleared by testerLien when it drops a closed link.
   */
  private static boolean connecte = false;
  /**
   * Set true only after the prolongation, thesis and derogation steps of chargerDossierComplet
   * succeed. signalerErreur clears it, and that triggers the "database not available" dialog.
   */
  private static boolean resumeDisponible = false;
  /**
   * Last code given to connecterServeur. testerLien reconnects with it, and executerRequete prints
   * it in its error messages.
   */
  private static String matricule = null;
  
  /**  Session dont le choix de cours n'a pu être confirmé lors du précédent accès
   */
  public static String coursConfirmeAjoute = null;
  
  /**  Cours ajoutés dans le précédent accès par ailleurs incomplet
   */
  public static String coursAjoutes = null;
  
  /**  Cours retirés dans le précédent accès par ailleurs incomplet
   */
  public static String coursRetires = null;
  
  /**  Anomalie rencontrée lors de l'inscription au stage
   */
  public static boolean erreurStage = false;
  
  /**
   * The index of a code in this array is the type number stored with a course line. ajouterCours
   * accepts indices 1, 2, 4, 5 and 6, and ajouterMicroprogramme accepts only 4. Index 3 holds "",
   * so an empty type field maps to 3 and is rejected.
   */
  private static String codesProfil[] =
  {"INCON","PROFI","CONCE",""      ,"STAGE"  ,"TRONC"  ,"CHOIX" };
  
  /**
   * Result of the last verifierStage call: true when request 048 returned at least one row.
   */
  public static boolean stageActif = false;
  
  /**
   * Key built by connecter. It is assigned only after its initialisation succeeded.
   */
  public static ClefSecurite securite = null;
  /**
   * Wall-clock milliseconds of the last request, including any reconnect done inside it.
   */
  private static long dureeRequete;
  /**
   * Number of used slots in programmes. The next form is always stored at
   * programmes[nbProgrammes]; the array holds 300 entries.
   */
  public static int nbProgrammes = 0;
  /**
   * Count of entries visible to aProgramme. chargerCheminements sets it after a complete parse,
   * and cloner sets it after each 9999 clone.
   */
  private static int nbProgrammesCharges = 0;
  /**
   * Slots can become null when chargerDossierComplet clears codes 9999 or negative, so the loops
   * over this array skip nulls.
   */
  private static DiagnosticForm[] programmes = new DiagnosticForm[300];
  /**
   * Summary or error text of the last chargerCheminements call.
   */
  static String messageChargement = "";
  /**
   * One past the index of the last form made by a .PROGRAMME line. Clones do not advance it, so
   * .CLONE lines always copy that declared form and never an earlier clone.
   */
  private static int indexDernier = -1;
  /**
   * Indicator read by verifierMotDePasse from the first row of request 500.
   */
  public static String indicateurInscription = "";
  /**
   * Date stored by getSoldeTexte when request 060 returns status 2.
   */
  public static Date dateSolde = null;

  /**
   * Session code "X" gives the tags "DossEtudX" and "PelsaToX". pelsatoTag is null until this
   * runs, and connecterServeur starts the server session with it.
   */
  public static void setSession( String dossierSession)
  {
    dossierTag = "DossEtud" + dossierSession;
    String ponderation = "Gippe" + dossierSession;
    pelsatoTag = "PelsaTo" + dossierSession;
  }
  
  /**
   * Vrai pour le premier cycle (baccalauréat, certificat).
   */
  static boolean isFirstCycle( int cycle )
  {
    return cycle == 1;
  }

  /**
   * Ouvre la connexion avec le serveur.
   *
   * @param  codeSession
   * @return   true si connexion établie
   */
  private static boolean connecter( String codeSession )
  {
    ClefSecurite cle  = new ClefSecurite();

    try{
      // The key takes four fixed values. Any exception aborts the connection with a message and
      // leaves securite as it was.
      cle.initialiser( 967687137L, 652059871L, 585765643L, 1250586253L);
    } catch  (Exception e){
        acces.instance.ajouterMessage( "Environnement de sécurité incomplet:" + e.toString() );
        return false;
    }
    
    securite = cle;

    // The connection gets the session code and the key. From here on its status string is the only
    // failure signal, and a status starting with "ERR" means failure.
    connexion = new ConnexionServeur(codeSession, cle);
    
    String statutConnexion;
    // An "ERR" status is shown to the user through acces.instance. A connection that exists but is
    // not open makes the method return false without any message.
    if ((statutConnexion = connexion.getStatut()).startsWith("ERR"))
    {
      acces.instance.ajouterMessage("Connexion impossible=" + statutConnexion);
      return false;
    }

    if ( !connexion.estOuvert ()) return false;

    if (connexion == null) return false;
    if (!connexion.getStatut().startsWith( "ERR"))
    {
        return true;
    }
    return false;
  }

  /**
   * Retourne vrai si le lien a été établi
   *
   * @param  codeSession
   * @return
   */
  public static boolean connecterServeur( String codeSession )
  {
    // The code is stored even when already connected, so a later testerLien reconnects with the
    // latest code.
    matricule = codeSession;
    if (connecte)
    {
      return true;
    }
    // connecte is set true before connecting. When an open connexion object already exists, connecter
    // is not called and true is returned.
    connecte = true;

    // A new connection is made only when none exists or the existing one is closed.
    // demarrerSession runs only after a fresh successful connecter; an already open connection is
    // reused as it is.
    if (connexion == null || !connexion.estOuvert())
    {
      connecte = connecter( codeSession );
      if (connecte)
      {
        connexion.demarrerSession( pelsatoTag );
        System.out.println( "Lien avec le serveur établi." );
      }
      else
      {
        // connecter can fail before creating the connection object, when the key does not
        // initialise. In that case only the generic message is printed.
        if (connexion != null)
        {
            System.out.println(connexion.getStatut());
        }
        else
        {
            System.out.println("Services PelsaTo; incapable d'établir la communication.");
        }
      }
    }
    return connecte;
  }

  public static ConnexionServeur getConnexion()
  {
    return connexion;
  }

  public static Date getDateServeur()
  {
    // This getter and the two around it dereference connexion, so they require an earlier
    // successful connection.
    return connexion.getDate();
  }

  public static String getMessageServeur()
  {
    return connexion.getMessage();
  }

  /**
   * Vérifier le code saisi au lancement de PelsaTo
   *
   * @param verifier code à vérifier
   * @return true si le code est accepté
   */
  public static boolean verifierValeur( String verifier)
  {
     return  connexion.verifierCodeAcces( verifier );
     
  }

  /**
   * Journal de connexion: l'usager ouvre le dossier cp pour la session donnée. La ligne a la
   * forme de celles du journal d'activité (Journal).
   */
  public static void journaliserConnexion( String cp, int session )
  {
    // Builds one tab-separated line ending in a newline: session label, cp, "0", "LOGIN", the
    // server timestamp, the user code, and the server message followed by " JWS". The line is sent
    // through verifierCodeAcces and the boolean result is ignored.
    verifierValeur( new Semester( session ).getLabel( true ) + '\t' + cp + "\t0\tLOGIN\t"
                    + ConnexionServeur.formatTimestamp( getDateServeur() ) + '\t' + getCodeUsager()
                    + '\t' + getMessageServeur() + " JWS\n" );
  }

  public static int requeteUnique( String tag, String code )
  {
    return connexion.requete( tag, code);
  }

  public static String getCodeUsager()
  {
    // The user code is trimmed and upper-cased before it is returned.
    return connexion.getCodeUtilisateur().trim().toUpperCase();
  }

  /**
   *  On se connecte au serveur pour tester que le lien n'ait pas été perdu.
   */
  public static void testerLien()
  {
      // When the connection is missing or closed, an existing object is closed and dropped, and
      // connecte is cleared. Then, if an authentication exists, the method reconnects with
      // matricule through connecter rather than connecterServeur, so demarrerSession is not called
      // again and connecte stays false.
      System.out.println("teste le lien avec le serveur");
      if ( connexion == null || !connexion.estOuvert ())
      {
          if ( connexion != null)
          {
              if ( connexion != null)
              {
              // incapable d'atteindre le serveur; il faut se déconnecter
                  connexion.fermer();
              }
                connexion = null;
                connecte = false;
          }


            // With no authentication the method returns, leaving connexion null. An unrestricted
            // session is authenticated again with a new UserSession built from the stored code and
            // password.
            UserSession auth = acces.getAuthentification();
            if (auth == null) return;
            if ( connecter( matricule)){
                if (!auth.isRestricted()){
                    UserSession authentification =    new UserSession(auth.getCode(), auth.getPassword());
                    authentification.authenticate();
                }
            }
      }
    }


  public static String getDureeRequete()
  {
    // Gives, for example, "  12 en 35 msec." after a request that returned 12 rows in 35 ms.
    return "  " + dernierNbLignes + " en " + dureeRequete + " msec.";
  }

  protected static int executerRequete( String Tag, String parametre, Vector resultat)
  {
      // The vector is recorded before the call, so getResultats returns it even when the request
      // fails.
      derniersResultats = resultat;

    int n;
    long debut = System.currentTimeMillis();
    if (connexion == null) testerLien();
    // The connection returns -1 on failure. The tag and a message with dossierTag, the server
    // status, the tag and matricule are printed, and -1 is still stored in dernierNbLignes and
    // returned.
    if ( ( n = connexion.requeteVecteur( Tag, parametre, resultat)) == -1 )
    {
      System.out.println( Tag );
      String m = "Erreur SQL: " + dossierTag + "\n" +
              connexion.getStatut() + "\n" + Tag + "\n" + matricule;
      System.out.println( m );
    }
    dernierNbLignes = n;
    // The duration is measured from before the reconnect attempt, so it includes any time spent in
    // testerLien.
    dureeRequete = System.currentTimeMillis() - debut;
    return n;
  }

  /**
   *  Exécute une requête dont les paramètres sont fournis dans un tableau d'objets.
   *
   * @param  tag
   * @param  params
   * @param  resultat
   * @return n < 0 si anomalie; n = nb lignes sinon
   */
  protected static int executerRequeteParams( String tag, Object[] params, Vector resultat)
  {
    derniersResultats = resultat;
    long debut = System.currentTimeMillis();
    if (connexion == null) testerLien();
    // The parameters are sent as objects, for example Integer values for session numbers, instead
    // of one "S"-prefixed string. A failure is reported and recorded the same way as in
    // executerRequete.
    int n = connexion.requeteParametree( tag, params, resultat);
    if ( n  == -1 ) {
      System.out.println( tag );
      String m = "Erreur SQL: " + dossierTag + "\n" +
              connexion.getStatut();
      System.out.println( m );
    }
    dernierNbLignes = n;
    dureeRequete = System.currentTimeMillis() - debut;
    return n;
  }


  public static int isStageDisponible()
  {
      int n;
      // Returns -1 when request 037 fails, 1 when the first character of its first row is 'O', and
      // 0 otherwise. The code expects at least one non-empty row.
      if ((n = executerRequete("037","",
                                              new Vector()) ) ==-1)
      {
          System.out.println("n=-1 dans 037 ");
          return n;}
      char car = ((String) getResultats().elementAt(0)).charAt(0);
      if (car == 'O') return 1; else return 0;
  }


  public static synchronized Vector getResultats()
  {
      // Returns the very Vector the last request filled, so the next request through this class
      // replaces what this returns.
      return derniersResultats;
  }


  public static String getErreur()
  {
    return connexion.getStatut();
  }

  public static String getSeparateur()
  {
    return connexion.getSeparateur();
  }

  /**
   *  Charge l'en-tête, les préalables et les inscriptions de la période.
   *
   * @param periode période à remplir
   * @return -1 en cas d'erreur, 1 sinon
   */
  public static int chargerDossier( RegistrationPeriod periode )
  {
    String ns, s;

    // Four requests run in order: 001 header, 002 prerequisites, 003 sessions of the selected
    // session, then 004 entries. Any -1 stops the method and returns -1.
    if ( executerRequete( "001","",
                                          new Vector()) == -1 ) return -1;

    periode.readHeader( getResultats(), connexion.getSeparateur());

    if ( executerRequete("002", "",
                               new Vector()) == -1) return -1;

    periode.readPrealable( getResultats(), connexion.getSeparateur());

    if ( executerRequete("003", "S" + periode.getSelectedSession().getRawCode(),
                               new Vector()) == -1) return -1;
    Vector v = getResultats();
    Semester precedente = periode.getSelectedSession().previous();
    String rc = precedente.getRawCode();
    // The list starts with the previous session's raw code. Only the first field of up to three
    // rows of 003 is appended, and non-numeric fields are skipped. For example, code R and rows
    // starting with 41, 42, 43 and 44 give "(R,41,42,43,".
    ns = "(" + rc + ",";
    // au plus les trois premières sessions retournées
    for ( int i = 0; i <= 2 && i <= v.size() - 1; i++) {
        StringTokenizer st = new StringTokenizer((String) v.elementAt( i), connexion.getSeparateur());
        s = st.nextToken().trim();
        try {
            ns += Integer.parseInt(s) + ",";
        }
        catch (java.lang.NumberFormatException e) {} // ignorer

    }
    // Removes the trailing comma: "(R,41,42,43," becomes "(R,41,42,43)". With no rows the list is
    // just "(R)".
    ns = ns.substring(0, ns.length() - 1) + ")";

    if ( executerRequete("004", "S" + ns, new Vector()) == -1) {
        return -1;
    }

    periode.readEntries( getResultats(), connexion.getSeparateur());

    return 1;
  }

  /**
   *
   * @param periode       objet période qui va être modifié
   * @param  filter       code utilisé pour les requêtes 042 et 005
   * @return -1 en cas d'erreur, 1 sinon
   */
    public static int chargerProfil(RegistrationPeriod periode, String filter)
    {
        Semester selected = periode.getBaseSession();
        String session = selected.getRawCode();
        // Request 042 receives the filter and the base session's raw code.
        int ret = executerRequeteParams("042", new Object[]
                            {filter, session}, new Vector());
        if (ret == -1) return -1;

        int anneeBase = 0;
        Vector v = getResultats();
        // The first field of the first row becomes the base year. It is 0 when there is no row or
        // the field is not numeric.
        if (  v.size() != 0 )
        {
            StringTokenizer st = new StringTokenizer( (String) v.elementAt( 0 ),
                         connexion.getSeparateur());
            String s = st.nextToken( connexion.getSeparateur());

            anneeBase = Theme.parseIntOr( s, 0);
        }
        // Request 005 gets only the filter. readSessions receives the base year found above.
        ret = executerRequete("005", "S" + filter,
                new Vector());
        if (ret == -1) return -1;
        periode.readSessions( getResultats(), connexion.getSeparateur(), anneeBase);
        return 1;
  }

  /**
  * requête 007
  *
  * @param  matr
  * @return nombre de lignes retournées
  */
  public static int compterInscriptions( String matr)
  {
     // Returns the row count of request 007, or -1 on failure.
     return executerRequete("007", "S" + matr + "%",
             new Vector());
  }

  public static void verifierStage( String code, int num)
  {
      // The request status is not checked. stageActif simply reflects whether the returned vector
      // holds any row.
      executerRequeteParams("048",
                        new Object[]
                        {code, Integer.valueOf( num )}, new Vector() );
      Vector v = getResultats();
      if ( v.size() > 0) stageActif = true; else stageActif = false;
  }


  /**
    *     requête 011
    *
    * @param  tag
    * @return  la première ligne retournée, ou neuf champs vides
    */
  public static String getEspacement( String tag )
  {
    int n = 0;

    // On failure or zero rows, nine copies of a space plus the separator are returned, so callers
    // still find nine empty fields. With separator "#" the result is " # # # # # # # # #".
    if ( (n = executerRequete("011", "S" +  tag, new Vector() ) ) <= 0 )
    {
      String space = "";
      String s = " " + connexion.getSeparateur();
      int nb = 9;
      for (int i = 0; i < nb; i++)
      {
        space += s;
      }
      return space;
    }
    else
    {
      return (String) getResultats().elementAt( 0 );
    }
  }

  /**
    * requête 022
    *
    * @param  choix
    * @return
    */
  public static String getValeurChamp( String choix )
  {
      // Returns "" on failure or when there is no row.
      if ( executerRequete("022", "S" + choix, new Vector() ) <= 0 ) return "";
      if ( getResultats().size() == 0 ) return "";
      
      // Only the first field of the first row is kept. '~' becomes a newline and '|' an
      // apostrophe, so "a~b|c" gives the two lines "a" and "b'c".
      StringTokenizer st = new StringTokenizer((String) getResultats().elementAt(0), connexion.getSeparateur() );
      choix = st.nextToken();
      choix = choix.replace('~', '\n');
      choix = choix.replace('|', '\'');
      return choix;
      
  }

    /**
     *  la méthode valide l'accès utilisateur par la validation du mot de passe
     * @param newId
     * @param pass
     * @return 0 si ok
     */
    public static int validerAcces( String newId, String pass )
    {
        // Returns 1 only when request 024 fails. Any success, including zero rows, returns 0.
        if ( executerRequeteParams("024",
                                   new Object[]
                                   {newId, pass}, new Vector() ) < 0
             )
            return 1;
        return 0;
    }
  
    public static boolean estStageActif()
    {
        
        UserSession auth = acces.getAuthentification();
        
        int n;
        // Sends the stored authentication code and password, so an authentication must exist. The
        // answer is true only when at least one row came back and its first field is "1".
        if ( (n = executerRequeteParams("043",
                                   new Object[]
                                   {auth.getCode(), auth.getPassword()}, new Vector() ) ) > 0 )
        {
            StringTokenizer st = new StringTokenizer( (String) getResultats().elementAt( 0  ),
                                                        connexion.getSeparateur());
            String s = st.nextToken();
            return s.equalsIgnoreCase( "1" );
        }
        else
        {
            return false;
        }
    }
  
    public static int enregistrerChoix(String codper, String code3,
                                       String code2, String numSem, String nature, int periode)
    {
        // Returns 0 only when request 052 reports exactly zero rows. A failure or any row count
        // above zero gives -1.
        if (executerRequeteParams
            ("052", new Object[]
                   {
                    codper, code3,
                    code2, numSem, nature,
                    Integer.valueOf(periode)
                   }, new Vector()) != 0) return -1;
        return 0;
    }
  
  /**
   *  Charge le dossier complet de l'étudiant.
   *
   * @param msg zone où sont affichées les étapes du chargement
   * @param tag code de l'étudiant
   * @param periode à laquelle s'inscrire
   * @return le cheminement chargé, ou null en cas d'erreur
   */
  public static Cheminement chargerDossierComplet( TextArea msg, String tag, RegistrationPeriod periode )
  {
    msg.append( "\nChargement des renseignements personnels:" );
    Cheminement chem = null;
    // Request 008 runs only for a 12-character tag starting with an uppercase letter. Any other
    // tag builds the Cheminement from an empty code cache.
    if ( tag.length() == 12 && tag.charAt( 0 ) >= 'A' && tag.charAt( 0 ) <= 'Z' )
    {
        // If 008 fails, null is returned before any Cheminement exists.
        if ((executerRequete("008", "S" + tag,
                    new Vector()) == -1 )) {
            msg.append( "\nDossier introuvable" );
            return null;
        }
        String sep = connexion.getSeparateur();
        cacheCodes.removeAllElements();
        Vector resultats = getResultats();
        if ( resultats.size() != 0 )
        {
            // The tokenizer is created with the default whitespace delimiters, but each
            // nextToken(sep) switches them to the separator. The fields are therefore split on the
            // separator only.
            StringTokenizer st = new StringTokenizer(
                    (String) resultats.elementAt( 0 ));
            while ( st.hasMoreTokens() )
            {
                cacheCodes.addElement( st.nextToken( sep ));
            }
        }
    }
    else
    {
      cacheCodes.removeAllElements();
    }
    // Each apostrophe in the tag is doubled, so "AB'C" becomes "AB''C". A tag without apostrophes
    // is kept as it is, and an empty tag becomes "".
    String codeAvecApos = tag;
    if ( tag != null && codeAvecApos.length() != 0 )
    {
      // doubler les apostrophes
      if ( codeAvecApos.indexOf( "\'" ) < 0 )
      {
        codeAvecApos = tag;
      }
      else
             {
                 String tg = "";
                 for ( int i = 0; i < codeAvecApos.length(); i++ )
                 {
                     String ca = "";
                     ca += codeAvecApos.charAt( i );
                     if ( !ca.equalsIgnoreCase( "\'" ) )
                     {
                         tg += ca;
                     }
                     else
                     {
                         tg += "\'\'";
                     }
                 }
                 codeAvecApos = tg;
             }
        }
        else
        {
            codeAvecApos = "";
        }
    tag = codeAvecApos;
    // From here on, every request takes its parameter from the static Cheminement.getCodeCohorte()
    // and no longer from the tag.
    chem = new Cheminement( cacheCodes, tag );
    msg.append( getDureeRequete() );
    boolean ok;

    int n;
    // Request 048 receives the cohort code and the selected session's numeric value.
    // chargerCohorte decides whether this step succeeded.
    int codeSession = periode.getSelectedSession().getValue();
    if ((n = executerRequeteParams( "048",
                      new Object[] {Cheminement.getCodeCohorte(), Integer.valueOf(codeSession)},
                    new Vector())
        ) == -1) ok = false;
    else
    {
      Vector resultats = getResultats();
      connexion.getSeparateur();
      ok = chem.chargerCohorte( resultats );
    }
    if ( !ok )
    {
      msg.append( "\nProblème avec la cohorte" );
      return null;
    }
    // Request 009 loads the diagnostic tests. A failure, or a false result from
    // chargerDiagnostics, aborts with null.
    if ((n = executerRequete( "009", "S" + Cheminement.getCodeCohorte(),
                      new Vector() )
        ) == -1) ok = false;
    else ok = chem.chargerDiagnostics( getResultats(), connexion.getSeparateur() );

    if ( !ok )
    {
      msg.append( "\nTests diagnostiques introuvables" );
      return null;
    }

      msg.append( getDureeRequete() );
      msg.append( "\nChargement des programmes:" );

      // retirer les programmes 9999 et ceux dont le code est négatif
      for ( int i = programmes.length - 1; i < programmes.length && i >= 0; i-- )
      {
          // The array is walked from its last slot down to 0. A counter shrinks only when the
          // cleared slot is its last one. For example, with nbProgrammes 10 and codes 9999 at
          // indices 9 and 8, the count drops to 9 and then to 8; a cleared slot 5 just becomes
          // null. Negative codes come from trouverOuCreerProgramme given a non-numeric code.
          DiagnosticForm dF;
          if (( dF = (DiagnosticForm) Array.get( programmes, i )) != null )
          {
              if ( dF.getCode() == 9999 || dF.getCode() < 0 )
              {
                  Array.set( programmes,  i, null );
                  if ( i == nbProgrammes - 1 )
                     nbProgrammes--;
                  if ( dF.isCopied() && i == nbProgrammesCharges - 1 )
                     nbProgrammesCharges--;
              }
          }
      }

      msg.append( "\nChargement des délais:" );
      // Request 110 loads the deadlines. chargerDelais decides whether this step succeeded.
      if ((n = executerRequete( "110",
              "S" + Cheminement.getCodeCohorte(),
              new Vector() )
          ) == -1) ok = false;
      else
      {
          Vector resultats = getResultats();
          connexion.getSeparateur();
          ok = chem.chargerDelais( resultats );
      }

      if ( !ok )
      {
          msg.append( "\nProblème dans le chargement du délai" );
          return null;
      }
      // Request 010 loads the programs. Zero rows count as failure unless the path is a
      // simulation.
      if ((n = executerRequete( "010",
              "S" + Cheminement.getCodeCohorte(),
              new Vector() )
          ) == -1) ok = false;
      else if ( n == 0 && !chem.simulation ) ok = false;
      else ok = chem.chargerProgrammes( getResultats(), connexion.getSeparateur() );

      if ( !ok )
      {
          msg.append( "\nProgramme(s) introuvable(s)" );
          return null;
      }
      msg.append( getDureeRequete() );
      msg.append( "\nChargement des informations sur les programmes:" );

      msg.append( "\nChargement des cours:" );
      // Request 050 loads the courses, which the lookups by trouverIndice in later steps depend
      // on.
      if ((n = executerRequete( "050", "S" + Cheminement.getCodeCohorte(),
                        new Vector() )
            ) == -1) ok = false;
      else  ok = chem.chargerCours( getResultats(), connexion.getSeparateur() );
    if ( !ok )
    {
        msg.append( "\nProblème lors du chargement des cours" );
        return null;
    }
    msg.append( getDureeRequete() );

      msg.append( "\nChargement des cours PelsaTo:" );

      int resultExec = 0;
      msg.append( "\nChargement des équivalences:" );
      // resultExec is 0 only when request 012 itself fails. Rows that match no course are ignored
      // without failing.
      if ((n = executerRequete("012", "S" + Cheminement.getCodeCohorte(),
                               new Vector() ) ) == -1)
          resultExec = 0;
      else 
      {
          resultExec = 1;
          
          Vector res = getResultats();
          String sep = connexion.getSeparateur();

          // Each row needs at least eight separator fields, in this order: equivalence sequence,
          // course code, cohort type, level, date, sequence, copied course id and indicator. The
          // first and third fields are parsed as ints with a default of 0.
          for ( int i = 0; i <  res.size(); i++ )
          {
              StringTokenizer st = new StringTokenizer( (String) res.elementAt( i ), sep );
              String numSequenceCoursEquiv = st.nextToken(sep).trim();
              String codeCours = st.nextToken(sep);
              String typeCohorte = st.nextToken(sep).trim();
              String niveau = st.nextToken(sep).trim();
              String dateCours = st.nextToken(sep).trim();
              String numSequence = st.nextToken(sep).trim();
              String idCoursCopie = st.nextToken(sep).trim();
              String indicateur = st.nextToken(sep).trim();

              int test = Theme.parseIntOr(numSequenceCoursEquiv,0);
              int test1 = Theme.parseIntOr(typeCohorte,0);

              CoursInscrit cours = new CoursInscrit(test, test1, dateCours, numSequence, idCoursCopie, indicateur, niveau);

              // The equivalence is attached to the course found by the key of the new
              // CoursInscrit. The code read from the row is stored with it.
              int coursIdentifie = chem.trouverIndice(String.valueOf(cours.getCle()));

              if ( coursIdentifie >= 0  && coursIdentifie < chem.nombreCours())
              {
                  StudentRecord coursAAjouter = chem.getCours( coursIdentifie );
                  coursAAjouter.ajouterEquivalence( cours, codeCours );
              }

          }
          
          // Equivalences are updated only after every row has been attached, so each course sees
          // its complete set.
          for ( int i = 0; i < chem.nombreCours(); i++ )
              chem.getCours( i ).mettreAJourEquivalences();
      }

      if ( resultExec == 0 )
      {
          msg.append( "\nProblème lors de la consultation des équivalences" );
          return null;
      }

      msg.append( getDureeRequete() );

      msg.append( "\nChargement des sanctions:" );
      // Request 014 loads sanctions. Every course's rules are reset first, then the rows are
      // applied from last to first. Each row gives the code, start date, derogation and sanction
      // code.
      if (( n = executerRequete("014",
                            "S" +  Cheminement.getCodeCohorte(),
                             new Vector() ) ) == -1) resultExec = 0;
      else 
      {
          resultExec = 1;
          Vector res = getResultats();
          String sep = connexion.getSeparateur();
          int nbCours = chem.nombreCours();
          for ( int i=0; i < nbCours ; i++) 
                  chem.getCours(i).resetRules();
          
          for ( int i = res.size()-1; i >=0; i-- )
          {
              StringTokenizer st = new StringTokenizer( (String) res.elementAt( i ), sep );
              String sigle = st.nextToken();
              String dateDebut  = st.nextToken();
              String derog = st.nextToken();
              String code = st.nextToken();
              int dernierCours = chem.trouverIndice( sigle );
              if ( dernierCours >= 0  && dernierCours < chem.nombreCours())
              {
                  StudentRecord dernierST = chem.getCours( dernierCours );
                  
                  dernierST.ajouterSanction( sigle, dateDebut, derog, code  );
              }

          }
      }
      if ( resultExec == 0 )
      {
          msg.append( "\nProblème lors du chargement des sanctions" );
          return null;
      }
      msg.append( getDureeRequete() );

    msg.append( "\nChargement des remarques:" );
    // Request 115 runs for each part-time course whose period number is not 1, or is 1 with a
    // propaedeutic or temporary course. The first failure stops the loop and aborts. When no
    // course qualifies, resultExec keeps the value 1 from the sanctions step.
    for ( int i = 0; i < chem.nombreCours() ; i++)
    {
        int codeSessionDebutLopin;
        StudentRecord lopinNonCree;
        if (( lopinNonCree = chem.getCours( i )).getPendingDate() != null)
        {
            codeSessionDebutLopin = lopinNonCree.getPendingDate().getValue();
        }
        else codeSessionDebutLopin = lopinNonCree.getStartDate().getValue();
        if (lopinNonCree.isPartTime()
            &&
            ( lopinNonCree.getPeriodNumber() != 1 ||
              (lopinNonCree.getPeriodNumber() == 1 && (lopinNonCree.isPropedeutic()
                                                       || lopinNonCree.isTemporary()))))
        {
            n = executerRequeteParams("115", new Object[]
                            {Cheminement.getCodeCohorte(), lopinNonCree.getName()},
                             new Vector());
            // Only the third field of each row is used; it is added as a remark under the key "1".
            if (n == -1) { resultExec = 0; break;}
            resultExec = 1;
            Vector rr = getResultats();
            String sep = connexion.getSeparateur();
            String csto = lopinNonCree.getName();
            for (int k = 0; k < rr.size(); k++)
            {
                StringTokenizer st = new StringTokenizer( (String) rr.elementAt(k));
                String dateODate = st.nextToken(sep).trim();
                String dateOCode3 = st.nextToken(sep).trim();
                String rem = st.nextToken(sep).trim();

                // The remark goes to the course found again by the name used for its own request.
                int coursIdentifie = chem.trouverIndice( csto );

                if ( coursIdentifie >= 0  && coursIdentifie < chem.nombreCours())
                {
                    chem.getCours( coursIdentifie ).ajouterRemarque( "1", rem );
                }
            }
        }
    }

    if (resultExec == 0)
    {
        msg.append( "\nProblème lors du chargement des remarques" );
        return null;
    }
    msg.append( getDureeRequete() );

      resultExec = 0;
      // Request 041 sets a special code on each course named in its first field, using the
      // equivalence type from the second field.
      if ((n = executerRequete("041", "S" + Cheminement.getCodeCohorte(),
                               new Vector() ) ) == -1)
          resultExec = 0;
      else
      {
          resultExec = 1;
          Vector res = getResultats();
          String sep = connexion.getSeparateur();
          int xcours;
          for ( int i = 0; i <  res.size(); i++ )
          {
              StringTokenizer st = new StringTokenizer( (String) res.elementAt( i ), sep );
              String c = st.nextToken().trim();
              String typEquivalence = st.nextToken().trim();
              if ((xcours = chem.trouverIndice(c)) >= 0  && xcours < chem.nombreCours()) {
                  chem.getCours(xcours).setSpecialCode(typEquivalence);
              }


          }
      }
      if ( resultExec == 0 )
      {
          msg.append( "\nProblème lors du chargement des équivalences" );
          return null;
      }
      
      // Request 031 loads the receivables. chargerCreances decides whether this step succeeded.
      if ((n = executerRequete("031", "S" + Cheminement.getCodeCohorte(),
                             new Vector() ) ) == -1) ok = false;
      else {ok = chem.chargerCreances( getResultats(), connexion.getSeparateur() );
      }
      if ( !ok )
      {
        msg.append( "\nProblème lors du chargement des créances" );
        return null;
      }

      StationCatalog.populate();
      
      // Zero rows from request 053 are a success: chargerMicroprogrammes then does not run.
      if ( ( n = executerRequete( "053", "S" + Cheminement.getCodeCohorte(),
                            new Vector() ) ) == -1)
          ok = false;
      else
      {
          if ( n == 0 ) ok = true;
          else ok = chem.chargerMicroprogrammes( getResultats(), connexion.getSeparateur() );
      }

      if ( !ok )
      {
          msg.append( "\nProblème lors du chargement des Microprogrammes de l'étudiant" );
          return null;
      }

      // Prolongations, theses and derogations load only when the path has prolongations and is not
      // a simulation. This is the only place resumeDisponible becomes true, and the dialog about
      // the unavailable database is shown only inside this block.
      if ( chem.aProlongations() && !chem.simulation )
    {
        // Resetting to 0 before each of these steps matters, because a failed request sets only
        // ok. The resultExec check that follows is what catches the failure.
        resultExec = 0;

        msg.append( "\nChargement des prolongations:" );
        if ((n = executerRequete("017", "S" + Cheminement.getCodeCohorte(),
                                 new Vector() ) ) == -1) ok = false;
        else {
            resultExec = 1;
            Vector res = getResultats();
            String sep = connexion.getSeparateur();
            for ( int i = 0; i <  res.size(); i++ )
                {
                    StringTokenizer st = new StringTokenizer( (String) res.elementAt( i ), sep );
                    String cod = st.nextToken().trim();
                    String semP = st.nextToken().trim();
                    int c;
                    if ((c = chem.trouverIndice( cod )) >= 0  && c < chem.nombreCours())
                    {
                        StudentRecord cours = chem.getCours( c );
                        // The second field is the prolongation session, parsed as a Semester.
                        cours.setProlongation( new Semester( semP));
                    }
                }
            }
        if ( resultExec == 0 )
        {
            msg.append( "\nProblème lors du chargement des prolongations" );
            return null;
        }
        msg.append( getDureeRequete() );

        resultExec = 0;
        msg.append( "\nChargement des thèses:" );
        if ((n = executerRequete("019", "S" + Cheminement.getCodeCohorte(),
                                 new Vector() ) ) == -1) ok = false;
        else {
            resultExec = 1;
            Vector res = getResultats();
            String sep = connexion.getSeparateur();
            for ( int i = 0; i <  res.size(); i++ )
                {
                    StringTokenizer st = new StringTokenizer( (String) res.elementAt( i ), sep );
                    int c;
                    String cod = st.nextToken().trim();
                    if ((c = chem.trouverIndice( cod )) >= 0  && c < chem.nombreCours())
                    {
                        // After the course code is read, the rest of the tokenizer is handed over
                        // as it is, so ajouterThese reads the remaining fields of the row.
                        chem.getCours( c ).ajouterThese( st);
                    }
                }
            }
        if ( resultExec == 0 )
        {
            msg.append( "\nProblème lors du chargement des thèses" );
            return null;
        }
        msg.append( getDureeRequete() );

        msg.append( "\nChargement des dérogations:" );
        if ((n = executerRequete("018", "S" + Cheminement.getCodeCohorte(),
                                 new Vector() ) ) == -1) resultExec = 0;
        else {

            resultExec = 1;
            Vector res = getResultats();
            int niv;
            String sep = connexion.getSeparateur();
            for ( int i = 0; i <  res.size(); i++ )
                {
                    StringTokenizer st = new StringTokenizer( (String) res.elementAt( i ), sep );
                    int c;
                    String cod = st.nextToken().trim();
                    String derogationSession = st.nextToken().trim();
                    String nivS = st.nextToken().trim();
                    // The third field is the level. The first row whose level is not numeric ends
                    // the loop; rows already applied are kept and the step still succeeds.
                    if ((niv = Theme.parseIntOr(nivS, -1)) == -1 ) break;
                    if ((c = chem.trouverIndice( cod )) >= 0  && c < chem.nombreCours())
                    {
                        chem.getCours( c ).setDerogation( derogationSession, niv);
                    }
                }
            }
        if ( resultExec == 0 )
        {
            msg.append( "\nProblème lors du chargement des dérogations" );
            return null;
        }
        msg.append( getDureeRequete() );
        resumeDisponible = true;

    msg.append( "\nChargement de la fiche résumé - DEUXIÈME CYCLE:" );
      
    // For second-cycle paths, each course whose code is unlisted or DGA gets its research data.
    // The course code is first converted by formaterSigle. A failed request calls signalerErreur
    // and loading goes on.
    if ( chem.deuxiemeCycle )
    {

        for ( int i = 0; i < chem.nombreCours(); i++ )
        {
           String codeCohorte = Cheminement.getCodeCohorte();
           String code = formaterSigle( chem.getCodeAt( i ) );
           if ( chem.getCours( i ).isUnlistedCode()
                || chem.getCours( i ).isDgaCode() )
           {

                // The Vector sizes are only initial capacities; the requests may add more rows.
                final int maxElements = 10;

                Vector projectsFound = new Vector(maxElements);
                Vector supervisorsFound = new Vector(maxElements);
                Vector externalSupervisorsFound = new Vector(maxElements);
                Vector industrialPartnersFound = new Vector(maxElements);
                Vector departmentsFound = new Vector(1);
                Vector studentRecordsFound = new Vector(1);

                n = executerRequeteParams("101", new Object[]
                        {codeCohorte, code}, projectsFound );
                msg.append( "\n   Projet(s): " + n );
                if ( n == -1 ) signalerErreur( null );

                // Requests 102 to 104, 106 and 044 or 045 run only when at least one project came
                // back. They use the first field of the first project row, so any further projects
                // are not followed up.
                if ( projectsFound.size() != 0 )
                {
                    StringTokenizer sto = new StringTokenizer((String)projectsFound.elementAt(0), connexion.getSeparateur());
                    String projet = sto.nextToken().trim();
                    n = executerRequete("102", "S" + projet, supervisorsFound);
                    msg.append( "\n   Directeur, Co-Directeur...: " + n );
                    if ( n == -1 ) signalerErreur( null );

                    n = executerRequete("103", "S" + projet, externalSupervisorsFound );
                    msg.append( "\n   Directeur, Co-Directeur...externes: " + n );
                    if ( n == -1 ) signalerErreur( null );
                    
                    n = executerRequete("104", "S" + projet, industrialPartnersFound );
                    msg.append( "\n   Partenaires industriels: " + n );
                    if ( n == -1 ) signalerErreur( null );

                    n = executerRequeteParams("106", new Object[]
                           {codeCohorte, code}, departmentsFound );
                    msg.append( "\n   Département: " + n );
                    if ( n == -1 ) signalerErreur( null );


                    int codeProgramme;
                    // Programs accepted by estProgrammeSpecial use request 045 and the others use
                    // 044. For special programs, the course is then looked up by its numeric
                    // program code instead of the converted code.
                    if (estProgrammeSpecial(codeProgramme = chem.getCours(i).getCode()))
                    {
                        n = executerRequeteParams("045", new Object[]{ codeCohorte, code },
                        studentRecordsFound );
                    }
                    else
                    {
                        n = executerRequeteParams("044", new Object[]{ codeCohorte, code },
                        studentRecordsFound );
                    }
                    msg.append( "\n   Dossier étudiant: " + n );
                    if ( n == -1 ) signalerErreur( null );

                    if (estProgrammeSpecial(codeProgramme))
                        code = Integer.toString(codeProgramme);

                    String sep = connexion.getSeparateur();
                    String tagCode = code;
                    int cod;
                    // All six result vectors are stored together on the course found by that code.
                    // A code that matches no course drops them.
                    if ((cod = chem.trouverIndice( tagCode )) >= 0 && cod < chem.nombreCours())
                    {
                        StudentRecord courses = chem.getCours( cod );
                        courses.ajouterRecherche( projectsFound,
                                                supervisorsFound,
                                                externalSupervisorsFound,
                                                industrialPartnersFound,
                                                departmentsFound, studentRecordsFound, sep);
                    }
                }
           }
        }
    }

        msg.append( "\nChargement de la fiche résumé - TROISIÈME CYCLE:" );

      // resumeDisponible was set true just above, so it is false here only when at least one
      // research request failed during this call.
      if ( !resumeDisponible )
      {
        Message mgs;
        int px = 200;   int py = 100;
        (mgs = new Message( new FrameDossier(), "Base de données études avancées non disponible",
              "La base de données du Décanat des études supérieures et de", "la recherche n'est pas disponible pour le moment.  Désolé!",
                      "Si vous n'arrivez pas à vous inscrire, revenez un peu plus tard:", "l'entretien qui est fait sera alors probablement terminé."
            )).setLocation( px, py );
            mgs.setVisible( true );
      }

  }


    // At most one dialog is shown, in this order: internship error, then unconfirmed added or
    // removed courses, then an unconfirmed session choice. All these static fields are set outside
    // this method.
    if (erreurStage) {
        Message mm;
        (mm = new Message(new FrameDossier(),
                    "Attention", "",
                    "Une erreur s'est produite lors de l'inscription à votre stage.",
                    "Veuillez communiquer avec le service informatique à l'adresse",
                    "soutien@service.example ou au poste téléphonique 5555.")).setLocation(200, 100);
        mm.setVisible(true);
    } else if (coursAjoutes != null || coursRetires != null) {
            // Lines for empty lists become "". The warning that cancelling restores removed
            // courses appears only when coursRetires is set.
            Message mm;
            (mm = new MessageEtendu(new FrameDossier(), "ATTENTION",
                    "Veuillez confirmer votre choix de cours.",
                    "Lors de votre précédent accès à PelsaTo votre choix de cours",
                    "n'a pu être confirmé aux bases de données institutionnelles.",
                    coursAjoutes != null ? "Cours ajoutés: " + coursAjoutes : "",
                    coursRetires != null ? "Cours retirés: " + coursRetires : "",
                    coursRetires != null ? "Notez que si vous annulez" + " ce choix de cours, le ou les cours" : "",
                    coursRetires != null ? "que vous aviez retirés seront" + " remis à votre horaire." : "")).setLocation(200, 100);
            mm.setVisible(true);
    } else if (coursConfirmeAjoute != null) {
            // The stored session code is parsed only to get its season label for the message.
            Semester semest = new Semester(coursConfirmeAjoute);
            Message mm;
            (mm = new MessageEtendu(new FrameDossier(), "Confirmation de choix de cours",
                    new StringBuilder().append("Erreur à l'inscription pour l'")
                    .append(semest.getSeasonLabel().toLowerCase()).toString(),
                    "Lors de votre précédent accès à PelsaTo votre choix de cours",
                    "n'a pu être confirmé aux bases de données institutionnelles.",
                    "",
                    "Vous devez confirmer ou annuler ce choix en chargeant la ",
                    new StringBuilder().append("session d'").append(semest.getSeasonLabel().toLowerCase()).toString(),
                    "")).setLocation(200, 100);
            mm.setVisible(true);
    }
    // Outside simulations an extra dialog with a link is shown. If building it raises
    // URISyntaxException, no dialog appears and loading still succeeds.
    if (!chem.simulation) {
        try {
            MessageLink mlink;
            (mlink = new MessageLink(new FrameDossier(), "NOUVEAU PELSATO !", "https://inscription.example/",
                    "PelsaTo est maintenant accessible directement depuis votre navigateur."
                    + "<br/><br/>En cliquant sur « OK », vous serez redirigé vers PelsaTo Web.")).setLocation(200, 100);
            mlink.setVisible(true);
        } catch (URISyntaxException e) {
            // Nothing to do
        }
    }
    // chem is returned even when research requests failed; only the flag and the dialog report
    // that.
    return chem;
  }

  /**
   * Prints the code followed by a newline, which is "null" when called with null, then the server
   * status. resumeDisponible is cleared.
   */
  private static void signalerErreur( String code )
  {
    resumeDisponible = false;
    String m = code + "\n";
    System.out.println( m );
    System.out.println( connexion.getStatut() );
  }


  /**
   * "1234" devient "ECH1"; un sigle de 6 caractères garde ses 3 premiers
   * caractères suivis du caractère dont le code est donné par les 2 derniers.
   */
  public static String formaterSigle( String sigle)
  {
      if (sigle.equalsIgnoreCase( "1234")) 
             return "ECH1";
      
      // Worked case: "ABCX65" keeps "ABC", drops the fourth character and appends the character
      // with code 65, giving "ABCA". If the last two characters are not digits, parseInt throws
      // NumberFormatException.
      if ( sigle.length() == 6)
      {
      String cStr = sigle.substring(4,6);
      int cInt = Integer.parseInt(  cStr);
      Character car = new Character( (char) cInt);
      return sigle.substring(0,3) + car.toString();
      }
      else
          return sigle;
  }

/**
 * Integer division by 100 drops the last two digits: 302915 gives 3029 and is special, while a
 * four-digit code such as 3029 gives 30 and is not.
 */
private static boolean estProgrammeSpecial( int codeProgramme )
  {  if  (codeProgramme/100 != 3029
          && codeProgramme/100 != 3094
          && codeProgramme/100 != 1560)
          return false; else return true;}

  public static boolean rafraichirCache()
  {
     // Reloads the timetable connections and always returns true.
     Timetable.loadConnections();return true;
  }

  public static String getValeurSimple(String sigle)
  {
      // Returns null for an empty code, a failure or zero rows; otherwise the first row, trimmed.
      if (sigle.equals(""))
          return null;
      if ( DossierService.executerRequete("038", "S" + sigle,
                               new Vector()) <= 0) return null;
      return ((String) DossierService.getResultats().elementAt(0)).trim();
      
  }
  
  public static int getNbProgrammes() {
    // The count returned is whatever CourseCatalog.load returns, not nbProgrammes.
    return CourseCatalog.load();
  }


  public static int chargerProgrammesDeclares( Semester periode )
  {
    int n;
    // On success, the count returned is the one from PlanningGrid.buildTable, not the row count of
    // 026.
    if ((n = executerRequete("026",
                            "S" + periode.getRawCode(),
                           new Vector())) == -1) return -1;
      
    n = PlanningGrid.buildTable(getResultats(),  connexion.getSeparateur(), periode);
    return n;
  }

  /**
   *     requête 047
   */
  public static int chargerCoursSuivis()
  {
      int n;
      if ((n = executerRequete("047", 
                           "",
                           new Vector())) == -1) return -1;
      
    n = PairTable.loadTable(getResultats(),  connexion.getSeparateur());
      
      return n;
  }

  public static int chargerDetailsCours(int code)
  {

    int n;
    if ((n = executerRequete("051",
                            "S" + Integer.toString(code),
                           new Vector())) < 0) return -1;
      
    n = CourseRegistry.load(getResultats(),  connexion.getSeparateur());
    return n;
}

  public static int chargerFinances(Semester session) {
    // Request 027 is sent with the session value as its single parameter.
    int nbEnreg = executerRequeteParams("027",
                                     new Object[]
                                     { new Integer(session.getValue()) }, new Vector());
    if (nbEnreg == -1) return -1;
    
    // conserver les statistiques de la requête 027
    int sauveDernierNbLignes = dernierNbLignes;
    // The statistics of 027 are saved and put back after construireGroupes, so getDureeRequete
    // then reports 027 whatever that call does to these fields.
    long sauveDureeRequete = dureeRequete;
    
    Vector rst = getResultats();
    int ok = CatalogueReleves.construireGroupes(rst, connexion.getSeparateur());
    
    dernierNbLignes = sauveDernierNbLignes;
    dureeRequete = sauveDureeRequete;
    
    return ok;
  }

  public static String getDescription( String sigle)
  {
      int i;
      // "???" is returned on failure or zero rows.
      if ( (i = executerRequete("156",
                                                  "S" + sigle,
                                                  new Vector() ) ) <= 0 )
      {
        return "???";
      }
      else
      {
        // Carriage returns and newlines in the description become spaces, so the text fits on one
        // line.
        return ((String) getResultats().elementAt( 0 )).trim().replace( '\n', ' ')
                                                        .replace( '\r', ' ' );
      }
  }

  public static Semester trouverCours(String codeCours, String codeDGA)
  {
      // Returns the session in the trimmed first row, or null when 125 fails or returns nothing.
      if ( executerRequeteParams("125", new Object[]{codeCours, codeDGA},
                                new Vector() ) <=0 ) return null;
      
      Vector ss = getResultats();
      if (ss.isEmpty())
      {
          return null;
      }
      return new Semester(((String) getResultats().elementAt( 0 )).trim());
  }


    public static Semester trouverCoursEquivalent(String codeCours,
                                                  String codeDGA, Semester session)
    {
      // Same as trouverCours, with the session's raw code as a third parameter to request 129.
      if ( executerRequeteParams("129", new Object[]{codeCours, codeDGA, session.getRawCode()},
                                new Vector() ) <=0 ) return null;
      
      Vector ss = getResultats();
      if (ss.size() == 0)
      {
          return null;
      }
      return new Semester(((String) getResultats().elementAt( 0 )).trim());
      
    }

  public static String getNomProgramme(String codProgramme)
  {
      // Returns "" for an empty code, a failure or zero rows. Line breaks in the name become
      // spaces.
      if (codProgramme.equals(""))
          return "";
      if ( executerRequete("155", "S" + codProgramme,
                               new Vector()) <= 0) return "";
      return ((String) getResultats().elementAt(0)).trim().replace('\n', ' ')
                                                   .replace('\r', ' ');
  }

  /**
   * retourne le programme chargé à l'index donné
   *
   * @param index
   * @return  null if not found
   */
  public static DiagnosticForm getProgramme( int index )
  {
    // The index is checked against nbProgrammes, yet a valid index can still return null for a
    // slot cleared in chargerDossierComplet.
    if ( index >= 0 && index < nbProgrammes )
    {
      return programmes[index];
    }
    return null;
  }

  /**
   * Charge la liste des cheminements depuis le fichier Cheminements.txt
   *
   * @return true si le fichier a été lu sans erreur
   */
  public static boolean chargerCheminements( acces fen)
  {
    // The counters restart at 0, so new forms overwrite the array from slot 0 on. Slots beyond the
    // new count keep their old objects.
    nbProgrammes = 0;
    indexDernier = 0;
    nbProgrammesCharges = 0;
    String ligne = "";
    int mode = 0;
    int ligneNo = 0, indexProfil = 0;
    options concentrations = null,
               profils = null;

    long duree = System.currentTimeMillis();
    BufferedReader lecteur = null;

    // essayer de charger le fichier dans un env jar
    try{
        // In developer mode the jar resource is skipped on purpose, so the catch block tries the
        // file paths. The jar resource is decoded as UTF-8.
        if(acces.modeDev){ throw new Exception( "On force le catch ci-dessous pour les développeurs" );}
        InputStream fichierLimiteJar = fen.getClass().getClassLoader().getResourceAsStream( "ressources/Cheminements.txt" );
        InputStreamReader isr = null;
        isr = new InputStreamReader(fichierLimiteJar, "UTF-8");
        lecteur = new BufferedReader( isr );
        acces.instance.ajouterMessage("Cheminement dans le .jar: SUCCÈS\n");
    }catch( Exception e ){
        // The paths are tried in order and the first that opens wins. These files are read with
        // the platform's default charset, because no charset is given.
        String repertoiresViaENetBeans[] =
        {"C:\\Projets\\ChemiNotC\\src\\ressources\\" + "Cheminements" + ".txt",
         "..\\ressources\\" + "Cheminements" + ".txt",
         ".\\ressources\\" + "Cheminements" + ".txt",
         "C:\\ChemiNot\\" + "Cheminements" + ".txt",
         "C:\\temp\\ChemiNot\\" + "Cheminements" + ".txt"};
         for ( String nom : repertoiresViaENetBeans) {
            try
            {
                URL urlDansClasse = new java.net.URL( "file", "", nom);
                lecteur = new BufferedReader( new InputStreamReader(urlDansClasse.openStream()));
                acces.instance.ajouterMessage("Cheminement trouvé: " + nom + "\n");
                break;
            }catch( Exception erreur ){continue;}
        }
    }
    // The method fails only when no source at all could be opened.
    if (lecteur == null)
    {
      acces.instance.ajouterMessage("Incapable de trouver la liste des cheminements\n");
      return false;
    }

    try
    {
      // Lines are trimmed; blank lines and lines starting with "//" are skipped but still counted.
      // Lines starting with a dot are directives that set mode, and every other line goes to the
      // handler of the current mode. Mode 0, right after .PROGRAMME, has no case, so data lines
      // there are ignored.
      while ( (ligne = lecteur.readLine()) != null )
      {
          ligne = ligne.trim();
          ligneNo++;
          if ( ligne.length() == 0 || ligne.startsWith( "//" ) )
          {
              continue;
          }

          // Each .PROGRAMME starts empty profile and concentration lists. The .PROFILS and
          // .CONCENTRATIONS lines that follow fill them through ajouterProfil.
          if ( ligne.startsWith( ".PROGRAMME" ) )
          {
            mode = 0;
            profils = new options();
            concentrations = new options();

            // The text after the first 'E', which is the last letter of ".PROGRAMME", is
            // upper-cased. For example, ".PROGRAMME 7185, STAGE=OUI, SEUILCONC=2" leaves "7185,
            // STAGE=OUI, SEUILCONC=2": a program number, then key=value options.
            String s = ligne.substring( ligne.indexOf( 'E' ) + 1 ).trim ().toUpperCase();
            boolean stage = false;
            boolean stage3supp = false;
            int seuilConcentration = 0;
            boolean concentrationObligatoire = false;
            char departementConjoint = ' ';
            String project = null;

            StringTokenizer st = new StringTokenizer( s,"," );
            if ( s.length() == 0 || st.countTokens() == 0 )
            {
              throw new Exception( "rien après .PROGRAMME" );
            }
            int ifor;
            // A program number that is not numeric aborts the whole file. The catch at the end
            // reports the line number and the line.
            if (( ifor = Theme.parseIntOr( st.nextToken(), -1 )) == -1)
            {
                throw new Exception( "no de programme doit être numérique" );
            }
            while ( st.hasMoreTokens() )
            {
                s = st.nextToken().trim();
                if ( s.startsWith( "STAGE=" ) )
                {
                    // The token starts with "STAGE=", so any "OUI" lies beyond index 0. OUI is
                    // tested before NON; a value with neither word throws with the program number.
                    // The other OUI/NON options below work the same way.
                    if ( s.indexOf( "OUI" ) > 0 )
                    {
                      stage = true;
                    }
                    else if ( s.indexOf( "NON" ) > 0 )
                    {
                      stage = false;
                    }
                    else
                    {
                      throw new Exception ( ifor + ":paramètre stage " + s );
                    }
                }
                else if ( s.startsWith ( "SEUILCONC=" ) )
                {
                    // The threshold must parse as an integer; -1 or text rejects the line.
                    String si = s.substring( s.indexOf( '=') + 1).trim();
                    if ( (seuilConcentration = Theme.parseIntOr( si, -1 )) == -1)
                    {
                        throw new Exception ( ifor + ":paramètre seuil incorrect " + s );
                    }
                }
                else if ( s.startsWith( "CONCOBLIGATOIRE=" ) )
                {
                    if ( s.indexOf( "OUI" ) > 0 )
                    {
                      concentrationObligatoire = true;
                    }
                    else if ( s.indexOf( "NON" ) > 0 )
                    {
                      concentrationObligatoire = false;
                    }
                    else
                    {
                      throw new Exception ( ifor + ":paramètre CONCOBLIGATOIRE " + s );
                    }
                }
                else if ( s.startsWith( "DEPARTEMENT=" ) )
                {
                    int k;
                    // Only the last character of the token is kept: "DEPARTEMENT=G" gives 'G'.
                    if ( (k = s.indexOf( '=' )) < s.length () )
                    {
                      departementConjoint = s.charAt( s.length () - 1 );
                    }
                }
                else if ( s.startsWith( "STAGE3SUPP=" ) )
                {
                    if ( s.indexOf( "OUI" ) > 0 )
                    {
                      stage3supp = true;
                    }
                    else if ( s.indexOf( "NON" ) > 0 )
                    {
                      stage3supp = false;
                    }
                    else
                    {
                      throw new Exception ( ifor + ":parametre stage supplémentaire 3 " + s );
                    }
                }
                else if (s.startsWith("PROJET="))
                {
                    // An empty project value throws. Any other option key throws "parametre
                    // inconnu".
                    project = s.substring(s.indexOf('=') + 1).trim();
                    if ( project.equalsIgnoreCase( "" ) ) throw new Exception( "Parametre du projet manquant: " );
                }
                else throw new Exception( ifor + ": parametre inconnu :"  + s );
            }
            // Each form receives its own position in the array as well as its code.
            programmes[nbProgrammes] = new DiagnosticForm( stage, ifor, nbProgrammes,
                                                           concentrations, profils,
                                                           seuilConcentration, concentrationObligatoire,
                                                           departementConjoint, stage3supp, project );
            // indexDernier and nbProgrammes advance together here. This makes indexDernier - 1 the
            // form that the next .CLONE lines copy.
            indexDernier = ++nbProgrammes;
            
          }  // .PROGRAMME
          else if ( ligne.startsWith( ".PROFILS" ) )
          {
            mode = 1;
          }
          else if ( ligne.startsWith( ".CONCENTRATIONS" ) )
          {
            mode = 2;
          }
          else if ( ligne.startsWith( ".COURS" ) )
          {
              // The last declared form decides how its course lines are read. Mode 3 reads one
              // course per line through ajouterCours; mode 8 first reads a PROFIL= parameter and
              // then takes value lines.
              int mill = (programmes[nbProgrammes - 1].getCode()) / 1000;
              int cen = (programmes[nbProgrammes-1].getCode())/100;
              String p = Integer.toString(programmes[nbProgrammes-1].getCode());
            // The thousands digit 3, the hundreds groups 3029, 3034 and 3094, and the listed
            // prefixes and codes always use mode 8.
            if ( mill != 3
                 && cen != 3029
                 && cen != 3034
                 && cen != 3094
                 && !p.startsWith("1946")
                 && !p.startsWith("156")
                 && !p.startsWith("168")
                 && !p.startsWith("9038")
                 && !p.startsWith("9081")
		 && !p.startsWith("1822")
		 && !p.startsWith("1823")
                 && !p.startsWith("1915")
                 && !p.equalsIgnoreCase("9183")
                 && !p.equalsIgnoreCase("9159")
                 && !p.equalsIgnoreCase("1543")
                 && !p.equalsIgnoreCase("1544")
                 && !p.equalsIgnoreCase("4475")
		 && !p.equalsIgnoreCase("2043"))
            {
              // For the remaining codes, 677, 627 and 776 use mode 3 and are tested first.
              // Otherwise codes 500 to 699 or 800 to 899, and 414, use mode 8. Example: 627 has a
              // hundreds value of 6 but is caught first and uses mode 3, while 550 uses mode 8.
              if ( programmes[nbProgrammes - 1].getCode() == 677
                   || programmes[nbProgrammes - 1].getCode() == 627
                   || programmes[nbProgrammes - 1].getCode() == 776 )
              {
                mode = 3;
              }
              else
              {
                 if (cen == 5 || cen == 6 || cen == 8)
                    mode = 8;
                 else
                 {
                     if ( programmes[nbProgrammes-1].getCode() == 414 )
                            mode = 8;
                     else
                        mode = 3;
                 }
              }
            }
            else
            {
              mode = 8 ;   // traitement spécial pour ces formations
            }
            // la ligne .COURS porte elle-même le profil en mode 8
            if ( mode == 8 )
            {
              // The profile is read from the .COURS line itself, for example ".COURS, PROFIL=B".
              // Mode 9 then sends each following line to addValues with that profile index.
              indexProfil = lireProfilCours( ligne, programmes[nbProgrammes - 1] );
              mode = 9;
            }
          }   //.Cours
          else if ( ligne.startsWith( ".HORS-PROGRAMME" ) )
          {
             mode = 4;
          }
          else if ( ligne.startsWith( ".CLONE" ) )
          {
            mode = 5;

          }
          else if ( ligne.startsWith( ".PROJET" ) )
          {
            mode = 6;

          }
          else if ( ligne.startsWith( ".SIGLES_AVEC_SESSION_ULTIME" ) )
          {
            mode = 7;

          }
          else if ( ligne.startsWith( ".MICROPROGRAMMES" ) )
          {
            mode = 10;

          }
          else
          {
            // Each data line goes to the form made by the last .PROGRAMME or clone, except clone
            // lines, which copy the last declared form.
            switch (mode)
            {
              case 1:  // creer Profils
                ajouterProfil( profils, ligne );
                break;
              case 2:  // creer Concentrations
                  
                ajouterProfil( concentrations, ligne );
                break;
              case 3:  // creer cours
                  
                ajouterCours( ligne, programmes[nbProgrammes - 1] );
                break;
              case 4:
                ajouterHorsProgramme( ligne, programmes[nbProgrammes - 1] );
                break;
              case 5:
                  
                cloner( ligne, indexDernier - 1 );
                break;
              case 6:
                ajouterProjet( ligne, programmes[nbProgrammes - 1] );
                break;
              case 7:
                ajouterSessionUltime( ligne, programmes[nbProgrammes - 1] );
                break;
              case 8:
                indexProfil = lireProfilCours( ligne, programmes[nbProgrammes - 1] );
                mode = 9;
                break;
              case 9:
                programmes[nbProgrammes - 1].addValues( ligne,
                             programmes[nbProgrammes - 1], indexProfil );
                break;

              case 10:   // microProgramme
                ajouterMicroprogramme( ligne, programmes[nbProgrammes - 1] );
                break;
            }
          }

      }   // while
      lecteur.close();
      // nbProgrammesCharges catches up only after a complete parse. sortItems then runs on each of
      // the forms filled in sequence.
      nbProgrammesCharges = nbProgrammes;
        for( int ii=0; ii<nbProgrammes; ii++)
            programmes[ii].sortItems();
    }
    catch ( CharConversionException e )
    {
      // Every I/O failure stores its message and returns false. Only CharConversionException uses
      // the prefix "erreur :" instead of "erreur d'IO:".
      System.out.println( e.toString() );
      messageChargement = "erreur :" + e.toString();
      return false;
    }
    catch ( EOFException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( FileNotFoundException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( HttpRetryException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( InterruptedIOException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( MalformedURLException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( ObjectStreamException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( UnsupportedEncodingException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( SyncFailedException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( UnknownHostException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( SocketException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( ProtocolException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( UnknownServiceException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }

    catch ( IOException e )
    {
      System.out.println( e.toString() );
      messageChargement = "erreur d'IO:" + e.toString();
      return false;
    }
    catch ( Exception e )
    {
      // Parse errors arrive here, including the original checked exceptions that relancer rethrows
      // from the helpers. They are reported with the line number and the line text.
      messageChargement = "erreur à la ligne " + ligneNo + " :" + e.toString() + ". " + ligne;
      e.printStackTrace();
      return false;
    }
    finally
    {
      // lecteur is not null at this point, because a missing source returned earlier.
      try { lecteur.close(); } catch ( IOException e ) {}
    }
    duree = System.currentTimeMillis() - duree;
    // The count covers every line read, including blank and comment lines.
    messageChargement = ligneNo + " lignes traitées en " + duree + " msecs.";
    return true;

  }

  /**
   * Retourne l'index du programme portant ce code, en le créant au besoin.
   *
   * @param sigle code du programme
   * @return index du programme
   */
  public static int trouverOuCreerProgramme(String sigle){
      // Looks for a non-null slot whose numeric code matches. A non-numeric code is searched as -1
      // but created as -10; chargerDossierComplet later clears negative codes from the array.
      int codePro = Theme.parseIntOr(sigle, -1);
      int n = nbProgrammes;
      for ( int i = 0; i < n; i++ )
      {
          if ( programmes[i] == null)
          {
            continue;
          }
      
         if ( codePro == programmes[i].getCode())
             return i;
      }

      // A created form has one profile "T" and one concentration "TC", no internship, a threshold
      // of 0, and no department or project.
      options concentrations1 = new options(), profiles1 = new options();
      profiles1.addElement(new Profile("T", "", "TOUS PROFILS"));
      concentrations1.addElement(new Profile("TC", "", "TOUTES CONCENTRATIONS"));
      programmes[nbProgrammes] = new DiagnosticForm(false, Theme.parseIntOr(sigle, -10), nbProgrammes,
                                                    concentrations1, profiles1, 0, false, ' ', false, null);
      nbProgrammes++;
      return (nbProgrammes - 1);
  }

  private static void ajouterProfil(options liste, String ligne)

  {
    // A line must have exactly three comma fields: code, second field and label. For example,
    // "A,,Label" becomes "A, ,Label" and then the fields "A", "" and "Label". An empty code
    // throws, and an empty label becomes "inconnu".
    try
    {   String[] u = new String[3];
        String line = normaliserVirgules(ligne);

        StringTokenizer st = new StringTokenizer(line, ",");
        int k = 0;
        for (; st.hasMoreTokens() && k < u.length; k++)
        {
          u[k] = st.nextToken().trim();
        }

        // Leftover tokens mean more than three fields, and k below 3 means fewer; both reject the
        // line.
        if (st.hasMoreTokens() || k < 3)
        {
          throw new Exception("il faut 3 champs séparés par des virgules:" +
                              line);
        }

        if (u[0].length() == 0)
        {
          throw new Exception(
                            "Le code de profil/concentration ne peut " +
                            "être vide "
                              + line);
        }
        if ( u[2].length() == 0)
        {
            u[2] = "inconnu";
        }
        Profile profil2= new Profile ( u[0], u[1], u[2]);
        
        liste.addElement( profil2);
    }
    catch ( Throwable caught )
    {
      throw relancer(caught);
    }
  }

  private static void ajouterCours( String ligne, DiagnosticForm form  )
  {
    try
    {
      // A course line needs exactly eleven comma fields: type, column, row, code, level, profile,
      // three one-letter natures and two free fields. Errors are rethrown unchanged through
      // relancer, up to the catch in chargerCheminements.
      String[] u = new String[11];

      String lign = normaliserVirgules( ligne);

if (form.getCode() != 677){}
else {}
        StringTokenizer st = new StringTokenizer( lign, "," );
      int k = 0;
      for ( ;st.hasMoreTokens() && k < u.length ; k++)
      {
        u[k] = st.nextToken().trim();
      }
      if ( st.hasMoreTokens() || k != 11)
      {
        throw new Exception( "il faut 11 champs séparés par des virgules:" + lign );
      }

      // chercher le code du type en énumérée
      int codeClef = 0;
      // The type becomes its index in codesProfil. No match leaves 0, which is then rejected.
      for ( int i = 0; i < codesProfil.length; i++ )
      {
        if ( codesProfil[i].equals( u[0] ))
        {
          codeClef = i;
          break;
        }
      }

      // Only "PROFI", "CONCE", "STAGE", "TRONC" and "CHOIX" pass (indices 1, 2, 4, 5 and 6).
      if (codeClef <= 0 || codeClef == 3 || codeClef > 6)
         throw new Exception( "champ # 1 erronné:" + u[0]);
      
      int colonne, jx;
      // The column must be between 1 and 8 and the row between 1 and 30. The position is set
      // before the row is checked, so a line with a bad row still changes the form's position.
      if ((colonne = Theme.parseIntOr( u[1], -1)) <=0 || colonne > 8)
         throw new Exception( "champ colonne (#2) invalide " + u[1] );
        
      form.setPosition(colonne);

      if ((jx = Theme.parseIntOr(u[2],-1)) <=0 || jx > 30)
                         throw new Exception( "champ ligne (#3) invalide " + u[2] );
     
            if ( u[3].length() == 0)
            {
              throw new Exception( "champ sigle (#4) ne peut etre vide "  +u[3] );
            }

            int chProfil;
            // The fifth field only has to be a known level; it is passed on as text. The index
            // stored with the item comes from the sixth field.
            if ( (chProfil = form.findLevelIndex( u[4] )) == -1 )
            {
              throw new Exception( "profil inconnu champ #5 " + u[4] );
            }

            chProfil = form.findProfileIndex( u[5] );
            if ( chProfil == -1 )
              throw new Exception( "profil inconnu champ #6 " + u[5] );

            // Only the first character of each nature field is checked and stored: field 7 must be
            // one of S, C, T or A, field 8 one of B, C, M or P, and field 9 one of O or B.
            String chNature = "SCTA";
            if ( u[6].length() != 0
                 && chNature.indexOf( u[6].charAt( 0 )) != -1 )
            {}
            else
            {
              throw new Exception( "nature du cours invalide champ #7 "
                                       + u[6] + ". Valide:" + chNature );  
      }

      chNature = "BCMP";
      if ( u[7].length() != 0
         && chNature.indexOf( u[7].charAt( 0 ) ) != -1 )
      {}
      else
      {
        throw new Exception( "nature du cours invalide champ #8 " +
                               u[7] + ". Valide:" + chNature );
      }

      chNature = "OB";
      if ( u[8].length() != 0
           && chNature.indexOf( u[8].charAt( 0 ) ) != -1 )
      {}
      else
      {
        throw new Exception( "nature du cours invalide champ #9 " +
                               u[8] + ". Valide:" + chNature );
            }
            form.addItem( codeClef, colonne, jx, u[3], u[4], chProfil,
                            u[6].charAt( 0 ),
                            u[7].charAt( 0 ),
                            u[8].charAt( 0 ),
                            u[9],
                            u[10] );
        }
        catch ( Throwable caught )
        {
            throw relancer(caught);
        }
    }

  private static void ajouterHorsProgramme( String ligne, DiagnosticForm form ) throws Exception
  {
      // Exactly two fields are needed. The first must be non-empty and the second may be empty.
      String[] u = new String[2];
      String line = normaliserVirgules( ligne );
      StringTokenizer st = new StringTokenizer( line, "," );
      int k = 0;
      for ( ; st.hasMoreTokens() && k < u.length; k++ )
      {
        u[k] = st.nextToken().trim();
      }
      if ( st.hasMoreTokens() || k != 2 )
      {
        throw new Exception( "il faut 2 champs séparés par des virgules:" + line );
      }
      if ( u[0].length() == 0 )
      {
        throw new Exception( "Un cours HP doit exister " + line );
      }
      form.addOutsideCourse( u[0], u[1] );
  }

  private static void ajouterProjet( String ligne, DiagnosticForm form ) throws Exception
  {
      // The four fixed fields must be followed by at least one more token, the course codes
      // collected below.
      String[] u = new String[4];
      String line = normaliserVirgules( ligne );
      StringTokenizer st = new StringTokenizer( line, "," );
      int k = 0;
      for ( ; st.hasMoreTokens() && k < u.length; k++ )
      {
        u[k] = st.nextToken().trim();
      }
      if ( k < 4 )
      {
        throw new Exception( "il faut au moins 4 champs séparés par des virgules:" + line );
      }
      if ( !st.hasMoreTokens() )
      {
        throw new Exception( "il faut au moins 4 champs séparés par des virgules:" + line );
      }
      int indexProjet = 0;
      // A form with project code "PR" needs the first field to be a known level. "OC" accepts any
      // value, and any other code must equal the first field, ignoring case.
      if ( form.getProjectCode().equalsIgnoreCase( "PR" ) )
      {
        indexProjet = form.findLevelIndex( u[0] );
      }
      else if ( !form.getProjectCode().equalsIgnoreCase( "OC" )
                && !form.getProjectCode().equalsIgnoreCase( u[0] ) )
      {
        indexProjet = -1;
      }
      if ( indexProjet == -1 )
      {
        throw new Exception( "projet inconnu champ #0 " + u[0] );
      }
      int maxSesDebut;
      // The maximum start sessions must be between 1 and 20 and the maximum credits between 3 and
      // 75. The extension code must have a title in CourseCatalog.
      if ( (maxSesDebut = Theme.parseIntOr( u[1], -1 )) <= 0 || maxSesDebut > 20 )
      {
        throw new Exception( "champ maxSesDébut (#1) invalide " + u[1] );
      }
      int maxCredit;
      if ( (maxCredit = Theme.parseIntOr( u[2], -1 )) < 3 || maxCredit > 75 )
      {
        throw new Exception( "champ maxCrédit du projet (#2) invalide " + u[2] );
      }
      if ( CourseCatalog.getTitle( u[3] ).length() == 0 )
      {
        throw new Exception( "Champ sigleProlong (#3) inexistant!" + u[3] );
      }
      if ( u[3].length() == 0 )
      {
        throw new Exception( "Champ sigleProlong (#3) est blanc!" + u[3] );
      }
      // Every remaining non-empty token is trimmed and kept as an extra course code of the
      // project.
      Vector sigles = new Vector( 5, 1 );
      while ( st.hasMoreTokens() )
      {
        String s;
        if ( (s = st.nextToken()) != null && s.length() > 0 )
        {
          sigles.addElement( s.trim() );
        }
      }
      form.addProject( new ListingEntry( u[0], maxSesDebut, maxCredit, u[3], sigles ) );
  }

  private static void ajouterSessionUltime( String ligne, DiagnosticForm form ) throws Exception
  {
      // Exactly two fields are needed: a non-empty course code and a numeric final session. The
      // session is stored as text.
      String[] u = new String[2];
      String line = normaliserVirgules( ligne );
      StringTokenizer st = new StringTokenizer( line, "," );
      int k = 0;
      for ( ; st.hasMoreTokens() && k < u.length; k++ )
      {
        u[k] = st.nextToken().trim();
      }
      if ( st.hasMoreTokens() || k != 2 )
      {
        throw new Exception( "il faut 2 champs séparés par des virgules:" + line );
      }
      if ( u[0].length() == 0 )
      {
        throw new Exception( "Sigle obligatoire " + line );
      }
      if ( Theme.parseIntOr( u[1], -1 ) == -1 )
      {
        throw new Exception( "Le no de session ultime est invalide:" + line );
      }
      form.addFinalSession( u[0], u[1] );
  }

  /**
   * Lit le paramètre PROFIL= d'une ligne et retourne l'index du profil
   * (0 pour un programme de type PR).
   */
  private static int lireProfilCours( String ligne, DiagnosticForm form ) throws Exception
  {
      if ( form.getProjectCode().equalsIgnoreCase( "PR" ) )
      {
        return 0;
      }
      // The first comma token, the directive or first field, is skipped. The second must start
      // with "PROFIL=", and its value goes to findProfileNumber. The line is not passed through
      // normaliserVirgules.
      StringTokenizer st = new StringTokenizer( ligne, "," );
      st.nextToken();
      if ( !st.hasMoreTokens() )
      {
        throw new Exception( form.getCode() + ":Profil inexistant " );
      }
      String s = st.nextToken().trim();
      if ( !s.startsWith( "PROFIL=" ) )
      {
        throw new Exception( form.getCode() + ":Profil inexistant " + s );
      }
      String profil = s.substring( s.indexOf( '=' ) + 1 ).trim();
      if ( profil.equalsIgnoreCase( "" ) )
      {
        throw new Exception( form.getCode() + "Parametre du profil manquant" );
      }
      return form.findProfileNumber( profil );
  }

  private static void ajouterMicroprogramme( String ligne, DiagnosticForm form ) throws Exception
  {
      // A microprogram line needs exactly twelve fields: a group code, then the same eleven fields
      // as a course line, whose type must be "STAGE" (index 4).
      String[] u = new String[12];
      String line = normaliserVirgules( ligne );
      StringTokenizer st = new StringTokenizer( line, "," );
      int k = 0;
      for ( ; st.hasMoreTokens() && k < u.length; k++ )
      {
        u[k] = st.nextToken().trim();
      }
      if ( st.hasMoreTokens() || k != 12 )
      {
        throw new Exception( "il faut 12 champs séparés par des virgules:" + line );
      }
      int codeClef = 0;
      for ( int i = 0; i < codesProfil.length; i++ )
      {
        if ( codesProfil[i].equals( u[1] ) )
        {
          codeClef = i;
          break;
        }
      }
      // No other type is accepted for a microprogram line.
      if ( codeClef != 4 )
      {
        throw new Exception( "champ # 1 erronné:" + u[1] );
      }
      int colonne;
      if ( (colonne = Theme.parseIntOr( u[2], -1 )) <= 0 || colonne > 8 )
      {
        throw new Exception( "champ colonne (#2) invalide " + u[2] );
      }
      form.setPosition( colonne );
      int jx;
      if ( (jx = Theme.parseIntOr( u[3], -1 )) <= 0 || jx > 30 )
      {
        throw new Exception( "champ ligne (#3) invalide " + u[3] );
      }
      if ( u[4].length() == 0 )
      {
        throw new Exception( "champ sigle (#4) ne peut etre vide " + u[4] );
      }
      if ( form.findLevelIndex( u[5] ) == -1 )
      {
        throw new Exception( "profil inconnu champ #5 " + u[5] );
      }
      if ( form.findProfileIndex( u[6] ) == -1 )
      {
        throw new Exception( "profil inconnu champ #6 " + u[6] );
      }
      String chNature = "SCTA";
      if ( u[7].length() == 0 || chNature.indexOf( u[7].charAt( 0 ) ) == -1 )
      {
        throw new Exception( "nature du cours invalide champ #7 " + u[7] + ". Valide:" + chNature );
      }
      chNature = "BCMP";
      if ( u[8].length() == 0 || chNature.indexOf( u[8].charAt( 0 ) ) == -1 )
      {
        throw new Exception( "nature du cours invalide champ #8 " + u[8] + ". Valide:" + chNature );
      }
      chNature = "OB";
      if ( u[9].length() == 0 || chNature.indexOf( u[9].charAt( 0 ) ) == -1 )
      {
        throw new Exception( "nature du cours invalide champ #9 " + u[9] + ". Valide:" + chNature );
      }
      // addToGroup must answer "OK", or the line is rejected.
      String resultat = form.addToGroup( u[0], u[4] );
      if ( !resultat.equalsIgnoreCase( "OK" ) )
      {
        throw new Exception( "erreur de microProgramme: " + u[0] + ", " + u[4] );
      }
      // For these forms, the line is parsed again as a course line without its first five
      // characters. This assumes a group code of four characters plus its comma: "GRP1,STAGE,..."
      // becomes "STAGE,...".
      if ( form.isSecondaryGroup() || form.isPrintCode() )
      {
        ajouterCours( line.substring( 5 ), form );
      }
  }

  /**
   * Ajoute, pour chaque code de la ligne, une copie du programme d'index progX.
   *
   * @param ligne codes des programmes à créer
   * @param ProgX index du programme à copier
   */
     public static void cloner( String ligne, int ProgX )
     {
        try
        {
        String u;

        // The line is upper-cased and split on commas. Each code adds one copy of
        // programmes[ProgX] in the next free slot, and an empty code throws.
        String code = ligne.trim().toUpperCase();
        String line = normaliserVirgules( code );
        StringTokenizer st = new StringTokenizer( line, "," );
    
        while ( st.hasMoreTokens() )
        {
          u = st.nextToken().trim();
          if ( u == null || u.length() == 0 )
                throw new Exception( "Code du programme à cloner absent " + line);

        // "G150" is turned into program number 7185 before it is parsed.
        if ( u.equalsIgnoreCase( "G150") ) u = "7185";
            
        int newform;

         if ( (newform = Theme.parseIntOr( u, -1)) == -1)
              throw new Exception( "no de programme doit être numérique" );
         
          // A 9999 clone receives the source's code as its third argument, and other clones
          // receive 0. Only after a 9999 clone does nbProgrammesCharges catch up, which makes
          // every entry so far visible to aProgramme.
          if ( newform == 9999 )
          {
               int code1 = getProgramme( ProgX ).getCode();
               programmes[nbProgrammes] = programmes [ProgX].duplicate( newform, nbProgrammes, code1);
          }
          else {
               programmes[nbProgrammes] = programmes [ProgX].duplicate( newform, nbProgrammes, 0);
          }
          nbProgrammes++;
          if ( newform == 9999 ) nbProgrammesCharges = nbProgrammes;
        }
      }
      catch ( Throwable caught )
      {
          throw relancer(caught);
      }
      
  }

  /**
   * Insère un espace entre deux virgules consécutives et après une virgule
   * finale, pour que les champs vides ne soient pas perdus par StringTokenizer.
   */
  private static String normaliserVirgules( String line )
    {
      // Expects a non-empty line; blank lines are skipped before any parser runs. Example: "A,,B,"
      // becomes "A, ,B, " and "A,,,B" becomes "A, , ,B", so the tokenizer returns a blank token
      // for each empty field.
      String lign = "";
      int i=0;
      // Every character but the last is copied, with a space added after each comma directly
      // followed by another comma.
      for (; i < line.length() - 1; i++)
      {
        lign += line.charAt( i );
        if ( line.charAt( i ) == ',' && line.charAt( i + 1 ) == ',' )
        {
          lign += " ";
        }
      }
      // The last character is added, followed by a space when it is a comma, so a trailing empty
      // field still counts.
      if ( line.length()>0)  lign += line.charAt( line.length() - 1 );
      if ( line.charAt( line.length() - 1 ) == ',' )
      {
        lign += " ";
      }
      return lign;
    }  // normaliserVirgules

  public static boolean estCodeSpecial( String codeProgramme)
  {
    // True only for "7285", "7185" and "G150", with exact, case-sensitive matching.
    if ( codeProgramme.equals("7285") || codeProgramme.equals("7185") ||
         codeProgramme.equals("G150"))
    return true; else  return false;
  }
  
    public static boolean aProgramme( String codeParam )
    {
        // Only the first nbProgrammesCharges slots are searched, and null slots are skipped. A
        // code is compared as text with each program's decimal code.
        int n = nbProgrammesCharges;
        for ( int i = 0; i < n; i++ )
        {
            if ( i == 100 )
                i =100;
            // getCode()+"" has no leading zero, so one is dropped: "0412" matches the program with
            // code 412.
            if (codeParam.startsWith( "0" ) )
            {
                codeParam = codeParam.substring( 1 );
            }
            if ( programmes[i] != null && codeParam.equalsIgnoreCase( programmes[i].getCode() + "" ))
            {
                return true;
            }
        }
        return false;
    }
  
  /**
   * @param no index du programme
   * @return true si le programme est exclu
   */
  public static boolean estCoursExclu( int no )
  {
      // Indices above nbProgrammes return false.
      if ( no > nbProgrammes)
          return false;
      int p = programmes[no].getCode();

      // These four codes are never excluded, even where the rule below would catch them, such as
      // 4475 or 4023 with thousands digit 4.
      if (p == 469 || p == 4023 || p == 1234 || p == 4475) 
          return false;

    // Excluded: thousands digit 4, 6, 7 or 8; code 9999; codes 400 to 499 except 414; and 677,
    // 776, 627, 987 and 5718. Example: 450 is excluded, while 414 and 469 are not.
    if ( p / 1000 == 4 || p / 1000 == 7 || p / 1000 == 6 || p == 9999
         || ((p / 100) == 4 && p != 414)
         || p == 677
         || p == 776
         || p == 627
         || p == 987
         || p / 1000 == 8
        || p== 5718)

    return true;
    else      return false;
  }

  /**
   * Vrai si un programme non exclu contient ce sigle.
   */
public static boolean contientCours( String sigle )
  {
    // True when any non-null, non-excluded, non-DGA program has a rule for this course code.
    int n = nbProgrammes;
    DiagnosticForm programme;

    for ( int i = 0; i < n; i++ ) {
        programme = programmes[i];
        if (programme != null) {
            if (!estCoursExclu(i)) {
                if (!programme.isDgaCode()) {
                    if (programme.hasRule(sigle)) {
                        return true;
                    }
                }
            }
        }
    }
    return false;
  } // contientCours

public static Vector getCoursFiltres(int form, String id) {
    Vector dd = new Vector(60, 10);

    DiagnosticForm programme;
    // With form 1, only programs of series six or seven, thousand-four, group-four or print codes
    // are kept. id filters on the start of the decimal code, so "30" keeps 3029 and 302915, and ""
    // keeps everything.
    if (form == 1) {
        for (int i = 0; i < nbProgrammes; i++) {
            if ((programme = programmes[i]) == null) {
                continue;
            } else if (programme.isSeriesSixOrSeven() || programme.isThousandFourCode() || programme.isGroupFourCode()
                    || programme.isPrintCode()) {
                ;
            } else {
                continue;
            }

            if (id.isEmpty() || Integer.toString(programme.getCode()).startsWith(id)) {
                Vector vv = programme.describeProfiles();
                // A single description is always kept. With several, those ending in "Tous
                // profils:" are left out.
                if (vv.size() == 1) {
                    dd.addElement(vv.elementAt(0));
                } else {
                    for (int j = 0; j < vv.size(); j++) {
                        if (((String) vv.elementAt(j)).endsWith("Tous profils:")) {
                        } else {
                            dd.addElement(vv.elementAt(j));
                        }
                    }
                }
            }
        }
    } else {
        // With any other form value, only unlisted or DGA programs that are not copies are kept,
        // with the same prefix filter and every description.
        for (int i = 0; i < nbProgrammes; i++) {
            if ((programme = programmes[i]) == null) {
                continue;
            }
            if (!(programme.isUnlistedCode() || programme.isDgaCode())) {
                continue;
            }
            if (programme.isCopied()) {
                continue;
            } else if (id.isEmpty() || Integer.toString(programme.getCode()).startsWith(id)) {
                ;
            } else {
                continue;
            }

            Vector vv = programme.describeProfiles();
            for (int j = 0; j < vv.size(); j++) {
                dd.addElement(vv.elementAt(j));
            }
        }
    }

    // The list is trimmed and then sorted by Theme.sortStrings before it is returned.
    dd.trimToSize();
    Theme.sortStrings(dd);
    return dd;
  }

    public static String getCodeCle(String pass)
    {
        return connexion.getValeur(pass);
    }
  
    /**
    * Valider le code utilisateur et le mot de passe
    * @return true si l'indicateur retourné vaut "1"
    */
    public static boolean verifierMotDePasse( String nomUtilisateur, String mot_de_passe)
    {
        int n;
        // Returns false when request 500 fails. The code expects a row on success.
        if ( (n = executerRequeteParams( "500", new Object[]
                                   { nomUtilisateur, mot_de_passe} 
                                   , new Vector() ) ) == -1 ) return false;
        String s = (String) getResultats().elementAt( 0 );
        // The last character of the row is removed, so a row "1;" stores "1" and returns true.
        indicateurInscription = s.substring( 0, s.length() - 1 );
        return indicateurInscription.equals( "1") ;
    }

public static int getCreditsMax( String  matricule )
{
    int n;
    // The parameter hides the static matricule field, so the query uses the argument. 0 is
    // returned on failure.
    if ( (n = executerRequete( "510", "S" + matricule,
                                    new Vector() ) ) == -1 ) return 0;
        String inscr =  (String) getResultats().elementAt( 0 );
        // The row minus its last character must be an integer: "15;" gives 15. Any other text
        // makes parseInt throw.
        String s = inscr.substring(0, inscr.length() - 1);
        return Integer.parseInt(s);
}

    public static String getSoldeTexte(String codper,
                                       int numSession) {

        // Returns "" when request 060 fails. The first row must have five fields: status, balance,
        // previous balance, fees and a date.
        int query = executerRequeteParams("060", new Object[]
                    {codper, Integer.valueOf(numSession)}, new Vector());
        if (query == -1) {
            return "";
        }

        StringTokenizer st = new StringTokenizer((String)
                getResultats().
                            elementAt(0), connexion.getSeparateur());
        int iResultRequest = Integer.parseInt(st.nextToken());
        boolean aucunSolde = iResultRequest == 0;
        double isol = Double.parseDouble(st.nextToken());
        double ianter = Double.parseDouble(st.nextToken());
        double ifrais = Double.parseDouble(st.nextToken());

        // The date is parsed before the status is checked, so even a status 0 row needs all five
        // fields.
        Date debut = RegistrationPeriod.parseDate( st.nextToken(), false);

        String mot = "";
        // Status 0 means no balance, and status 2 stores the date in dateSolde. Both return "".
        if (aucunSolde) {
            return "";
        } 
        else if (iResultRequest == 2) {
            dateSolde = debut;
            return "";
        }
        // Both labels use the season before numSession.
        Semester prochaine = new Semester(numSession);
        prochaine = prochaine.previous();
        mot = "       Solde antérieur à l'" + prochaine.getSeasonLabel().toLowerCase();
        // The previous-balance line shows balance minus previous balance. With a balance of 350, a
        // previous balance of 100 and fees of 250, the three amounts print as "  250.00", "
        // 250.00" and "  350.00". The parts are separated by ";", and the decimal mark follows the
        // default locale.
        mot += "      : " + String.format("%8.2f", isol - ianter) + " $;";
        mot += "       Frais de la session d'" + prochaine.getSeasonLabel().toLowerCase();
        mot += " : " + String.format("%8.2f", ifrais) + " $;";
        mot += "       Solde à payer                                   : " +
                           String.format("%8.2f", isol) + " $";
        return mot;
    }

    /**
     * The unchecked cast to the inferred type lets any Throwable, checked or not, leave a method
     * that declares no such exception. The method never returns. Its RuntimeException return type
     * only lets callers write "throw relancer(e)", so the compiler knows the statement ends there.
     */
    private static <T extends Throwable> RuntimeException relancer(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
