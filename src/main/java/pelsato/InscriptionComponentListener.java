/*
 * Component adapter tied to one MetaInscription; on show and move events it checks whether the
 * source is that object and takes no further action.
 */
package pelsato;

final class InscriptionComponentListener extends java.awt.event.ComponentAdapter {

    private MetaInscription inscription;

    InscriptionComponentListener(MetaInscription inscription) {
        super();
        this.inscription = inscription;
    }

    public final void componentShown(java.awt.event.ComponentEvent  fl) {
        Object object = fl.getSource();
        if (object == inscription) {
            MetaInscription inscription = this.inscription;
        }
    }

    public final void componentMoved(java.awt.event.ComponentEvent  fl) {
        Object object = fl.getSource();
        if (object == inscription) {
            MetaInscription inscription = this.inscription;
        }
    }
       
};
