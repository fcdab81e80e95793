package pelsato;

/**
 * The catalogue data of one course (query 032), as CourseCatalog keeps it. The rank is read but
 * not kept, since nothing asks for it.
 */
final class CourseInfo {
    final int credits;
    final String title;
    final String freeCode;
    final boolean optional;
    final String specialCode;
    final int hours;

    CourseInfo(int credits, int rank, String title, String freeCode, boolean optional, String specialCode, int hours) {
        this.credits = credits;
        this.title = title;
        this.freeCode = freeCode;
        this.optional = optional;
        this.specialCode = specialCode;
        this.hours = hours;
    }
}
