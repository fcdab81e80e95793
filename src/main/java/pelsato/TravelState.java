package pelsato;

/**
 * A Semester that also carries its credits, its average, and the first index and count of its
 * courses. It starts disabled, with zero credits and average.
 */
final class TravelState extends Semester {
    private float average = 0.0F;
    private int step = 0;
    private int credits = 0;
    private int firstCourseIndex = 0;
    private int courseCount = 0;
    private boolean enabled = false;

    TravelState(final Semester semester, final int firstCourseIndex, final int courseCount) {
        super(semester);
        this.average = 0.0F;
        this.credits = 0;
        this.step = 0;
        this.courseCount = courseCount;
        this.firstCourseIndex = firstCourseIndex;
        this.enabled = false;
    }

    public final int getFirstCourseIndex() {
        return this.firstCourseIndex;
    }

    public final int getCredits() {
        return this.credits;
    }

    public final void setCredits(final int credits) {
        this.credits = credits;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final float getAverage() {
        return this.average;
    }

    public final void setAverage(final float average) {
        this.average = average;
    }

    public final int getCourseCount() {
        return this.courseCount;
    }
}
