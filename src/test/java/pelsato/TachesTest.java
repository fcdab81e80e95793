/*
 * Tests FrameDossier's background threads: the inactivity watchdog, the thread that polls the
 * server's system state, and the maintenance task that announces downtime and then closes the
 * file. Each test reads a task and its Thread by field name and pushes a stored timestamp into the
 * past. It then interrupts the thread so it checks at once, and polls with Banc.attendre for the
 * outcome. Setup and cleanup reuse SauvegardeTest.preparer and fermer, so tables and windows are
 * restored afterwards.
 */
package pelsato;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Délai d'inactivité, avis d'entretien et fermeture forcée, interrogation 037. Les fils
 * dorment 10 s ou 122 s: l'essai recule leur horloge puis les réveille (interrupt).
 */
class TachesTest
{
	@BeforeEach
	void debut()
	{
		SauvegardeTest.preparer();
	}

	@AfterEach
	void fin() throws Exception
	{
		SauvegardeTest.fermer();
	}

	private static Thread fil(Object tache, String champ) throws Exception
	{
		return (Thread) Banc.champ(tache, champ);
	}

	/** Met la dernière activité 21 minutes en arrière. */
	private static boolean reculer(FrameDossier f)
	{
		try
		{
			// 21 * 60 * 1000 = 1,260,000 ms before now is written into the monitor's "current"
			// field. The method returns true so it can sit inside the && of a polled condition.
			Banc.regler(Banc.champ(f, "inactivityMonitor"), "current", System.currentTimeMillis() - 21 * 60 * 1000L);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return true;
	}

	// ---- délai d'inactivité ----

	@Test
	void apresLeDelaiLeChoixEstAnnuleEtLeDossierFerme() throws Exception
	{
		FrameDossier f = SauvegardeTest.ouvrir("TREMBLAY", "etudiant");
		SauvegardeTest.tuile(f, 200);
		// Interrupting the watchdog thread makes it check the inactivity delay at once.
		fil(Banc.champ(f, "sessionTimer"), "watchDog").interrupt();
		// reculée tant que le fil n'a pas conclu: les événements de fenêtre la remettent à l'heure
		assertTrue(Banc.attendre(() -> reculer(f) && f.isSessionExpired(), 5000));
		assertFalse(f.isShowing());
		assertTrue(Banc.texte(acces.instance).contains("Temps limite expiré. Veuillez recommencer une nouvelle session."));
		String j = SauvegardeTest.journal();
		assertTrue(j.contains("\tSUPPR FORCÉ\t") && j.contains("\tSESSION EXPIRÉ\t"), j);
	}

	@Test
	void uneActiviteRecenteRepousseLeDelai() throws Exception
	{
		FrameDossier f = SauvegardeTest.ouvrir("TREMBLAY", "etudiant");
		SessionWatchdog w = (SessionWatchdog) Banc.champ(f, "sessionTimer");
		reculer(f);
		// The mouse entering the frame counts as activity and undoes the backdating, so waking the
		// watchdog must not end the session. The 500 ms sleep gives the thread time to conclude.
		f.mouseEntered(new MouseEvent(f, MouseEvent.MOUSE_ENTERED, 0, 0, 10, 10, 0, false));
		fil(w, "watchDog").interrupt();
		Thread.sleep(500);
		assertFalse(f.isSessionExpired());
		assertTrue(f.isShowing());
	}

	// ---- avis d'entretien ----

	@Test
	void lEntretienAnnonceFermeLeDossier() throws Exception
	{
		FrameDossier f = SauvegardeTest.ouvrir("TREMBLAY", "etudiant");
		// Setting etat to 'N' and waking the polling thread leads to the maintenance warning.
		// Backdating debut by 61 s and waking the task's own thread then forces the file closed.
		Banc.sql("UPDATE systeme SET etat = 'N'");
		fil(Banc.champ(f, "autoSaver"), "t").interrupt();
		assertTrue(Banc.attendre(() -> Banc.dialogueVu("ATTENTION | L'entretien du système sera lancé sous peu."), 5000), Banc.dialogues.toString());
		InactivityWatcher m = (InactivityWatcher) Banc.champ(f, "maintenanceTask");
		Banc.regler(m, "debut", System.currentTimeMillis() - 61000L);
		fil(m, "fil").interrupt();
		assertTrue(Banc.attendre(() -> !f.isShowing(), 5000));
		assertTrue(SauvegardeTest.journal().contains("\tSUPPR FORCÉ\t"), SauvegardeTest.journal());
	}

	// ---- interrogation 037 ----

	@Test
	void leFilInterrogeLeServeurJusquALaSortie() throws Exception
	{
		FrameDossier f = SauvegardeTest.ouvrir("TREMBLAY", "etudiant");
		KeepAliveThread k = (KeepAliveThread) Banc.champ(f, "autoSaver");
		Thread t = fil(k, "t");
		// Statistics are switched on only once the thread is sleeping. Only the poll caused by the
		// interrupt is then counted, and the thread must outlive it and stop only after leaving
		// with tile 550.
		assertTrue(Banc.attendre(() -> t.getState() == Thread.State.TIMED_WAITING, 5000));
		Banc.sql("SET QUERY_STATISTICS TRUE");
		try
		{
			t.interrupt();
			assertTrue(Banc.attendre(() -> executions037() > 0, 5000));
			assertTrue(t.isAlive());
			SauvegardeTest.tuile(f, 550);
			assertTrue(Banc.attendre(() -> !t.isAlive(), 5000));
		}
		finally
		{
			Banc.sql("SET QUERY_STATISTICS FALSE");
		}
		assertFalse(Banc.dialogueVu("L'entretien du système"));
	}

	private static long executions037()
	{
		try
		{
			// H2's QUERY_STATISTICS is summed for the exact text of the polling statement;
			// COALESCE gives 0 before any run.
			return Long.parseLong(Banc.lignes("SELECT COALESCE(SUM(EXECUTION_COUNT), 0) FROM INFORMATION_SCHEMA.QUERY_STATISTICS"
					+ " WHERE SQL_STATEMENT = 'SELECT etat FROM systeme'").get(0));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
