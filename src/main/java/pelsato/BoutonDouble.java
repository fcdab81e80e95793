/*
 * A one-line button whose text packs four bar-separated fields: a name, a session mark, a notes
 * label and an extension. parseText splits them out on construction and on every setTexte.
 * Painting fills the background, bevels it raised or sunken, then lays the fields out in drawText.
 * With avecTraitementSpecial set, the button is split into two halves that show only the name and
 * the extension.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

class BoutonDouble extends Bouton {
  public boolean avecTraitementSpecial;
  public String prolongation;
  public int largeurCours;
  public int largeurProlongation;
  private String nomCours;
  private String sessionSuivi;
  private String lisNotes;
  private int largeurNbFois;
  private int largeurLisNotes;

  BoutonDouble(String s, Color color, Color color1, Color color2, int i, int j, int k, int l) {
    // Position y and height are fixed at 322 and 15, so the j and l arguments have no effect.
    super(s, color, color1, color2, i, 322, k, 15);
    avecTraitementSpecial = false;
    prolongation = "";
    largeurCours = 0;
    largeurProlongation = 0;
    nomCours = "";
    sessionSuivi = "";
    lisNotes = "";
    largeurNbFois = 0;
    largeurLisNotes = 0;
    parseText();
  }

  public final String getCours() {
    return nomCours;
  }

  /**
   * StringTokenizer skips empty fields, so text such as "X| | | |" needs the spaces to yield four
   * tokens. With fewer than four tokens, nextToken throws NoSuchElementException, and empty text
   * leaves the previous fields in place.
   */
  private void parseText() {
    String s = "|";
    StringTokenizer stringtokenizer = new StringTokenizer(leTexte, s);
    if (stringtokenizer.hasMoreTokens()) {
      nomCours = stringtokenizer.nextToken(s);
      sessionSuivi = stringtokenizer.nextToken(s);
      lisNotes = stringtokenizer.nextToken(s);
      prolongation = stringtokenizer.nextToken();
    }
  }

  @Override
  public final void setTexte(String s) {
    super.setTexte(s);
    parseText();
  }

  private void drawText(Graphics g) {
    if (!estVisible)
      return;
    g.setFont(new Font("Times", 0, 10));
    largeurCours = g.getFontMetrics().stringWidth(nomCours);
    largeurProlongation = g.getFontMetrics().stringWidth(prolongation);
    largeurLisNotes = g.getFontMetrics().stringWidth(lisNotes);
    if (estActif)
      g.setColor(coulTexte);
    else
      g.setColor(Color.white);
    if (avecTraitementSpecial) {
      // In split mode the name ends 2 pixels left of the centre line and the extension starts 4
      // pixels right of it.
      g.drawString(nomCours, (x + width / 2) - largeurCours - 2, (y + height) - 2);
      g.drawString(prolongation, x + width / 2 + 4, (y + height) - 2);
      return;
    }
    // The name is centred: with x 0, width 322 and a 40-pixel name it starts at 161 - 20 = 141.
    // The session sits at the left edge and the notes are right-aligned 2 pixels in.
    g.drawString(nomCours, (x + width / 2) - largeurCours / 2, (y + height) - 2);
    g.drawString(sessionSuivi, x + 2, (y + height) - 2);
    g.drawString(lisNotes, (x + width) - largeurLisNotes - 2, (y + height) - 2);
    // On an inactive button the white text gets a grey copy one pixel up and left, which gives an
    // engraved look.
    if (!estActif) {
      g.setColor(Color.gray);
      g.drawString(nomCours, ((x + width / 2) - largeurCours / 2) - 1, (y + height) - 3);
      g.drawString(sessionSuivi, x + 1, (y + height) - 3);
      g.drawString(lisNotes, ((x + width) - largeurLisNotes) - 3, (y + height) - 3);
    }
  }

  @Override
  public final void paintState(boolean flag, Graphics g) {
    if (!estVisible)
      return;
    if (!flag) {
      paintControl(g);
      return;
    }
    g.setColor(coulRemplissage);
    g.fillRect(x, y, width, height);
    g.setColor(coul3D);
    if (avecTraitementSpecial) {
      // With width 322 the left box spans x to x + 161 and the right one starts at x + 162 with
      // width 159.
      g.draw3DRect(x, y, width / 2, height, false);
      g.draw3DRect(x + width / 2 + 1, y, width / 2 - 2, height, false);
    } else {
      g.draw3DRect(x, y, width, height, false);
      if (avecSymbole)
        drawSymbol(g, false);
    }
    drawText(g);
  }

  @Override
  public final void paintControl(Graphics g) {
    if (!estVisible)
      return;
    g.setColor(coulRemplissage);
    g.fillRect(x, y, width, height);
    g.setColor(coul3D);
    if (avecTraitementSpecial) {
      g.draw3DRect(x, y, width / 2, height, true);
      g.draw3DRect(x + width / 2 + 1, y, width / 2 - 2, height, true);
    } else {
      g.draw3DRect(x, y, width, height, true);
      if (avecSymbole)
        drawSymbol(g, true);
    }
    drawText(g);
  }

  @Override
  public final void drawSymbol(Graphics g, boolean flag) {
    g.setColor(Color.yellow);
    // The marker is centred on the left quarter rather than the middle, matching hitSymbol below.
    g.fill3DRect((x + width / 4) - 6, y + height / 2, 12, 5, flag);
    g.setColor(Color.lightGray);
    g.draw3DRect((x + width / 4) - 6, y + height / 2, 12, 5, flag);
  }

  @Override
  public final boolean hitSymbol(int i, int j) {
    return avecSymbole && new Rectangle((x + width / 4) - 6, y + height / 2, 12, 5).contains(i, j);
  }
}
