/*
 * Looks up a principal name, a secondary name and a permanent code for a number through a
 * DossierService request. A field stays null when the request fails or its value is empty.
 */
package pelsato;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * objet utilisé pour la recherche des informations associées à un numéro
 */
public class RechercheInfo 
  {
  private long numero;
  String nomPrincipal = null;
  String nomSecondaire = null;
  String codePermanent = null;

  public RechercheInfo(long numero) 
    {
    this.numero = numero;
    if (DossierService.executerRequete
           ("046", "S" + numero, new Vector()) == -1) 
      return;
    Vector resultat = DossierService.getResultats();
    if (resultat.size() != 0) 
      {
      StringTokenizer st = new StringTokenizer((String)resultat.elementAt(0),
                                           DossierService.getSeparateur());
      // Only the first result row is read; its first three fields are trimmed, and an empty field
      // becomes null.
      nomPrincipal = st.nextToken().trim();
      nomSecondaire = st.nextToken().trim();
      codePermanent = st.nextToken().trim();
      nomPrincipal = (nomPrincipal.length() == 0) ? null : nomPrincipal;
      nomSecondaire = (nomSecondaire.length() == 0) ? null : nomSecondaire;
      codePermanent = (codePermanent.length() == 0) ? null : codePermanent;
      }
    }
  }
