/*
 * A node of a condition tree with left and right children, tagged by an integer kind: 3 course, 9
 * AND, 11 OR, 12 co-requisite, and 10 once marked done. Each predicate tests kind against one
 * value, and toString prints a course code or a French operator word.
 */
package pelsato;

final class ConditionNode {

	private int kind = -1;
	private int code = 0;
	private String text = "";
	ConditionNode left = null;
	ConditionNode right = null;

	/**
	 * behaviour is not read and kind is always 3, so a node built here answers true to isCourse.
	 */
	ConditionNode(int code, String text, int behaviour) {
		this.code = code;
		this.text = text;
		this.kind = 3;
		this.left = null;
		this.right = null;
	}

	ConditionNode(int code, int kind) {
		this.code = code;
		this.text = "";
		this.kind = kind;
		this.left = null;
		this.right = null;
	}
	
	public final String getText() {
		return this.text;
	}
	
	/**
	 * The argument is ignored. Kind becomes 10, so afterwards isSatisfied and isOperator are true
	 * and every other predicate is false.
	 */
	public final void markDone(@SuppressWarnings("unused") int value) {
		this.kind = 10;
	}
	
	public final int getKind() {
		return this.kind;
	}
	
	public final boolean isCourse() {
		if (this.kind == 3)
			return true;
		return false;
	}
	
	public final boolean isCoRequisite() {
		if (this.kind == 12)
			return true;
		return false;
	}

	public final boolean isBlankA() {
		if (this.kind == 4)
			return true;
		return false;
	}

	public final boolean isBlankB() {
		if (this.kind == 5)
			return true;
		return false;
	}

	public final boolean isAnd() {
		if (this.kind == 9)
			return true;
		return false;
	}

	public final boolean isOr() {
		if (this.kind == 11)
			return true;
		return false;
	}

	public final boolean isBlankC() {
		if (this.kind == 6)
			return true;
		return false;
	}

	public final boolean isBlankD() {
		if (this.kind == 7)
			return true;
		return false;
	}

	public final boolean isBlankE() {
		if (this.kind == 8)
			return true;
		return false;
	}

	public final boolean isSatisfied() {
		if (this.kind == 10)
			return true;
		return false;
	}

	/**
	 * True for kinds 6 through 11, which covers the nodes of isBlankC, isBlankD, isBlankE, isAnd,
	 * isSatisfied and isOr.
	 */
	public final boolean isOperator() {
		if (this.kind >= 6 &&
			this.kind <= 11)
			return true;
		return false;
	}

	// Base-26 letter form of the code, at most four letters
	public final String toLetterCode() {
		// Example: code 27 gives 'B' with 1 left over, then 'B' again, so the result is BB. Code 0
		// gives A, and codes of 456976 or more lose their higher digits.
		int valeur = code;
		String resultat = "";
		for (int i = 0; i < 4; i++) {
			resultat = (char)('A' + valeur % 26) + resultat;
			valeur = valeur / 26;
			if (valeur == 0) break;
		}
		return resultat;
	}

	@Override
	public final String toString() {
		switch (kind) {
			case 3: return CourseCatalog.toCode(code);
			case 4: return "";
			case 5: return "";
			case 6: return "";
			case 7: return "";
			case 8: return "";
			case 9: return "ET ";
			case 10: return "";
			case 11: return "OU ";
			case 12: return "Co-requis";
			default: return "Non d\u00E9fini";
		}
	}
}
