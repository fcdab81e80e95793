/*
 * A grey button with a bevel and a small diagonal arrow. paintControl draws it raised, and
 * paintState with a true state draws it sunken. Both draw the arrow last, so it sits over the
 * fill.
 */
package pelsato;

import java.awt.Color;
import java.awt.Graphics;

class BoutonAvance extends BoutonClic {

  BoutonAvance(int i, int j, int k, int l) {
    super("", true, Color.lightGray, Color.lightGray, Color.lightGray, i, j, k, l);
  }

  void drawArrow(Graphics g) {
    g.setColor(Color.gray);
    // The arrow uses fixed offsets from the corner that reach x + 16 and y + 16, so it only fits a
    // button at least that large.
    g.drawLine(x + 11, y + 6, x + 16, y + 11);
    g.drawLine(x + 11, y + 6, x + 11, y + 16);
    g.setColor(Color.white);
    g.drawLine(x + 12, y + 15, x + 15, y + 12);
  }

  @Override
  public final void paintState(boolean flag, Graphics g) {
    if (!estVisible)
      return;
    if (!flag)
      paintControl(g);
    else {
      g.setColor(Color.lightGray);
      g.fillRect(x, y, width, height);
      g.setColor(Color.black);
      g.drawRect(x, y, width, height);
      // Light edges on the right and bottom, with grey on the top and left, reverse paintControl's
      // bevel to give the pressed look.
      g.setColor(Color.white);
      g.drawLine(x + width, y + 1, x + width, y + height);
      g.drawLine(x + 1, y + height, x + width, y + height);
      g.setColor(Color.gray);
      g.drawLine(x + 1, y + 1, x + width - 1, y + 1);
      g.drawLine(x + 1, y + 1, x + 1, y + height - 1);
      drawArrow(g);
    }
  }

  @Override
  public final void paintControl(Graphics g) {
    g.setColor(Color.lightGray);
    g.fillRect(x, y, width, height);
    g.setColor(Color.black);
    g.drawRect(x, y, width, height);
    g.setColor(Color.white);
    g.drawLine(x, y, x, (y + height) - 1);
    g.drawLine(x, y, (x + width) - 1, y);
    g.setColor(Color.gray);
    g.drawLine((x + width) - 1, y + 1, (x + width) - 1, (y + height) - 1);
    g.drawLine(x + 1, (y + height) - 1, (x + width) - 1, (y + height) - 1);
    drawArrow(g);
  }
}
