/*
 * Loads connections from query "034" through DossierService into a static list and answers code
 * lookups within a program. loadConnections must run first: it replaces the list, takes the
 * separator DossierService reports, and builds indexProgrammes, the start offset of each program's
 * run of connections. findOpposite maps an arrival code number back to its departure.
 * findConnection maps a departure to an arrival, choosing the program from the student record and
 * applying the day and date filters.
 */
package pelsato;

import java.util.StringTokenizer;
import java.util.Vector;

final class Timetable
{

    public static int loadConnections()
    {
        connections = new Vector();
        Vector vector = new Vector();
        int i = DossierService.executerRequete("034", "", vector);
        separator = DossierService.getSeparateur();
        // Rows are read only when the query reports a positive count, and each row must hold six
        // separated fields or nextToken throws.
        if(i > 0)
        {
            vector = DossierService.getResultats();
            for(int j = 0; j < vector.size(); j++)
            {
                String s = (String)vector.elementAt(j);
                StringTokenizer stringtokenizer = new StringTokenizer(s, separator);
                String s1 = stringtokenizer.nextToken().trim();
                String s2 = stringtokenizer.nextToken().trim();
                String s3 = stringtokenizer.nextToken().trim();
                String s4 = stringtokenizer.nextToken().trim();
                String s5 = stringtokenizer.nextToken().trim();
                String s6 = stringtokenizer.nextToken().trim();
                // Rows whose second field does not parse are skipped, and so are rows where it is
                // literally -1.
                int k = Theme.parseIntOr(s2, -1);
                if(k != -1)
                    connections.addElement(new Connection(s3, s4, s1, k, s5, s6));
            }

        }
        // For each program index, indexProgrammes holds where its run starts. With ranks 0, 0, 1
        // and two programs the entries are 0, 2 and an end entry of 3. The runs are right only
        // when connections arrive sorted by rank.
        int l = 0;
        int i1 = connections.size();
        // Sized 300, so nbProgrammes must stay below 300 for the end entry to fit.
        indexProgrammes = new int[300];
        for(int j1 = 0; j1 < DossierService.nbProgrammes; j1++)
        {
            indexProgrammes[j1] = l;
            for(; l < i1; l++)
            {
                Connection connection = (Connection)connections.elementAt(l);
                if(connection.getRank() != j1)
                    break;
            }

        }

        indexProgrammes[DossierService.nbProgrammes] = l;
        return i;
    }

    public static int findOpposite(int i, int j)
    {
        // Gives -1 for a program index outside 0 to nbProgrammes - 1 or when nothing in that
        // program arrives at i; the first match in list order wins.
        if(j >= 0 && j < DossierService.nbProgrammes)
        {
            for(int k = 0; k < connections.size(); k++)
            {
                Connection connection = (Connection)connections.elementAt(k);
                if(connection.getRank() == j && connection.getArrival().getCodeNumber() == i)
                    return connection.getDeparture().getCodeNumber();
            }

            return -1;
        } else
        {
            return -1;
        }
    }

    public static int findConnection(int i, int j, StudentRecord student)
    {
        if(j < 0 || j >= DossierService.nbProgrammes)
            return -1;
        // Code 9999 replaces the program with one found from the student's sequence. When
        // isThousandFourCode is true, the code divided by 100 is used instead, so 1234 gives
        // program "12". The range check above only covers the j passed in.
        if(student.getCode() == 9999)
        {
            String s1 = Integer.toString(student.getSequence());
            j = DossierService.trouverOuCreerProgramme(s1);
        } else
        if(student.isThousandFourCode())
        {
            String s2 = Integer.toString(student.getCode() / 100);
            j = DossierService.trouverOuCreerProgramme(s2);
        }
        for(int k = 0; k < connections.size(); k++)
        {
            Connection connection = (Connection)connections.elementAt(k);
            if(connection.getRank() != j)
                continue;
            if(connection.getDeparture().getCodeNumber() != i)
                continue;
            // For these students the first connection matching program and departure wins, with no
            // filter checks.
            if(student.isThousandFourCode())
                return connection.getArrival().getCodeNumber();
            String s3 = student.getProfile();
            String s4 = student.getProfileCode();
            // "T" in a filter matches anything. Otherwise the day filter must equal getProfile and
            // the date filter getProfileCode. A connection that fails is skipped so a later one
            // can still match.
            if(connection.getDayFilter().equals("T"))
            {
                if(connection.getDateFilter().equals("T"))
                    return connection.getArrival().getCodeNumber();
                if(connection.getDateFilter().equals(s4))
                    return connection.getArrival().getCodeNumber();
                continue;
            }
            if(connection.getDateFilter().equals("T"))
            {
                if(connection.getDayFilter().equals(s3))
                    return connection.getArrival().getCodeNumber();
                continue;
            }
            if(connection.getDayFilter().equals(s3) && connection.getDateFilter().equals(s4))
                return connection.getArrival().getCodeNumber();
        }

        return -1;
    }

    private static int indexProgrammes[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0
    };
    private static Vector connections = new Vector();
    private static String separator = "\003";

}
