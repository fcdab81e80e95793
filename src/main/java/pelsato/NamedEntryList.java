/*
 * A labelled, ranked list of ListEntry records whose lookups scan in insertion order. getValues
 * collects codes by key. The two lookup methods return the key of the first entry whose alias or
 * code and flags match, or an empty string when none does, and countMatches counts entries by code
 * and flags.
 */
package pelsato;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class NamedEntryList {

	private String label = null;
	private int rank = 0;
	private boolean flagged = false;
	private Vector entries = null;
	
	
	NamedEntryList(String label, int rank, boolean flagged) {
		this.label = label;
		this.rank = rank;
		this.flagged = flagged;
		this.entries = new Vector();
	}
	
	public final void addEntry(String key, String code, String group, boolean enable0, boolean enable1, boolean enable2) {
		ListEntry entree = new ListEntry(this, key, code, group, enable0, enable1, enable2);
		this.entries.addElement(entree);
	}

	public final String getLabel() {
		return this.label;
	}
	
	public final int getRank() {
		return this.rank;
	}
	
	public final boolean isFlagged() {
		return this.flagged;
	}

	public final List getValues(String grp) {
		List result = new ArrayList();
		for(int i = 0; i < entries.size(); i++) {
			ListEntry entree = (ListEntry) entries.elementAt(i);
			// Keys match ignoring case. Entries with a null or empty code are skipped, and
			// repeated codes are kept.
			if (entree.key.equalsIgnoreCase(grp))
				if (entree.code != null && !entree.code.isEmpty())
					result.add(entree.code);
		}
		return result;
	}

	public final String lookupValue(String code, boolean enable0, boolean enable1, boolean enable2) {
		String result = "";
		for(int index = 0; index < entries.size(); index++) {
			ListEntry entree = (ListEntry) entries.elementAt(index);
			// All three flags must be equal, not just set, so an entry with enable2 true never
			// matches a call that passes false.
			if (entree.alias.equalsIgnoreCase(code) && entree.enable0 == enable0 &&
				entree.enable1 == enable1 && entree.enable2 == enable2) {
				result = entree.key;
				break;
			}
		}
		return result;
	}

	public final String lookupValueByMode(String libelle, boolean idMode, boolean primary, boolean enable1) {
		String result = "";
		for(int index = 0; index < entries.size(); index++) {
			ListEntry entree = (ListEntry) entries.elementAt(index);
			// idMode picks the field compared: code when true, alias when false. enable2 plays no
			// part, and a null field in the compared entry throws NullPointerException.
			if (idMode) {
				if (entree.code.equalsIgnoreCase(libelle) && entree.enable0 == primary &&
					ListEntry.getEnable1(entree) == enable1) {
					result = entree.key;
					break;
				}
			} else {
				if (entree.alias.equalsIgnoreCase(libelle) && entree.enable0 == primary &&
						ListEntry.getEnable1(entree) == enable1) {
					result = entree.key;
					break;
				}
			}
		}
		return result;
	}
	
	public final int countMatches(String libelle) {
		int result = 0;
		for(int index = 0; index < entries.size(); index++) {
			ListEntry entree = (ListEntry) entries.elementAt(index);
			// For example, entries flagged false,true,false and false,false,true both count, while
			// an entry flagged true,true,true does not.
			if (entree.code.equalsIgnoreCase(libelle) && !entree.enable0) {
				if (entree.enable1 || entree.enable2)
					result++;
			}
		}
		return result;
	}
}
