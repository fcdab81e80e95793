/*
 * Holds one row mapping a departure requirement to an arrival requirement within a program. It
 * also keeps a program rank resolved through DossierService and two filter strings. Timetable
 * builds these from query rows and reads them back through the getters.
 */
package pelsato;

final class Connection
{

    Connection(String s, String s1, String s2, int i, String s3, String s4)
    {
        dayFilter = "T";
        dateFilter = "T";
        rank = 0;
        code = null;
        departure = new CourseRequirement(s, "");
        arrival = new CourseRequirement(s1, "");
        // rank is whatever index DossierService.trouverOuCreerProgramme returns for s2. Timetable
        // compares it with program indices.
        rank = DossierService.trouverOuCreerProgramme(s2);
        code = new Semester(i);
        dayFilter = s3;
        dateFilter = s4;
        // An empty filter becomes "T", which Timetable.findConnection treats as matching any
        // value.
        if(dayFilter.length() == 0)
	    dayFilter = "T";
        if(dateFilter.length() == 0)
	    dateFilter = "T";
    }

    public final CourseRequirement getDeparture()
    {
        return departure;
    }

    public final CourseRequirement getArrival()
    {
        return arrival;
    }

    public final int getRank()
    {
        return rank;
    }

    public final String getDayFilter()
    {
        return dayFilter;
    }

    public final String getDateFilter()
    {
        return dateFilter;
    }

    private CourseRequirement departure;
    private CourseRequirement arrival;
    private String dayFilter;
    private String dateFilter;
    private int rank;
    private Semester code;
}
