/*
 * Buffers LogEntry records, and each addEntry flushes the whole buffer with the code from
 * acces.getAuthentification as the note. flush builds one line per entry (text, tab, address,
 * note, then " JWS") and passes the text to DossierService.verifierValeur only when the cohort
 * code trims to 12 characters. The buffer is emptied in every case.
 */
package pelsato;

import java.util.Vector;

final class Journal extends Vector {

	private String adresseIP = "";
	
	Journal(String ipAddr) {
		this.adresseIP = ipAddr;
	}

	public final void addEntry(LogEntry entry) {
		this.addElement(entry);
		this.flush(acces.getAuthentification().getCode());
	}

	public final void flush(String note) {
		acces.getCheminementCourant();
		String codePerm = Cheminement.getCodeCohorte();
		if (codePerm.trim().length() == 12) {
			StringBuffer value = new StringBuffer();
			for (int indexAction = 0; indexAction < this.size(); indexAction++) {
				LogEntry action = (LogEntry) this.elementAt(indexAction);
				value.append(action.toString()).append('\t').append(adresseIP).append(note).append(" JWS\n");
			}
			DossierService.verifierValeur(value.toString());
		}
		this.removeAllElements();
	}
}
