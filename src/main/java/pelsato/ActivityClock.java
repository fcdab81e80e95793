package pelsato;

/** horodatage de la derniere activite, synchronise; lu par le watchdog. */
class ActivityClock
{
	//---------------------
	// Attributs
	//---------------------
	private long current=System.currentTimeMillis();

   //getter
	public synchronized long getTimestamp() { return current;  }

  // remise a l'heure courante
	public synchronized void touch(){current=System.currentTimeMillis(); }
}
