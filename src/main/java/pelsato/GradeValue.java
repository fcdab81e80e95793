/*
 * Holds the result of GradeScale.lookup: points, the registration index as category, and credited
 * and passed flags that replace the superclass's index-based tests.
 */
package pelsato;

final class GradeValue extends GradeScale {

	private boolean credited = false;
	private boolean passed = false;
	private double points = 0.0;
	private int code = 0;
	private int category2 = 11;

	GradeValue(String code, double points, int category, boolean credited, boolean passed) {
		super();
		this.credited = credited;
		this.passed = passed;
		this.category2 = category;
		this.points = points;
		this.code = GradeScale.encode(code);
	}

	public final int getCategory() {
		return this.category2;
	}
	
	@Override
	public final boolean isCredited() {
		return credited;
	}
	
	@Override
	public final boolean isPassed() {
		return passed;
	}
	
	public final double getPoints() {
		return this.points;
	}
	
	// Unpacks the grade code back into its characters
	@Override
	public final String toString() {
		// Example: 16683 gives '+' (43), then 'A' (65), so the result is A+. A code of 0 gives an
		// empty string.
		int value = code;
		String result = "";
		while (value > 0) {
			char letter = (char) (value % 256);
			result = letter + result;
			value /= 256;
		}
		return result;
	}
}
