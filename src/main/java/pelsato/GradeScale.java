/*
 * Maps each grade string to its rank and grade points through a static table filled once at class
 * load. Ranks follow registration order: A+ is 0, E is 11, RA+ to RE are 12 to 23, the H/ grades
 * are 24 to 35 and S is 36. lookup turns an entry into a GradeValue.
 */
package pelsato;

import java.util.Hashtable;

class GradeScale {

	private static Hashtable pointList = new Hashtable();
	
	private static void register(String code) {
		// The index is the number of entries already registered, so it equals the registration
		// order.
		pointList.put(code, new GradeScale(encode(code), pointList.size()));
	}
	
	static {
		register("A+");
		register("A");
		register("A-");
		register("B+");
		register("B");
		register("B-");
		register("C+");
		register("C");
		register("C-");
		register("D+");
		register("D");
		register("E");
		register("RA+");
		register("RA");
		register("RA-");
		register("RB+");
		register("RB");
		register("RB-");
		register("RC+");
		register("RC");
		register("RC-");
		register("RD+");
		register("RD");
		register("RE");
		register("H/A+");
		register("H/A");
		register("H/A-");
		register("H/B+");
		register("H/B");
		register("H/B-");
		register("H/C+");
		register("H/C");
		register("H/C-");
		register("H/D+");
		register("H/D");
		register("H/E");
		register("S");
		register("K");
		register("Q");
		register("I");
		register(" ");
		register("R");
		register("L");
		register("N");
		register("T");
		register("#");
		register("W");
		register("V");
		register("Y");
		register("Z");
		register("UX");
		register("AX");
		register("XX");
		register("XE");
		register("IX");
		register("CX");
		register("DX");
		register("MX");
		register("FX");
		register("RX");
		register("IE");
		register("ZX");
	}
	
	/**
	 * This is declared after the static block, so it is still null while register runs, and the
	 * constructor must not read it.
	 */
	private static final double[] pointsTable = {
		4.3, 4, 3.7, 3.3, 3, 2.7, 2.3, 2, 1.7, 1.3, 1, 0
	};

	private byte category = 11;
	private int code = 0;
	private byte index = 12;
	
	GradeScale() {
		
	}


	// Packs the characters of a grade into an int, 8 bits each
	public static int encode(String grade) {
		// Example: "A+" gives 65 * 256 + 43 = 16683. Strings over four characters push their first
		// characters out of the int.
		int len = grade.length();
		int result = 0;
		for (int i = 0; i < len; i++) {
			result = (result << 8) + grade.charAt(i);
		}
		return result;
	}

	
	public static GradeValue lookup(String code) {
		GradeScale value = (GradeScale) pointList.get(code);
		// An unknown code falls back to the blank entry, and the returned GradeValue then carries
		// " " as its text. A null code throws NullPointerException from Hashtable.
		if (value == null) {
			code = " ";
			value = (GradeScale) pointList.get(" ");
		}
		double points = 0.0;
		if (value.category >= 0 && value.category <= 11)
			points = pointsTable[value.category];
		return new GradeValue(code, points, value.index, value.isCredited(), value.isPassed());
	}
	
	
	private GradeScale(int code, int index) {
		super();
		this.code = code;
		this.category = 11;
		this.index = (byte) index;
		// The "R" grades share the points of their plain counterparts
		if (this.index < 24) {
			category = this.index;
			if (category > 11) category -= 12;
		}
	}
	
	
	public boolean isPassed() {
		if (this.index < 24)
			return true;
		return false;
	}
	
	
	public boolean isCredited() {
		// Index 36 is S, the only credited grade that is not passed.
		if (this.index < 24 || this.index == 36)
			return true;
		return false;
	}
}
