package pelsato;

import app.socket.ConnexionServeur;

/** watchdog for session timeout cleanup */
class SessionWatchdog extends Thread
{
	//---------------------
	// Attributs
	//---------------------
	private ActivityClock current ;
	/**
	 * 20 minutes in milliseconds; the constructor can only raise this value, never lower it.
	 */
	private long timeout=1L*20*60*1000;//20 minutes d'inactivite au minimum
	private boolean deconnection;
	/**
	 * Volatile so a stopWatching call from another thread reaches the loop, which then ends at its
	 * next check.
	 */
	private volatile Thread watchDog;
	private FrameDossier dossierFrame;
	private long lastV=0;
	/**
	 * Catalogue de la session que lisent les cours obligatoires, échoués ou sans préalables:
	 * vrai, celui d'une première session (nouvel étudiant), qui n'a ni échec ni préalable.
	 */
	static boolean catalogue(boolean nouveau) { return nouveau; }

	// arrete la boucle de surveillance
	public void stopWatching() { watchDog=null ; }

	// on sait que le frame est ferme quand l'objet est null!
	public boolean isFrameClosed() { return dossierFrame == null;}
	//constructeur
	public SessionWatchdog(ActivityClock c,FrameDossier p,long t)
	{
		current=c;deconnection=false;
		dossierFrame=p; this.setName("BigBrother");

		if(t>timeout)
			timeout=t;
	}

	public void start()
	{
		// run loops only while it is running on the thread stored here, so replacing or clearing
		// watchDog stops it.
		watchDog = new Thread(this);
		watchDog.start();
	}

	public void run()
	{
		long actual;
		Thread mythread=Thread.currentThread();

		// infinite watchdog loop
		while(deconnection==false && mythread==watchDog)
		{
			// start by doing nothing for a bit of time..
			try{ Thread.sleep(10*1000);}
		    catch (InterruptedException ex) { Thread.currentThread().interrupt() ;}

		    // lastV: temps de la derniere activite
		    lastV=current.getTimestamp();

			// on compare le temps de l'horloge et le temps de la derniere activite;
			// au-dela du delai, deconnection.
			actual=System.currentTimeMillis();

			// This is checked only every 10 seconds, so an expiry can be noticed up to 10 seconds
			// late.
			if((actual-lastV)>=timeout)
			{
				deconnection=true;

			}
		}
		
		// initiated timeout
		if(deconnection)
		{
			// la session est perdue, on doit reprendre le systeme
			dossierFrame.cancelCourseChoice(true);
			dossierFrame.setVisible(false);

			// informer l'usager
		    dossierFrame.getPanneauOriginal().ajouterMessage("\n"+ ConnexionServeur.getStatusMessage());
		    dossierFrame.getPanneauOriginal().ajouterMessage("\nTemps limite expir\u00e9. Veuillez recommencer une nouvelle session.");

		    // ajouter une entree de journal pour l'expiration
			dossierFrame.getStudent().recordJournal(
					new LogEntry(
						dossierFrame.getStudent().getCurrent().getCode(),
			        	dossierFrame.getCalendrier(),
			        	9,""));

		    // update student fields and forget about frame
		    dossierFrame.getStudent().setLastUser(dossierFrame.getUser().getCode());
		    dossierFrame.flushAutoSave();
		    // Cleared after every frame call above; from here on isFrameClosed returns true.
		    dossierFrame=null;

			System.gc() ;
		}
	}
}
