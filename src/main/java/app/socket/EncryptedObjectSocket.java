/*
 * Sends and receives strings and objects over a TCP socket using Java object streams, optionally
 * compressing and XOR-scrambling the payload. Both constructors that take an address open the
 * socket and then call openStreams, which builds the streams and the pseudo-random generator that
 * the scramble methods draw from. Strings of 200 or more characters are serialized, compressed and
 * wrapped in a ZipObject, while shorter ones are sent as plain String objects. Reads accept either
 * form. Reads and writes share one generator, so each scrambled character depends on how many
 * characters were scrambled before it in either direction.
 */
package app.socket;

import ets.zip.Compressor;
import ets.zip.ZipObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Random;
import java.util.zip.DataFormatException;

public final class EncryptedObjectSocket{

// Attributs

  private final int bufferSize = 2048;
  private Socket socket = null;

  private ObjectInputStream input = null;
  private ObjectOutputStream output = null;

  private boolean encrypting = true;
  private Compressor compressor = new Compressor();

  /**
   * Default starting value for the generator, applied when the streams are opened.
   */
  private long seed = 7378697629483820644L;
  private java.util.Random random = null;

  private boolean compressionDisabled = false;

// Construction

  public EncryptedObjectSocket() {
  }

  public EncryptedObjectSocket(String host,int port) throws IOException {
    socket = new Socket(host,port);
    openStreams();
  }

  public EncryptedObjectSocket(InetAddress address,int port) throws IOException {
    socket = new Socket(address,port);
    openStreams();
  }

  /**
   * Called by the connecting constructors; it also restarts the generator from the current seed,
   * so each connection begins at the same point in its key sequence.
   */
  private void openStreams() throws IOException {
    random = new Random(seed);

    socket.setTcpNoDelay(true);
    // The ObjectInputStream constructor reads the peer's stream header, so this line blocks until
    // that header arrives.
    input = new ObjectInputStream(new BufferedInputStream(socket.getInputStream(), bufferSize));
    // Restricts which classes deserialization may create to the filter defined by Compressor.
    input.setObjectInputFilter(Compressor.FILTRE_CLASSES);
    output = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream(), bufferSize));
  }


// Protocoles

  // Protocole Chaîne

  public final String readString() throws IOException, ClassNotFoundException, DataFormatException {
    Object inObj = input.readObject();
    String result;
    // A sender may send either a compressed wrapper or a plain String, so both forms are accepted
    // here.
    if (inObj instanceof ZipObject) {
      result = (String) compressor.decompress(((ZipObject) inObj));
    } else {
      result = (String) inObj;
    }
    // XOR with the same generator output undoes the scrambling, so running the scramble again
    // restores the text when both sides are at the same point in the sequence.
    if (encrypting) result = scrambleString(result);
    return(result);
  }

  public final void writeString(String s) throws IOException {
    if (encrypting) s = scrambleString(s);

    // For example, a 199-character string goes out as a plain String, but a 200-character one is
    // serialized and compressed, unless compression has been turned off.
    if (s.length() >= 200 && !compressionDisabled) {
      ZipObject zipobj = new ZipObject();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream objOut = new ObjectOutputStream(bytes);
      objOut.writeObject(s);
      byte[] raw = bytes.toByteArray();
      int length = raw.length;
      // The uncompressed byte count is stored along with the compressed data, for use when
      // decompressing.
      zipobj.setData(compressor.compress(raw), length);
      output.writeObject(zipobj);
    } 
    else {
      output.writeObject(s);
    }
    output.flush();
  }

  // Protocole Object

  public final Object readData() throws IOException,ClassNotFoundException,DataFormatException {
    Object obj = input.readObject();
    if (obj instanceof ZipObject) {
      ZipObject zipobj = (ZipObject) obj;
      // When scrambling is on, the compressed bytes are unscrambled in place before decompression.
      if (encrypting) {
        byte[] buffer = zipobj.getData();
        if (buffer != null) {
          for (int i = 0; i<buffer.length; i++) {
            // The cast to char sign-extends negative bytes, but the cast back to byte keeps only
            // the low 8 bits, so each byte is XORed with the low byte of the generator value.
            buffer[i] = (byte) scrambleChar((char) buffer[i]);
          }
        }
      }
      return compressor.decompress(zipobj);
    } 
    else {
      return obj;
    }
  }


// Fermeture connexion

  public final void close() {
    try {
      socket.close();
    }
    catch (Exception e) {}
    // Closing the socket also closes its streams. Errors during close are ignored, and the
    // reference is cleared in any case.
    socket = null;
  }


// Setters

  public final void setEncrypted(boolean b) {
    this.encrypting=b;
  }

  public final void setSeed(long l) {
    this.seed = l;
    // Reseeding restarts the key sequence, so it has to happen at the same point in the exchange
    // on both ends.
    random.setSeed(seed);
  }


// Méthodes privées

  private char scrambleChar(char c) {
    // nextInt()%255 lies in -254..254 and is sign-extended to 16 bits, so a negative key flips the
    // high byte too. For example, 'A' (0x0041) with key -1 gives 0xFFBE.
    return (char) ((short)c ^ (short)(random.nextInt()%255));
  }

  private String scrambleString(String s) {
    StringBuffer str = new StringBuffer(s);
    for (int i=0; i<s.length(); i++) {
      str.setCharAt(i,scrambleChar(str.charAt(i)));
    }
    return str.toString();
  }

  public final void setCompressionDisabled(boolean b) {
    compressionDisabled = b;
  }

  

}
