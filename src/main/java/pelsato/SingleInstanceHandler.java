package pelsato;

import javax.jnlp.SingleInstanceListener;

final class SingleInstanceHandler implements SingleInstanceListener
{   
    // Constructeur par défaut
    // Quand on tente une autre instance, on affiche un message
    public SingleInstanceHandler()
    {
        super();
    }
    
    /**
     * Called through JNLP when the application is launched again while running. The new launch
     * arguments are not used, and the message is parented to a new FrameDossier.
     */
    public final void newActivation( String[] args )
    {
        //Affiche un message comme quoi l'instance est déjà lancée
        Message msg = new Message(new FrameDossier(), "ATTENTION", "", "Une autre instance de Pelsato est en cours d'exécution." , "","");
        msg.setLocation( 200, 100 );
        msg.setVisible(true);
        System.out.println("dans newactivation");
    }
}
