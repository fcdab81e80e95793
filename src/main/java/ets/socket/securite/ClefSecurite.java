package ets.socket.securite;

/**
 * Environnement de sécurité du poste.
 */
public final class ClefSecurite
{
  private long valeur = 0;

  /**
   * Lit la valeur du poste (propriété système pelsato.poste, 0 en son absence: pas d'ouverture
   * automatique). Les quatre mots de clef ne sont pas transmis par le protocole actuel.
   */
  public final void initialiser(long a, long b, long c, long d) throws Exception
  {
    valeur = Long.getLong("pelsato.poste", 0L);
  }

  public final long getValeur()
  {
    return valeur;
  }
}
