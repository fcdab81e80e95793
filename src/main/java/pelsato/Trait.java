/*
 * Draws a line from (x1,y1) to (x2,y2) in the 3D colour, storing the deltas as the width and
 * height.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class Trait extends Controle {

    Trait(Color  couleurLigne, int x1, int y1, int x2, int y2) {
        super( false, couleurLigne, x1, y1, x2-x1, y2-y1 );
    }//constructeur

    //Dessine les lignes
    @Override
    public final void paintControl(Graphics g) {
        
        g.setColor(this.coul3D);
        g.drawLine( x, y, x+width , y+height );
    }//paintControl
    
}
