package pelsato;

/**
 * A Semester that also carries a position, ratio, total and capacity. It starts disabled, with
 * zero position and ratio.
 */
final class TravelState extends Semester {
    private float ratio = 0.0F;
    private int step = 0;
    private int position = 0;
    private int total = 0;
    private int capacity = 0;
    private boolean enabled = false;

    TravelState(final Semester semester, final int total, final int capacity) {
        super(semester);
        this.ratio = 0.0F;
        this.position = 0;
        this.step = 0;
        this.capacity = capacity;
        this.total = total;
        this.enabled = false;
    }

    /**
     * Returns the total given at construction.
     */
    public final int twoDigitYear() {
        return this.total;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(final int position) {
        this.position = position;
    }

    public final void buildLabel(final boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final void setRatio(final float ratio) {
        this.ratio = ratio;
    }

    public final int getCapacity() {
        return this.capacity;
    }
}
