/*
 * Paints a bordered box that holds several lines of text, drawing one string per line at a fixed
 * spacing.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

class RectangleTexte extends Controle
{
    protected Font police = null;

    protected Vector ligneTexte = new Vector();
    private int interligne = 15;

    RectangleTexte( Vector ligneTexte, Color couleurControle, Color receBouton, Color couleur3D, int x, int y, int largeur, int interligne, Font police )
    {
        // The height is set once from the initial line count times the spacing, so 4 lines at 15
        // gives 60; later setLines calls do not resize it.
        super("",false, couleurControle, receBouton, couleur3D, x, y, largeur, ligneTexte.size()*interligne );
        setLines(ligneTexte);
        this.police = police;
        this.interligne = interligne;
    }

    //Ajouter les lignes de texte
    public final void setLines( Vector ligneCouleur )
    {
        // Copies into a fresh Vector, so later changes to the caller's Vector do not reach the
        // display; the elements must be Strings for the cast in paintControl.
        this.ligneTexte =  new Vector(  ligneCouleur.size()  );
        for( int nblignes = 0; nblignes < ligneCouleur.size( ); nblignes++)
            ligneTexte.addElement(  ligneCouleur.elementAt(  nblignes  ) );
    }

    @Override
    public final void paintControl( Graphics g )
    {
        if ( !estVisible ) return;
        g.setColor( coulRemplissage );
        g.fillRect( x, y, width, height );
        g.setColor( coul3D );
        g.drawRect( x, y, width, height );
        g.setColor( coulTexte );
        g.setFont( police );
        // Dessine les lignes une par une
        for ( int i=0; i < ligneTexte.size(); i++ )
            g.drawString( (String)ligneTexte.elementAt(i) , x+3, y+12+interligne*i );

    }

}
