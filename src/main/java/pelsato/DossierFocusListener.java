/*
 * Focus adapter tied to one MetaDossier; on focus loss it only checks whether the event came from
 * that object and takes no further action.
 */
package pelsato;

final class DossierFocusListener extends java.awt.event.FocusAdapter {
    private MetaDossier dossier;
   
    DossierFocusListener(MetaDossier dossier) {
        super();
        this.dossier = dossier;
    }

    public final void focusLost(java.awt.event.FocusEvent fl) {
        Object object = fl.getSource();
        if (object == dossier) {
            MetaDossier dossier = this.dossier;
        }
    }
   

   
};
