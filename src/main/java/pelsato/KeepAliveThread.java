/*
 * Polls on a second thread every 122 seconds while the frame's special mode stays open, then shows
 * the maintenance notice unless it was cancelled or the session has expired.
 */
package pelsato;

class KeepAliveThread extends Thread
{
    private FrameDossier fd;
    private volatile Thread t;
    
    
    public KeepAliveThread(FrameDossier fd)
    {
        super();
        this.fd = fd;
        setName("TheSonOfBigBrother");
    }
    
    @Override
    public void start() {   
        this.t = new Thread(this);
        t.start();
    }
    
    public final void cancel() {
        t=null;
    }//cancel()

    @Override
    public void run() {
        Thread test = Thread.currentThread();
        // cancel nulls t, which ends the loop after the current sleep; the null t then also skips
        // the notice.
        while (test == t && fd.isSpecialOpen())
        {
            try
            {
                Thread.sleep(122000);
            } catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }//while
        if (t != null && !fd.isSessionExpired()){
            fd.showMaintenanceNotice();
        }
        fd = null;
    }//run()
    
}
