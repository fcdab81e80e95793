/*
 * A drop-down header that copies its text, colours and bounds from an existing BoutonRect and
 * holds one hidden, inactive BoutonRect row per string in the given Vector, stacked below. toggle
 * opens or closes the list and repaints it. refresh relabels and recolours each row from a
 * StudentRecord, and findControl maps a point to a row.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class BoutonOnOffSelect extends BoutonRect {
  public boolean estOuvert;
  public BoutonRect lisCtrl[];
  private int nbCtrl;

  BoutonOnOffSelect(BoutonRect co, Vector e) {
    super(co.leTexte, co.coul3D, co.coulTexte, co.coulRemplissage, co.x, co.y, co.width, co.height);
    estOuvert = false;
    nbCtrl = 0;
    nbCtrl = e.size();
    lisCtrl = new BoutonRect[nbCtrl];
    for (int i = 0; i < nbCtrl; i++) {
      // Row i sits at y + height + 2 + i * (height + 1); with y 100 and height 24, rows start at
      // 126, 151 and 176. Vector elements must be Strings because of the cast.
      lisCtrl[i] = new BoutonRect((String) e.elementAt(i) + "| | | |", Color.lightGray, Color.cyan, Color.lightGray, x + 3, y + height + 2 + i * (height + 1), width - 6, height);
      lisCtrl[i].estVisible = false;
      lisCtrl[i].setActif(false);
    }
  }

  public final void refresh(StudentRecord data) {
    // The header falls back to lightGray and ends up with the colour of the last row that has a
    // matching choice.
    coulRemplissage = Color.lightGray;
    for (int i = 0; i < nbCtrl; i++) {
      Choix choix = data.findChoix(lisCtrl[i].nomCours);
      if (choix != null) {
        TrainService ts = data.getTrainService(choix.getIndex());
        lisCtrl[i].coulRemplissage = Theme.colorForTrain(ts);
        lisCtrl[i].coulCadre = lisCtrl[i].coulRemplissage;
        // The phase is written only when it is above 1; otherwise a single space is used.
        lisCtrl[i].setTexte(lisCtrl[i].nomCours + "|" + (choix.getPhase() > 1 ? (new StringBuilder(String.valueOf(choix.getPhase()))).toString() : " ") + "|" + ts.getSessionLabel() + "|" + choix.getLabel());
        lisCtrl[i].estActif = true;
        coulRemplissage = lisCtrl[i].coulRemplissage;
      } else {
        lisCtrl[i].coulRemplissage = Color.lightGray;
        lisCtrl[i].coulCadre = Color.lightGray;
        lisCtrl[i].setTexte(lisCtrl[i].nomCours + "| | | |");
        lisCtrl[i].setActif(false);
      }
    }
  }

  public final Rectangle parseTexte() {
    // This is the bounds of the row area: nbCtrl rows of height + 1 each, starting just below the
    // header.
    return new Rectangle(x + 3, y + height + 2, width - 6, nbCtrl * (height + 1));
  }

  public final BoutonRect findControl(int indice, int i) {
    // Returns the first row that reports itself clickable at the point, or null if none does.
    for (int j = 0; j < nbCtrl; j++)
      if (lisCtrl[j].isClickableAt(indice, i))
        return lisCtrl[j];

    return null;
  }

  public final void toggle(Graphics g) {
    if (!estVisible)
      return;
    // The method does nothing while the header is hidden; otherwise each row's visibility follows
    // the new open state.
    estOuvert = !estOuvert;
    for (int i = 0; i < nbCtrl; i++)
      lisCtrl[i].estVisible = estOuvert;

    paintControl(g);
  }

  @Override
  public final void drawTexts(Graphics g) {
    g.setFont(new Font("Helvetica", 0, 10));
    g.setColor(coulTexte);
    g.drawString("un cours", x + 3, y + 10);
    g.drawString("au choix...", x + 3, y + 21);
  }

  private Polygon buildArrow() {
    // The triangle is 12 pixels wide with its base at y + 23. Its apex points down to y + 29 when
    // open and up to y + 17 when closed, and the first point is repeated to close it.
    Polygon p = new Polygon();
    int i = x + 50;
    int j = y;
    j += 14;
    p.addPoint(i + 5, j + 9);
    p.addPoint(i + 5 + 12, j + 9);
    if (estOuvert)
      p.addPoint(i + 5 + 6, j + 9 + 6);
    else
      p.addPoint(i + 5 + 6, j + 9 - 6);
    p.addPoint(i + 5, j + 9);
    return p;
  }

  @Override
  public final void paintControl(Graphics g) {
    if (!estVisible)
      return;
    if (estOuvert) {
      g.setColor(Color.gray);
      // The grey backdrop covers the header and every row: (height + 1) * (nbCtrl + 1) + 2, for
      // example 77 for height 24 and two rows.
      g.fillRect(x, y, width, (height + 1) * (nbCtrl + 1) + 2);
      g.setColor(Color.lightGray);
      g.draw3DRect(x, y, width, (height + 1) * (nbCtrl + 1) + 2, false);
    }
    g.setColor(coulRemplissage);
    g.fillRect(x, y, width, height);
    g.setColor(Color.lightGray);
    g.draw3DRect(x, y, width, height, !estOuvert);
    Polygon arrow = buildArrow();
    if (estOuvert) {
      for (int i = 0; i < nbCtrl; i++)
        lisCtrl[i].paintControl(g);

    }
    drawTexts(g);
    if (estOuvert)
      g.setColor(Color.green);
    else
      g.setColor(Color.red);
    g.fillPolygon(arrow);
    g.setColor(Color.black);
    g.drawPolygon(arrow);
  }
}
