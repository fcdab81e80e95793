/*
 * Caches course records and subject names fetched through DossierService requests, and converts
 * course codes to and from integers. load fills the course table in bulk, while each lookup method
 * trims its code and goes through findCourse, which fetches one missing course on demand into the
 * same table. All state is static and shared, including the separator last reported by
 * DossierService, which is refreshed after each request. toNumber and toCode work as a pair: codes
 * of three capital letters and three digits map by arithmetic, and any other string gets a
 * negative number kept in two tables.
 */
package pelsato;

import app.socket.ConnexionServeur;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

final class CourseCatalog {
    /**
     * Keyed by the trimmed course code; each value is a CourseInfo built by parseCourse.
     */
    private static Hashtable courses = new Hashtable(1000, 85.0F);
    private static Hashtable names = new Hashtable();
    private static String separator = "";

    public static int load() {
        // The table is cleared before the request, so a failed request (code 0 or below) leaves it
        // empty; the request code is returned either way.
        courses.clear();
        int error_code;
        if ((error_code = DossierService.executerRequete("032", "", new Vector())) > 0) {
            separator = DossierService.getSeparateur();
            Vector results = DossierService.getResultats();
            for (int row = 0; row < results.size(); row++)
                parseCourse((String) results.elementAt(row));
        }
        return error_code;
    }

    private static void parseCourse(String data) {
        // A row must hold at least eight fields in this order; StringTokenizer throws
        // NoSuchElementException when one is missing.
        StringTokenizer tokens = new StringTokenizer(data, separator);
        String code = tokens.nextToken().trim();
        String title = tokens.nextToken().trim();
        String credits = tokens.nextToken().trim();
        String rank = tokens.nextToken().trim();
        String freeCode = tokens.nextToken().trim();
        String optional = tokens.nextToken().trim();
        String specialCode = tokens.nextToken().trim();
        String hours = tokens.nextToken().trim();
        // A course is optional when its sixth field is H in either case.
        boolean isOptional = optional.equalsIgnoreCase("H");
        int nCredits = Theme.parseIntOr(credits, -1);
        int nRank = Theme.parseIntOr(rank, 1);
        int nHours = Theme.parseIntOr(hours, 1);
        courses.put(code, new CourseInfo(nCredits, nRank, title, freeCode, isOptional, specialCode, nHours));
    }

    private static CourseInfo findCourse(String code) {
        CourseInfo info;
        // On a miss, a single-course request is made and the table is read again, so the result
        // stays null when the request fails or the returned row has another code.
        if ((info = (CourseInfo) courses.get(code)) == null) {
            // Si cours introuvable, le charger.
            int oCode = DossierService.executerRequete("040", "S" + code, new Vector());
            separator = DossierService.getSeparateur();
            if (oCode > 0) {
                parseCourse((String) DossierService.getResultats().elementAt(0));
            }
            info = (CourseInfo) courses.get(code);
        }
        return info;
    }

    public static String getTitle(String code) {
        CourseInfo c;
        return (c = findCourse(code.trim())) == null ? "" : c.title;
    }

    public static String getTitleWithCredits(String code) {
        CourseInfo c;
        return (c = findCourse(code.trim())) == null ? "" : c.title + " (" + c.credits + " cr.)";
    }

    /**
     * Returns the number of credits of a course, 0 if not found.
     * 
     * @return int
     * @param code java.lang.String
     */
    public static int getCredits(String code) {
        CourseInfo c;
        return (c = findCourse(code.trim())) == null ? 0 : c.credits;
    }

    public static boolean isFree(String code) {
        CourseInfo c;
        if ((c = findCourse(code.trim())) == null)
            return false;
        // True when the free-code field is empty or equals one fixed value; an unknown course
        // counts as not free.
        return c.freeCode.length() == 0 || c.freeCode.equals("978010");
    }

    public static boolean isSpecialCourse(String code) {
        CourseInfo c;
        if ((c = findCourse(code.trim())) == null)
            return false;
        return c.specialCode.equalsIgnoreCase("5100");
    }

    /**
     * Returns the number of hours of the course
     * 
     * @return int
     * @param code java.lang.String
     */
    public static int getHours(String code) {
        CourseInfo c;
        return (c = findCourse(code.trim())) == null ? 0 : c.hours;
    }

