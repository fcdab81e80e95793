/*
 * Represents one schedule line for a course section, parsed from a separated line or built
 * directly from values. Its fields are an id, course code, session, place, campus, note, location
 * code, group id, distance and active flag. The display name is place plus an optional note,
 * computed once at construction; CourseRegistry matches it against a dialog choice.
 */
package pelsato;

import java.util.StringTokenizer;

public final class ScheduleEntry2 
{
    private int id; private String courseCode;
    private String session; private String place;
    private String campus; private String note;
    private java.lang.String displayName;
    private int locationCode;
    private int groupId;
    private int distance;
    private boolean active;

    ScheduleEntry2(String line, String separator)
    {
        // The tokenizer starts with default whitespace delimiters, but each nextToken(separator)
        // call switches them to separator. A line with fewer than ten fields makes StringTokenizer
        // throw NoSuchElementException. If tokens remain after ten, the loop reads another ten,
        // and the later values overwrite the earlier ones.
        StringTokenizer lecteurLigne = new StringTokenizer(line);
        while(lecteurLigne.hasMoreTokens())
        {
            id = Theme.parseIntOr(lecteurLigne.nextToken(separator).trim(), -1);
            courseCode = lecteurLigne.nextToken(separator).trim();
            session = lecteurLigne.nextToken(separator).trim();
            place = lecteurLigne.nextToken(separator).trim();
            campus = lecteurLigne.nextToken(separator).trim();
            note = lecteurLigne.nextToken(separator).trim();
            locationCode = Theme.parseIntOr(lecteurLigne.nextToken(separator).trim(), -1);
            groupId = Theme.parseIntOr(lecteurLigne.nextToken(separator).trim(), -1);
            displayName = buildDisplayName();
            distance = Theme.parseIntOr(lecteurLigne.nextToken(separator).trim(), -1);
            // Only the text "1" marks the entry active; any other value leaves it inactive.
            active = lecteurLigne.nextToken(separator).trim().equalsIgnoreCase("1");
        }
    }
    
    ScheduleEntry2(int idEntry, String sigle, String session,
      String place, String campus, String note, int code, int group, int distance)
    {
        this.id = idEntry;
        this.courseCode = sigle;
        this.session = session;
        this.place = place;
        this.campus = campus; this.note = note;
        locationCode = code;
        this.groupId = group;
        this.displayName = this.buildDisplayName();
        this.distance = distance;
        active = true;
    }
    
    /**
     * Example: place "Laval" with note "Salle 2" gives "Laval - Salle 2", and an empty note gives
     * just "Laval".
     */
    private String buildDisplayName()
    {
        return place + ((note.length() > 0) ? (" - "+note): "");
    }
    
    public final String getPlace()
    {
        return place;
    }

    public final int getId()
    {
        return id;
    }

    public final String getCourseCode()
    {
        return courseCode;
    }

    public final String getSession()
    {
        return session;
    }

    public final int getLocationCode()
    {
        return locationCode;
    }

    public final int getGroupId()
    {
        return groupId;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final boolean isActive()
    {
        return active;
    }

}
