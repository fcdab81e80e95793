/*
 * Base clickable control that starts active and stores its text as given; its own paintControl
 * draws nothing beyond the visibility check, so subclasses supply all drawing.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class BoutonClic extends Controle {
  protected boolean estActif;

  BoutonClic(String s, boolean flag, Color color, Color color1, Color color2, int i, int j, int k, int l) {
    super(s, true, color, color1, color2, i, j, k, l);
    estActif = true;
  }

  public final void setActif(boolean flag) {
    estActif = flag;
  }

  @Override
  public void paintControl(Graphics g) {
    if (!estVisible)
      return;
  }

  @Override
  public void setTexte(String s) {
    leTexte = s;
  }
}
