/*
 * Compresses byte arrays with deflate and turns a ZipObject back into an object. The object is
 * rebuilt by inflating exactly its recorded length, then deserializing those bytes through a class
 * filter that admits only the java, ets and app packages.
 */
package ets.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public final class Compressor
{
  /** Les seules classes qu'un flux reçu du serveur peut faire naître. */
  public static final ObjectInputFilter FILTRE_CLASSES =
      ObjectInputFilter.Config.createFilter("java.**;ets.**;app.**;!*");

  public final byte[] compress(byte[] raw) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
    deflater.write(raw);
    // Closing finishes the deflate stream; without it the last compressed block would be missing
    // from the returned bytes.
    deflater.close();
    return bytes.toByteArray();
  }

  /**
   * Décomprime les getLength() octets de l'objet sérialisé, puis le relit.
   */
  public final Object decompress(ZipObject zip) throws IOException, ClassNotFoundException, DataFormatException
  {
    Inflater inflater = new Inflater();
    inflater.setInput(zip.getData());
    byte[] raw = new byte[zip.getLength()];
    int n = 0;
    // The loop stops when the buffer is full, the stream ends or the input runs out, so truncated
    // data cannot spin it forever.
    while (n < raw.length && !inflater.finished() && !inflater.needsInput())
    {
      n += inflater.inflate(raw, n, raw.length - n);
    }
    inflater.end();
    // For example, 60 inflated bytes against a recorded length of 100 throws "60 octets sur 100".
    if (n != raw.length)
    {
      throw new DataFormatException("ZipObject: " + n + " octets sur " + raw.length);
    }
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(raw));
    // The filter must be set before readObject to take effect.
    in.setObjectInputFilter(FILTRE_CLASSES);
    return in.readObject();
  }
}
