package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * bouton généralisé
 */
class Pastille extends BoutonClic 
  {
  protected boolean checkMark = false; // la marque de sélection
  protected boolean offert = false;    // le cours est toujours offert

  Pastille(String texte,
                 Color coul3D,
                 Color couleurDeTexte,
                 Color couleurDeFond, 
                 int x, int y,
                 int w, int h) 
    {
    // The button is placed one pixel higher and made one pixel taller than requested.
    super(texte, true, coul3D, couleurDeTexte, couleurDeFond, x, y - 1, w, h + 1);
    checkMark = false;
    offert = false;
    }

  /**
   * mettre la pastille offerte
   */
  public final void setOffert(boolean b) 
    {
    offert = b;
    }

  /**
   * mettre la marque de sélection
   */
  public final void setCheckMark(boolean b) 
    {
    checkMark = b;
    }

  /**
   * getter pour le texte
   */
  public String getTexte() 
    {
    return leTexte;
    }

  /**
   * dessiner le texte
   */
  public void drawText(Graphics gr) 
    {
    // Always Courier 12, whatever the caller's font. The baseline is 2 pixels above the bottom.
    gr.setFont(new Font("Courier", Font.PLAIN, 12));
    gr.setColor(Color.white);
    // on tient une marge de 4 à gauche
    gr.drawString(leTexte, x + 4, y + height - 2);
    }

  /**
   * dessiner la marque de sélection
   */
  protected final void drawCheckMark(Graphics gr) 
    {
    if (!checkMark) return;
    // The 12-pixel box is drawn 2 pixels to the right of the button, with the check inset by 3
    // pixels.
    Theme.drawBox(gr, Color.magenta, x + width + 2, y + 1, 12);
    gr.setColor(Color.yellow);
    Theme.drawCheck(gr, x + width + 5, y + 4);
    }

  /**
   * dessiner le losange offert
   */
  protected final void drawOffert(Graphics gr) 
    {
    if (!offert) return;
    Theme.drawDiamond(gr, Theme.colorYellow, x + width + 2, y + 2, 9);
    }

  /**
   * Draws nothing here. paintState calls it for the released state, so subclasses supply the
   * border.
   */
  protected void drawBorder(Graphics g) 
    {
    }

  @Override
  public final void paintState(boolean enfonce, Graphics gr) 
    {
    if (enfonce) 
      {
      gr.setColor(Color.white);
      gr.drawRect(x + 1, y + 1, width - 2, height - 2);
      }
    else 
      drawBorder(gr);
    }

  /**
   * Draws nothing unless a subclass overrides it.
   */
  @Override
  public void paintControl(Graphics gr) 
    {
    }
  }
