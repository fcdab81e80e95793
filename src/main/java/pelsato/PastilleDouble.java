/*
 * Draws a course button whose label is the course name, either centred or split into two framed
 * halves with the name on the left and an extension text on the right. It is built from a
 * BoutonDouble or copied from another PastilleDouble. paintControl fills the face, then draws the
 * border, the text and the check mark.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Pastille double clic
 */
class PastilleDouble extends Pastille 
  {
  private boolean avecTraitementSpecial = false;
  private String nomCours = "";
  private String prolongation = "";
  private int largeurCours = 0;
  private int largeurProlongation = 0;

  PastilleDouble(BoutonDouble bd, int x, int y, int w, int h) 
    {
    super(bd.leTexte, bd.coul3D, bd.coulTexte, bd.coulRemplissage, 
          x, y, w, h);
    avecTraitementSpecial = bd.avecTraitementSpecial;
    nomCours = bd.getCours();
    prolongation = bd.prolongation;
    largeurCours = bd.largeurCours;
    largeurProlongation = bd.largeurProlongation;
    }

  PastilleDouble(PastilleDouble pd) 
    {
    // Pastille's constructor moves y up 1 and adds 1 to height, so passing y + 1 and height - 1
    // gives the copy the same geometry as pd.
    super(pd.leTexte, pd.coul3D, pd.coulTexte, pd.coulRemplissage, 
          pd.x, pd.y + 1, pd.width, pd.height - 1);
    avecTraitementSpecial = pd.avecTraitementSpecial;
    nomCours = pd.nomCours;
    prolongation = pd.prolongation;
    largeurCours = pd.largeurCours;
    largeurProlongation = pd.largeurProlongation;
    }

  /**
   * Returns the course name, not the button text.
   */
  @Override
  public final String getTexte() 
    {
    return nomCours;
    }

  /**
   * dessiner le texte
   */
  @Override
  public final void drawText(Graphics gr) 
    {
    gr.setFont(new Font("Courier", Font.PLAIN, 12));
    // Widths are measured again on every draw with the current font, replacing the values taken at
    // construction.
    largeurCours = gr.getFontMetrics().stringWidth(nomCours);
    largeurProlongation = gr.getFontMetrics().stringWidth(prolongation);
    gr.setColor(Color.white);
    if (avecTraitementSpecial) 
      {
      // With width 100 and a 30 px name, the name starts at x + 18 and the extension at x + 54;
      // the plain case centres the name at x + 35.
      gr.drawString(nomCours, x + width / 2 - largeurCours - 2, y + height - 2);
      gr.drawString(prolongation, x + width / 2 + 4, y + height - 2);
      }
    else 
      gr.drawString(nomCours, x + width / 2 - largeurCours / 2, y + height - 2);
    }

  /**
   * dessiner la bordure
   */
  @Override
  protected final void drawBorder(Graphics gr) 
    {
    Color c, cc;
    c = Color.gray;
    cc = Color.gray;
    // Frames are gray on the default light gray fill and take the fill colour otherwise.
    if (coulRemplissage != Color.lightGray) 
      c = cc = coulRemplissage;
    gr.setColor(Color.lightGray);
    gr.drawRect(x + 1, y + 1, width - 2, height - 2);
    gr.setColor(cc);
    if (avecTraitementSpecial) 
      {
      gr.drawRect(x, y, width / 2, height);
      gr.drawRect(x + width / 2 + 1, y, width / 2 - 1, height);
      gr.setColor(Color.lightGray);
      gr.drawRect(x + 1, y + 1, width / 2 - 2, height - 2);
      gr.drawRect(x + width / 2 + 2, y + 1, width / 2 - 3, height - 2);
      gr.setColor(c);
      gr.drawRect(x + 2, y + 2, width / 2 - 4, height - 4);
      gr.drawRect(x + width / 2 + 3, y + 2, width / 2 - 5, height - 4);
      }
    else 
      {
      gr.drawRect(x, y, width, height);
      gr.setColor(c);
      gr.drawRect(x + 2, y + 2, width - 4, height - 4);
      }
    }

  /**
   * dessiner tout
   */
  @Override
  public final void paintControl(Graphics gr) 
    {
    if (!estVisible) return;
    if (checkMark)
      gr.setColor(Color.black);
    else
      gr.setColor(coulRemplissage);
    gr.fillRect(x + 2, y + 2, width - 4, height - 4);
    drawBorder(gr);
    drawText(gr);
    // drawCheckMark draws at x + width + 2, so the shift puts the 12 px box at x + width - 13, y +
    // 2, inside the button; both fields are restored right after.
    x -= 15;
    y++;
    drawCheckMark(gr);
    x += 15;
    y--;
    }
  }
