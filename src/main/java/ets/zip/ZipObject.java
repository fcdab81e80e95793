package ets.zip;

import java.io.Serializable;

/**
 * Données comprimées (deflate) et leur longueur d'origine, envoyées telles quelles sur le socket.
 * Le client et le serveur doivent avoir la même classe, d'où le serialVersionUID fixe.
 */
public final class ZipObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private byte[] data = null;
  private int length = 0;

  public final void setData(byte[] compressed, int rawLength)
  {
    data = compressed;
    length = rawLength;
  }

  /**
   * Le tableau même, pas une copie: EncryptedObjectSocket le déchiffre sur place.
   */
  public final byte[] getData()
  {
    return data;
  }

  public final int getLength()
  {
    return length;
  }
}
