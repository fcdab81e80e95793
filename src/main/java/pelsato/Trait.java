package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class Trait extends Controle {

    Trait(Color  couleurLigne, int largeur, int x, int y, int hauteur) {
        super( false, couleurLigne, largeur, x, y-largeur, hauteur-x );
    }//constructeur

    //Dessine les lignes
    @Override
    public final void paintControl(Graphics g) {
        
        g.setColor(this.coul3D);
        // A diagonal unless width or height is zero.
        g.drawLine( x, y, x+width , y+height );
    }//paintControl
    
}
