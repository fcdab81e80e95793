package pelsato;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnClose extends WindowAdapter
{
    //Constructeur par défaut
    public ExitOnClose(){
        super();
    }

    //Quand on ferme Pelsato, on déréférence le service d'instance unique
    @Override
    public final void windowClosing(WindowEvent e) {
       // The listener is removed only if the single-instance service exists; System.exit then ends
       // the JVM.
       if (acces.serviceInstanceUnique != null) {
            acces.serviceInstanceUnique.removeSingleInstanceListener(acces.ecouteurInstanceUnique);
       }
       System.exit(0);
    }
}
