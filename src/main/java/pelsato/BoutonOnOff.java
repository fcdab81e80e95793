/*
 * A toggle label button fixed at y 302 and 74 by 16 pixels, whatever position and size are passed.
 * paintState and paintControl draw the same flat fill, grey inner and white outer outline, and
 * text, so the pressed state looks no different.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class BoutonOnOff extends BoutonClic {
  public boolean estOuvert;

  BoutonOnOff(String s, Color color, Color color1, Color color2, int i, int j, int k, int l) {
    super(s, true, color, color1, color2, i, 302, 74, 16);
    estOuvert = false;
  }

  private void drawText(Graphics g) {
    if (estVisible) {
      g.setFont(new Font("Helvetica", 0, 10));
      g.setColor(coulTexte);
      // A baseline 11 pixels down keeps the 10-point text inside the 16-pixel height.
      g.drawString(leTexte, x + 5, y + 11);
    }
  }

  @Override
  public final void paintState(boolean flag, Graphics g) {
    if (!estVisible)
      return;
    if (!flag)
      paintControl(g);
    else {
      g.setColor(coulRemplissage);
      g.fillRect(x, y, width, height);
      g.setColor(Color.gray);
      g.drawRect(x + 1, y + 1, width - 1, height - 1);
      g.setColor(Color.white);
      g.drawRect(x, y, width - 1, height - 1);
      drawText(g);
    }
  }

  @Override
  public final void paintControl(Graphics g) {
    if (!estVisible)
      return;
    g.setColor(coulRemplissage);
    g.fillRect(x, y, width, height);
    g.setColor(Color.gray);
    g.drawRect(x + 1, y + 1, width - 1, height - 1);
    g.setColor(Color.white);
    g.drawRect(x, y, width - 1, height - 1);
    drawText(g);
  }
}
