/*
 * Produces hex strings from a shared static counter that is seeded once, at class load, from the
 * local host's IP address bytes multiplied by the current time in milliseconds. Each synchronized
 * call returns the current value and then increments it, and main prints ten such values.
 */
package ets;

import java.net.InetAddress;

public class UniqueID
{
    private static long counter; 
    
    static {
        counter = 0;
        counter = 0;
        try
        {
          byte[] address = InetAddress.getLocalHost().getAddress();
          for(int i = 0; i < address.length; i++)
             counter = (counter << 8) + (address[i] & 0xFF);
        }
        catch(Exception ex)
        {
          System.out.println("ets.UniqueID");
          System.out.println("Incapable de déterminer l'adresse de la machine locale");
          System.out.println(ex.toString());
        }
        counter *= System.currentTimeMillis();
    }
    
    private static synchronized String nextHexId()
    {
      long next = counter++;
      String t = Long.toHexString(next);
      return(t);
    }

    public static void main(String[] args) 
    {
        System.out.println("-----------");
       for(int i = 0; i < 10; i++)
       {
          String id = nextHexId();
          System.out.println(id);
       }
    }

}
