/*
 * Keeps one static table of string pairs split from delimited lines and finds the other half of a
 * pair from either half, ignoring case. loadTable must run before findCounterpart, which reads the
 * shared table.
 */
package pelsato;

import java.util.StringTokenizer;
import java.util.Vector;

public final class PairTable
{

    public PairTable()
    {
    }

    public static int loadTable(Vector vector, String s)
    {
        if(vector.size() < 0)
            return -1;
        table = new String[vector.size()][2];
        for(int i = 0; i < vector.size(); i++)
        {
            StringTokenizer stringtokenizer = new StringTokenizer((String)vector.elementAt(i), s);
            // If a line holds four or more tokens, later pairs overwrite earlier ones in the same
            // row. If a token has no partner, nextToken throws NoSuchElementException.
            while(stringtokenizer.hasMoreTokens()) 
            {
                String s1 = stringtokenizer.nextToken().trim();
                table[i][0] = s1;
                s1 = stringtokenizer.nextToken().trim();
                table[i][1] = s1;
            }
        }

        return vector.size();
    }

    public static String findCounterpart(String s)
    {
        // The first row matching on either column wins; with no match the result is an empty
        // string.
        for(int i = 0; i < table.length; i++)
        {
            if(table[i][0].equalsIgnoreCase(s))
                return table[i][1];
            if(table[i][1].equalsIgnoreCase(s))
                return table[i][0];
        }

        return "";
    }

    private static String table[][] = null;

}
