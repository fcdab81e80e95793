/*
 * Parses one delimited line into a session and seventeen dates that RegistrationPeriod reads
 * through package-private fields. The constructor takes the fields in a fixed order with
 * RegistrationPeriod.parseDate and moves two start dates to the hour held in weight. It then fills
 * five optional trailing dates from dates read earlier. RegistrationPeriod.readEntries builds one
 * instance per calendar line.
 */
package pelsato;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

// description:	Un objet RegistrationPeriod stocke plusieurs objets de cette classe
final class RegistrationEntry {
    Semester session;
    Date dateBegin;
    Date dateEnd;
    Date dateLimit;

    Date dateFrom;
    Date dateOpen;
    Date dateClose;
    Date dateAdmission;

    Date dateExtended;
    Date dateWindowStart;
    Date dateWindowEnd;

    Date dateLateStart;
    Date dateLateEnd;
    Date dateFinal;
    Date dateSpecial;
    Date dateAlt;
    Date dateAdmissionEnd;
    Date dateLast;
    /**
     * Hour of day applied to dateBegin and dateWindowStart; it is set to 8 before parsing and is
     * read back by RegistrationPeriod.getFirstEntryWeight.
     */
    int weight;
    private Date createdAt;

    private RegistrationPeriod owner;

    RegistrationEntry(RegistrationPeriod parent, String ligne, String sReorganiser) {
        owner = parent;
        session = null;
        dateBegin = null;
        dateEnd = null;
        dateLimit = null;
        dateFrom = null;
        dateOpen = null;
        dateClose = null;
        dateAdmission = null;
        dateExtended = null;
        dateWindowStart = null;
        dateWindowEnd = null;
        dateLateStart = null;
        dateLateEnd = null;
        dateFinal = null;
        dateSpecial = null;
        dateAlt = null;
        dateAdmissionEnd = null;
        dateLast = null;
        weight = 8;
        createdAt = null;
        createdAt = DossierService.getDateServeur();
        // All eighteen fields must be present as tokens: a short line makes nextToken throw
        // NoSuchElementException, and StringTokenizer skips adjacent delimiters, so an empty field
        // would shift every later value. A field holding a single space is turned into null by
        // parseDate.
        StringTokenizer st = new StringTokenizer(ligne, sReorganiser);
        session = new Semester(st.nextToken().trim());
        // The boolean sets the time of day: false gives midnight, used for start dates, and true
        // gives 23:59:59, so an end date covers its whole day.
        dateLimit = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);
        dateFrom = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);

        dateOpen = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        dateExtended = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        dateClose = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);
        dateAdmission = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);

        dateBegin = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);
        Calendar calend = Calendar.getInstance();
        calend.setTime(dateBegin);
        // Field 11 is Calendar.HOUR_OF_DAY, so with weight 8 the parsed midnight becomes 08:00;
        // this field cannot be blank, because setTime needs a non-null date.
        calend.set(11, weight);
        dateBegin = calend.getTime();
        dateEnd = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);

        dateWindowStart = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);
        Calendar calst = Calendar.getInstance();
        calst.setTime(dateWindowStart);
        // Same move to 08:00 for the window start, which therefore must also be present in the
        // line.
        calst.set(11, weight);
        dateWindowStart = calst.getTime();
        dateWindowEnd = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);

        // les dates absentes reprennent les dates correspondantes déjà lues
        dateLateStart = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        dateLateEnd = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        dateFinal = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);
        if (dateFinal == null)
            dateFinal = dateFrom;
        dateSpecial = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        if (dateSpecial == null)
            dateSpecial = dateOpen;
        dateAlt = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), false);
        if (dateAlt == null)
            dateAlt = dateClose;
        dateAdmissionEnd = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        if (dateAdmissionEnd == null)
            dateAdmissionEnd = dateAdmission;

        // dateLast falls back to dateLateEnd, which has no fallback of its own and so can still be
        // null.
        dateLast = RegistrationPeriod.parseDate(st.nextToken(sReorganiser), true);
        if (dateLast == null)
            dateLast = dateLateEnd;

    }
}
