/*
 * Builds a static cache from rows of term, course code and session letters. Each course maps to
 * ten slots, two per semester, holding the letters J, j, S or s and padded with X, and lookupRow
 * reads the rows back. Rows must be grouped by course: a course change stores the row under
 * construction, so a course seen again later overwrites its earlier row.
 */
package pelsato;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

final class PlanningGrid {

	private static Hashtable cache = new Hashtable();
	
	public static int buildTable(Vector donnees, String sep, Semester firstTerm) {
		cache.clear();
		String code = "";
		char[] courseAndTerm = new char[10];
		for (int i = 0; i < 10; i++) courseAndTerm[i] = ' ';
		String legals = "JjSs";
		for (int indexCodes = 0; indexCodes < donnees.size(); indexCodes++) {
			// Each row needs three fields split on sep, or nextToken throws
			// NoSuchElementException.
			StringTokenizer tokenizer = new StringTokenizer((String) donnees.elementAt(indexCodes));
			Semester termItem = new Semester(tokenizer.nextToken(sep).trim());
			String courseCode = tokenizer.nextToken(sep).trim();
			String sessionCodes = tokenizer.nextToken(sep).trim();
			if (indexCodes == 0) 
				code = courseCode;
			for (int indexTerm = 0; indexTerm < sessionCodes.length(); indexTerm++) { 
				if (legals.indexOf(sessionCodes.charAt(indexTerm)) >= 0) { 
					char session = sessionCodes.charAt(indexTerm);
					Semester shiftedTerm = termItem;
					// Two slots per semester offset, the second one for 'S'
					int index = (Semester.countSemestersBetween(firstTerm.next(), shiftedTerm) - 1) << 1;
					if (session == 'S') index++;
					if (courseCode.equalsIgnoreCase(code)) {  
						if (index >= 0 && index < 10)
							courseAndTerm[index] = sessionCodes.charAt(indexTerm);
					} else {
						cache.put(code, padRow(courseAndTerm, firstTerm));
						// A fresh array is needed because padRow has written X into the old one.
						courseAndTerm = new char[10];
						for (int i = 0; i < 10; i++) courseAndTerm[i] = ' ';
						if (index >= 0 && index < 10)
							courseAndTerm[index] = sessionCodes.charAt(indexTerm);
						code = courseCode;
					}
				}
			}
		}
		cache.put(code, padRow(courseAndTerm, firstTerm));
		return donnees.size();
	}

	
	private static String padRow(char[] courseAndTerm, Semester firstTerm) {
		// Padding starts at slot 8 for winter, 6 for summer and 4 otherwise. lookupRow returns the
		// same pattern for a course it never stored.
		int commencement = 2;
		if (firstTerm.isWinter())
			commencement = 4;
		else if (firstTerm.isSummer())
			commencement = 3;
		for (int i2 = commencement << 1; i2 < 10; i2++)
			if (courseAndTerm[i2] == ' ')
				courseAndTerm[i2] = 'X';
		return new String(courseAndTerm);
	}
	
	
	public static String lookupRow(String courseCode, Semester from) {
		String exh = (String) cache.get(courseCode);
		if (exh == null) {
			if (from.isWinter())
				return "        XX";
			else if (from.isSummer()) 
				return "      XXXX";
			else
				return "    XXXXXX";
		}
		return exh;
	}
}