    /**
     * Returns a boolean to know if this course is optional
     * 
     * @return boolean
     * @param code java.lang.String
     */
    public static boolean isOptional(String code) {
        CourseInfo c;
        return (c = findCourse(code.trim())) == null ? false : c.optional;
    }

    /*
     * Returns a string vector containing all the courses code from the course
     * catalog
     * 
     */
    public static Vector getAllCodes() {
        Vector vCodes = new Vector();
        // Lists only courses already in the table, from load or fetched one at a time; Hashtable
        // gives no order.
        Enumeration en = courses.keys();
        while (en.hasMoreElements())
            vCodes.addElement((String) en.nextElement());
        return vCodes;
    }

    /**
     * Returns the name of the subject
     * 
     * @return java.lang.String
     * @param code java.lang.String
     */
    public static String getSubjectName(String code) {
        // Null, empty and one fixed code yield an empty name without a request.
        if (code == null || code.length() == 0 || code.equals("978010"))
            return "";

        String name = (String) names.get(code);
        if (name == null) {
            int oCode = DossierService.executerRequete("033", "S" + code, new Vector());
            separator = DossierService.getSeparateur();
            if (oCode > 0) {
                // Only the first field of the first row is cached, untrimmed; after a failed
                // request the second get returns null, so the caller gets null and the next call
                // asks again.
                StringTokenizer tokens = new StringTokenizer((String) DossierService.getResultats().elementAt(0),
                        separator);
                String name1 = tokens.nextToken();
                names.put(code, name1);
            }
            name = (String) names.get(code);
        }
        return name;
    }

    /* Conversion numero -> code */
    private static Hashtable codeToNumber = new Hashtable();
    private static Hashtable numberToCode = new Hashtable();

    /**
     * Returns the coded string.
     * 
     * @return java.lang.String
     * @param n int
     */
    public static String toCode(int n) {
        // toNumber never issues -1 (its first generated number is -2), so -1 means no code and
        // gives an empty string.
        if (n == -1)
            return "";

        String code;
        if (n < 0) {
            code = (String) numberToCode.get(n + "");
        } else {
            int rest = n;
            // Reverses toNumber: for 13034201, 13034 % 26 = 8 gives I, 501 % 26 = 7 gives H, 19
            // gives T, and 201 is formatted with width 3, giving THI201.
            char third = (char) ((rest = n / 1000) % 26 + 65);
            char second = (char) ((rest /= 26) % 26 + 65);
            char first = (char) ((rest /= 26) % 26 + 65);
            code = first + "" + second + third + ConnexionServeur.formatNumber(n % 1000, 3);
        }
        String result;
        if ((result = code) == null)
            result = "";
        return result.trim();
    }

    /**
     * Return the number form of the coded string <br>
     * eg: THI201 > 13034201 <br>
     * Make sure String is non null.
     * 
     * @return int
     * @param code java.lang.String
     */
    public static int toNumber(String code) {
        String code0 = code.trim();
        String code1 = code0;
        String code2 = code0;
        boolean isCourseCode = false;
        int cn;

        // Tenter de calculer
        if (code0.length() == 6) {
            isCourseCode = true;
            for (int o = 0; o < 3; o++)
                if (!Theme.isInRangeChar(code2.charAt(o), 'A', 'Z')) {
                    isCourseCode = false;
                    break;
                }
            for (int o = 3; o < 6; o++)
                if (!Theme.isInRangeChar(code2.charAt(o), '0', '9')) {
                    isCourseCode = false;
                    break;
                }
        }

        if (isCourseCode) {
            // Base 26 for the letters, then three decimal digits: THI gives 19*676 + 7*26 + 8 =
            // 13034, times 1000 plus 201.
            cn = (code1.charAt(0) - 'A') * 26 * 26;
            cn += (code1.charAt(1) - 'A') * 26;
            cn += (code1.charAt(2) - 'A');
            cn *= 1000;
            cn += (code1.charAt(3) - '0') * 100;
            cn += (code1.charAt(4) - '0') * 10;
            cn += (code1.charAt(5) - '0');
        } else {
            String cn1;
            if ((cn1 = (String) codeToNumber.get(code1)) != null)
                return Integer.valueOf(cn1.trim()).intValue();
            // New codes get -2, -3 and so on as the table grows; each is stored as a string both
            // ways so toCode can find the code again.
            cn = -(codeToNumber.size() + 2);
            codeToNumber.put(code1, cn + "");
            numberToCode.put(cn + "", code1);
        }
        return cn;
    }

} // end CourseCatalog
