/*
 * Draws a fixed-size button labelled 'choix' that opens a drop-down list of smaller buttons, one
 * per entry of vDomaines. The list buttons start hidden. toggleOpen and collapse switch their
 * visibility together with estOuvert, and paintControl draws them over a gray backing panel only
 * while the list is open. checkChild and markOffert mark the list button whose label matches, and
 * childAt and getListBounds let callers hit-test the list.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * pastille à sélection multiples
 */
class PastilleOnOffSelect extends PastilleRect 
  {
  public boolean estOuvert = false;
  public PastilleRect[] lisCtrl; // liste de pastilles de sélection
  private int nbCtrl = 0;

  PastilleOnOffSelect(String texte,
                            Color coul3D,
                            Color coulTexte,
                            Color coulFond, 
                            int x, int y,
                            int w, int h,
                            Vector vDomaines,
                            StudentRecord dc) 
    {
    super(texte, coul3D, coulTexte, coulFond, 
          x, y, 58, 12); // taille fixe de la pastille
    int j;
    estOuvert = false;
    nbCtrl = vDomaines.size();
    lisCtrl = new PastilleRect[nbCtrl];
    // créer les composantes de la liste de sélection
    for (j = 0; j < nbCtrl; j++) 
      {
      // Each child is inset 3 px on both sides and placed below the button with a 2 px gap and a 1
      // px gap between children; with height 12, child j starts at y + 14 + 13 j, matching
      // getListBounds.
      lisCtrl[j] = new PastilleRect("" + (String)vDomaines.elementAt(j),
                                          Color.lightGray, Color.cyan,
                                          Color.lightGray,
                                          this.x + 3,
                                          this.y + height + 2 + j * (height + 1),
                                          width - 6, height);
      lisCtrl[j].estVisible = false;
      lisCtrl[j].setActif(false);
      }
    super.coulRemplissage = Color.lightGray;
    Choix c;
    TrainService cp;
    // A child whose label names a choice in the record takes its train service's colour for fill
    // and frame. The button takes the colour of the last such child; if no child matches, it stays
    // light gray rather than coulFond.
    for (j=0; j<nbCtrl; ++j)
      if ((c=dc.findChoix(lisCtrl[j].leTexte)) != null)
        {
        cp = dc.getTrainService(c.getIndex());
        lisCtrl[j].coulRemplissage = Theme.colorForTrain(cp);
        lisCtrl[j].coulCadre = lisCtrl[j].coulRemplissage;
        super.coulRemplissage = lisCtrl[j].coulRemplissage;
        }
    }

  private PastilleOnOffSelect(PastilleOnOffSelect copie)
    {
    super(copie.leTexte, copie.coul3D, copie.coulTexte, copie.coulRemplissage, copie.x, copie.y + 1, copie.width, copie.height - 1);
    estOuvert = false;
    nbCtrl = copie.nbCtrl;
    lisCtrl = new PastilleRect[nbCtrl];
    // Each child is built as a new PastilleRect, so the copy shares no child objects with the
    // original, and the copy starts closed.
    for (int j = 0; j < nbCtrl; j++)
      lisCtrl[j] = new PastilleRect(copie.lisCtrl[j]);
    }

  public static PastilleOnOffSelect copyOf(PastilleOnOffSelect copie)
    {
    return new PastilleOnOffSelect(copie);
    }

  /**
   * déterminer le check d'un fils
   */
  public final boolean checkChild(String child, boolean v) 
    {
    // Matching ignores case and stops at the first child with that label; false means no child has
    // it.
    for (int j = 0; j < nbCtrl; j++)
      if (child.equalsIgnoreCase(lisCtrl[j].getTexte())) 
        {
        lisCtrl[j].setCheckMark(v);
        return(true);
        }
    return(false);
    }

  /**
   * trouver le composante offert et la marquer offerte
   */
  public final boolean markOffert(String child, boolean v) 
    {
    for (int j = 0; j < nbCtrl; j++)
      if (child.equalsIgnoreCase(lisCtrl[j].getTexte())) 
        {
        lisCtrl[j].setOffert(v);
        return(true);
        }
    return(false);
    }

  /**
   * fermer (mode ouvert = false)
   */
  public final void collapse(boolean b) 
    {
    // A hidden button is left unchanged; otherwise it is closed and every child is hidden.
    if (!estVisible) return;
    estOuvert = false;
    for (int j = 0; j < nbCtrl; j++) 
      lisCtrl[j].estVisible = estOuvert;
    }

  /**
   * limites de la liste
   */
  public final Rectangle getListBounds() 
    {
    return(new Rectangle(x + 3, y + height + 2, width - 6, nbCtrl * (height + 1)));
    }

  /**
   * trouver composante qui est à cette position
   */
  public final PastilleRect childAt(int cx, int cy) 
    {
    for (int j = 0; j < nbCtrl; j++)
      if (lisCtrl[j].isClickableAt(cx, cy)) return(lisCtrl[j]);
    return(null);
    }

  /**
   * Mode ouvert / fermé
   */
  public final void toggleOpen(Graphics gr) 
    {
    int j;
    if (!estVisible) return;
    // The children's visibility follows the new state, and the button is repainted at once with
    // the given Graphics.
    estOuvert = !estOuvert;
    // et ouvrir tous les contrôles
    for (j = 0; j < nbCtrl; j++) 
      lisCtrl[j].estVisible = estOuvert;
    // et redessiner
    paintControl(gr);
    }

  @Override
  public final void drawText(Graphics gr)
    {
    gr.setFont(new Font("Helvetica", Font.PLAIN, 10));
    gr.setColor(coulTexte);
    gr.drawString("choix", x + 3, y + 10);
    }

  private Polygon arrowPolygon() 
    {
    Polygon polyFleche = new Polygon();
    // The triangle spans x + 39 to x + 47 on line y + 9, with its apex at y + 13 (pointing down)
    // when open and at y + 5 (pointing up) when closed.
    int xx = x + 39; // position du menu
    int yy = y + 9;
    polyFleche.addPoint(xx, yy);
    polyFleche.addPoint(xx + 8, yy);
    if (estOuvert)
      polyFleche.addPoint(xx + 4, yy + 4);
    else
      polyFleche.addPoint(xx + 4, yy - 4);
    polyFleche.addPoint(xx, yy);
    return polyFleche;
    }

  /**
   * dessiner la pastille et, si elle est ouverte, la liste
   */
  @Override
  public final void paintControl(Graphics gr) 
    {
    if (!estVisible) return;
    Polygon polyFleche = arrowPolygon();
    if (estOuvert) // base sur laquelle on apppuie
      {
      gr.setColor(Color.gray);
      // The panel covers the button and nbCtrl rows of height + 1, plus 2 px, so the children are
      // painted on top of it.
      gr.fillRect(x, y, width, (height+1)*(nbCtrl+1)+2);
      gr.setColor(Color.lightGray);
      gr.draw3DRect(x, y, width, (height+1)*(nbCtrl+1)+2, false);
      }
    if (checkMark)
      gr.setColor(Color.black);
    else
      gr.setColor(coulRemplissage);
    gr.fillRect(x, y, width, height);
    gr.setColor(Color.lightGray);
    // The button looks raised when closed and pressed when open.
    gr.draw3DRect(x, y, width, height, !estOuvert);
    if (estOuvert) // dessiner tous les contrôles par dessus
      {
      for (int j = 0; j < nbCtrl; j++) 
        lisCtrl[j].paintContent(gr, false);
      }
    drawText(gr);
    if (estOuvert)
      gr.setColor(Color.green);
    else
      gr.setColor(Color.red);
    gr.fillPolygon(polyFleche);
    gr.setColor(Color.black);
    gr.drawPolygon(polyFleche);
    drawOffert(gr);
    // The check mark is drawn only while the list is closed.
    if (!estOuvert)
      drawCheckMark(gr);
    }
  }
