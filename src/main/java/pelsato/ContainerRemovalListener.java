package pelsato;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/**
 * Reacts to removals from a container by comparing the event source with the dialog given at
 * construction.
 */
final class ContainerRemovalListener extends ContainerAdapter {
    private acces dialog;

    ContainerRemovalListener(acces dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void componentRemoved(ContainerEvent evt) {

        // Est-ce que l'objet sur lequel l'evenement est produit est la fenetre?
        Object obj;
        if ((obj = evt.getSource()) == dialog) {
            obj = null;
        }
    }

} // end ContainerRemovalListener
