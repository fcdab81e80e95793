/*
 * Holds one entry: origin and destination string lists, a Semester built from a string, a class
 * level, and two notes with line breaks replaced by spaces. Position and reservation start at -1
 * until callers set them.
 */
package pelsato;

final class Trip2
{

    Trip2(int i, String s, StringList stringlist, StringList stringlist1, String s1, String s2)
    {
        destination = stringlist1;
        origin = stringlist;
        train = new Semester(s);
        classLevel = i;
        position = -1;
        reservation = -1;
        note1 = cleanText(s1);
        note2 = cleanText(s2);
    }

    public final String getClassCode()
    {
        String s = "K";
        // Levels 1, 2 and 3 give K, Q and V; any other level, such as 0, falls back to K.
        switch(classLevel)
        {
        case 1:
            s = "K";
            break;

        case 2:
            s = "Q";
            break;

        case 3:
            s = "V";
            break;

        default:
            s = "K";
            break;
        }
        return s;
    }

    public final Semester getTrain()
    {
	return train;
    }

    private static String cleanText(String s)
    {
        // CR and LF each become a space, so "a\r\nb" turns into "a  b" with two spaces.
        String s1 = s.replace('\n', ' ');
        s1 = s1.replace('\r', ' ');
        return s1;
    }

    public final StringList getDestination()
    {
        return destination;
    }

    public final StringList getOrigin()
    {
        return origin;
    }

    public final String getNote1()
    {
        return note1;
    }

    public final String getNote2()
    {
        return note2;
    }

    public final void setReservation(int i)
    {
        reservation = i;
    }

    public final void setPosition(int i)
    {
        position = i;
    }

    public final int getPosition()
    {
        return position;
    }

    public final int getReservation()
    {
        return reservation;
    }

    private StringList origin;
    private StringList destination;
    private int classLevel;
    private int position;
    private int reservation;
    private Semester train;
    private String note1;
    private String note2;
}
