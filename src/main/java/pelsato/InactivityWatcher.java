/*
 * Closes the dossier once a minute has passed since construction. start() runs run() on a new
 * thread kept in fil, which wakes every 10 s and compares the clock with debut. On expiry it
 * cancels the course choice and hides the message and the dossier; arreter() clears fil so the
 * loop ends without doing that.
 */
package pelsato;

////////////////
//	InactivityWatcher
////////////////
 class InactivityWatcher extends Thread {
 
 // Attributs d'instance
  private long	debut=System.currentTimeMillis();
  private	boolean expire=false;
  private	FrameDossier dossier;
  private Message message;
  private	volatile	Thread fil;
 
 // constructeur
 public InactivityWatcher(FrameDossier dossierFrame, Message msg) {

	dossier=dossierFrame;
	message=msg;
	
	setName("ReturnOfBigBrother");
 }

 @Override
 public void start() {
    fil = new Thread(this);
    fil.start();
 }
 public final void arreter() {
   fil=null;
 	}
 	
 @Override
 public void run() {
 // à chaque 1/6 de min., reprendre temps système
 	Thread me= Thread.currentThread();
 	while(!expire && me== fil) {
 		try {
 		 Thread.sleep(10000L);  // 10 s
 		} catch(InterruptedException ee) {
 			Thread.currentThread().interrupt();
 		}
 		final long	currentTime=System.currentTimeMillis();
 		// With checks every 10 s, this is usually first true on the sixth wake.
 		if(currentTime-debut>=60000L) expire=true; // 1 minute d'inactivité => ...
 	}
 	
 	if(expire) {
 		dossier.cancelCourseChoice(true);
 		if(message!=null) {message.setVisible(false); message=null;}
 		dossier.setVisible(false);
 		dossier=null;
 		System.gc();
 		return;
 	}

 }
 
 }
