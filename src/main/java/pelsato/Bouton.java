/*
 * A click button that can carry a small yellow 3D marker just below its centre; hitSymbol counts a
 * click only when avecSymbole is set, and paintState repaints the control only when its state
 * argument is true.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class Bouton extends BoutonClic {
  protected boolean avecSymbole;

  Bouton(String s, Color color, Color color1, Color color2, int i, int j, int k, int l) {
    super(s, true, color, color1, color2, i, j, k, l);
    avecSymbole = false;
  }

  @Override
  public void setTexte(String s) {
    leTexte = s;
  }

  public void drawSymbol(Graphics g, boolean flag) {
    g.setColor(Color.yellow);
    // The marker is 12 by 5 pixels, centred horizontally, and hitSymbol tests exactly this
    // rectangle.
    g.fill3DRect(x + width / 2 - 6, y + height / 2, 12, 5, flag);
    g.setColor(Color.lightGray);
    g.draw3DRect(x + width / 2 - 6, y + height / 2, 12, 5, flag);
  }

  public boolean hitSymbol(int i, int j) {
    return avecSymbole && new Rectangle(x + width / 2 - 6, y + height / 2, 12, 5).contains(i, j);
  }

  @Override
  public void paintState(boolean flag, Graphics g) {
    if (estVisible && flag)
      paintControl(g);
  }
}
