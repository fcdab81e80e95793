package pelsato;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * panneau d'affichage du section de liste de groupes
 */
public class PanneauCoursOfferts extends Canvas 
  {
  private int depart = 0; // premier groupe affiché
  private int maxVisibles = 0;// le nombre maximum de groupes en rangée
  private int nbAffichés = 0;    // le nombre actuellement affiché
  private int indiceCourant = 0;
  private int hauteur = 80;   // hauteur maximum
  private int largeur = 200;  // largeur de l'ascenseur compris
  private int leX = 0;
  private int leY = 0;
  private String leSigle = "";
  private Vector lesGroupes = new Vector();
  private boolean avecSelection = false;
  private Polygon polyHaut = null;
  private Polygon polyBas = null;
  private boolean avecScroll = false;

  /**
   * The bounds are fixed here at 9,43 and 409 by 69, whatever the arguments.
   */
  PanneauCoursOfferts(int x, int y, int w, int h) 
    {
    setBackground(Color.lightGray);
    maxVisibles = 4;
    largeur = 409;
    leX = 9;
    leY = 43;
    // Each row takes 17 pixels: 4 * 17 + 1 = 69.
    hauteur = maxVisibles * 17 + 1;
    setBounds(leX, leY, largeur, hauteur);
    reset();
    }

  /**
   * remettre tout à zéro
   */
  public final void reset() 
    {
    // -1 means no current group.
    indiceCourant = -1;
    depart = 0;
    avecSelection = false;
    avecScroll = false;
    lesGroupes.removeAllElements();
    }

  /**
   * groupe avec cet indice
   * null s'il n'y en a pas
   */
  private ElementListeCoursOfferts getGroup(int n) 
    {
    // Only the upper bound is checked, so n must not be negative.
    if (n >= lesGroupes.size()) return(null);
    return ((ElementListeCoursOfferts) (lesGroupes.elementAt(n)));
    }

  /**
   * est-ce que cette position est dans ce panneau?
   */
  public final boolean isInside(int cx, int cy) 
    {
    // cx and cy are relative to the panel; both the rectangle and the point are shifted by leX and
    // leY. The 17-pixel scroll column is excluded.
    return(new Rectangle(leX, leY, largeur - 17, hauteur).contains(cx + leX, cy + leY));
    }

  /**
   * index du groupe à cette position
   * -1 si aucun
   */
  public final int indexAtY(int cy) 
    {
    int y = 0;
    ElementListeCoursOfferts sp;
    // Only the rows drawn by the last paint are walked. Each row takes hauteur + 1 pixels, and the
    // result is an absolute index (j + depart).
    for (int j = 0; j < nbAffichés; j++) 
      {
      sp = (ElementListeCoursOfferts) (lesGroupes.elementAt(j + depart));
      if (Theme.isInRange(cy, y, y + sp.hauteur))
        return(j + depart);
      else
        y += sp.hauteur + 1;
      }
    return(-1);
    }

  /**
   * est-ce que cette position indique l'ascenseur?
   */
  public final int scrollButtonAt(int cx, int cy) 
    {
    // coordonnées relatives
    cx += leX;
    cy += leY;
    //
    Rectangle rHaut = new Rectangle(leX + largeur - 17, leY, 16, 16);
    // The down button sits 17 * (maxVisibles - 1) = 51 pixels from the top. The result is 0 for
    // up, 1 for down, and -1 otherwise or when there is no scroll bar.
    Rectangle rBas = new Rectangle(leX + largeur - 17,
                                   leY + (maxVisibles - 1) * 17, 16, 16);
    if (avecScroll && rHaut.contains(cx, cy)) return(0); // flèche vers le haut
    if (avecScroll && rBas.contains(cx, cy)) return(1);  // flèche vers le bas
    return(-1);
    }

  /**
   * sigle courant
   */
  public final String getSigle() 
    {
    return(leSigle);
    }

  /**
   * groupe à l'index courant
   * -1 si aucun
   */
  public final int getIndiceCourant() 
    {
    return(indiceCourant);
    }

  /**
   * indice à désigner
   */
  public final void setIndiceCourant(int n) 
    {
    indiceCourant = n;
    // on commence si possible à l'index désigné
    depart = indiceCourant;
    // Moves the start back if the chosen group is too near the end to fill the panel.
    clampDepart(false);
    }

  /**
   * Pulls depart back while the groups from depart fill fewer than maxVisibles lines. With
   * limiteSup, it steps forward once if they overfill. For example, with groups of 2 and 3 lines
   * and maxVisibles 4, there are 5 lines, so depart moves up by 1.
   */
  private void clampDepart(boolean limiteSup) 
    {
    while (depart > 0 && countLines(depart) < maxVisibles)
      --depart;
    if (limiteSup && countLines(depart) > maxVisibles)
      ++depart;
    }

  /**
   * Sums nbLignes from group d and stops once maxVisibles is reached or the list ends. The result
   * can exceed maxVisibles by part of the last group.
   */
  private int countLines(int d) 
    {
    ElementListeCoursOfferts gr;
    int j = 0;
    int lignes = 0;
    while (lignes < maxVisibles && (gr = getGroup(j + d)) != null) 
      {
      lignes += gr.nbLignes;
      j++;
      }
    return(lignes);
    }

  /**
   * monter (true) ou descendre (false)
   */
  public final boolean scroll(boolean haut) 
    {
    if (haut) 
      {
      if (depart == 0) return (false);
      // Steps back one group at a time until about a page of lines is passed or the top is
      // reached. Returns false only when the view is already at the top.
      int li = 0;
      while (li < maxVisibles && depart > 0) 
        {
        --depart;
        li += getGroup(depart).nbLignes;
        }
      return(true);
      }
    else // vers le bas
      {
      int n = depart;
      // Advances by the number of groups shown in the last paint, caps at the last group, then
      // clampDepart refills the view. Returns whether depart moved.
      depart += nbAffichés;
      if (depart >= lesGroupes.size()) depart = lesGroupes.size() - 1;
      clampDepart(true);
      return((depart != n) ? true : false);
      }
    }

  /**
   * chercher dans la liste courante un groupe qui a ce code
   * l'indice courant inchangé si aucun trouvé
   */
  public final int findIndexOfCode(int code) 
    {
    ElementListeCoursOfferts g;
    int n;
    // A group without offert, or with an unparseable number, compares as -1. The first match wins.
    for (int j = 0; j < lesGroupes.size(); j++) 
      if ((n=(((g = (ElementListeCoursOfferts) lesGroupes.elementAt(j)).offert == null) ?
            -1 : Theme.parseIntOr(g.offert.getNumberText(), -1))) == code) 
        {
        indiceCourant = j;
        break;
        }
    return(indiceCourant);
    }

  /**
   * sélection d'un groupe
   * recevoir l'index du programme choisi
   */
  public final int selectIndex(int n) 
    {
    indiceCourant = -1;
    avecSelection = (n >= 0 && n < lesGroupes.size()) ? true : false;
    if (avecSelection) 
      {
      indiceCourant = n;
      // Returns the element's own indiceCourant, not n.
      return((getGroup(n)).indiceCourant);
      }
    return(indiceCourant);
    }

  /**
   * ajouter un groupe
   */
  public final void addGroup(ActivityGroup g, int n) 
    {
    lesGroupes.addElement(new ElementListeCoursOfferts(g, n));
    }

  /**
   * trier
   */
  public final void sortGroups() 
    {
    int N = lesGroupes.size();
    // Shell sort by cleTri in ascending order, with gaps N/2, N/4, ..., 1. Groups with equal keys
    // may change order.
    for (int g = N / 2; g > 0; g /= 2) //Diminuer le nombre de foulees
      for (int i = g; i < N; i++) 
        {
        ElementListeCoursOfferts temp = (ElementListeCoursOfferts) lesGroupes.elementAt(i);
        int j;
        for (j = i; j >= g &&
                    temp.cleTri.compareTo(((ElementListeCoursOfferts)
                                           lesGroupes.elementAt(j - g)).cleTri) < 0; j -= g)
          lesGroupes.setElementAt(lesGroupes.elementAt(j - g), j);
        lesGroupes.setElementAt(temp, j);
        }
    }

  /**
   * désigner le sigle des groupes
   */
  public final void setSigle(String sigle) 
    {
    leSigle = sigle;
    reset();
    }

  /**
   * mettre à jour l'ascenseur
   * avecScroll vrai s'il doit être affiché
   */
  public final void updateScroll() 
    {
    avecScroll = false;
    int n = 0;
    int hau = 0;
    ElementListeCoursOfferts gr;
    for (int j = 0; !avecScroll && n < lesGroupes.size() &&
                    (gr = getGroup(j)) != null; j++) 
      {
      // Same fit test as paint: rows of hauteur + 1 pixels must stay strictly below the panel
      // height.
      if (hau + gr.hauteur + 1 < hauteur) 
        n++;
      else
        avecScroll = true;
      hau += gr.hauteur + 1;
      }
    }

  /**
   * dessiner l'ascenseur si nécessaire
   */
  public final void drawScrollBar() 
    {
    // Draws through getGraphics, in panel coordinates. The arrows sit at largeur - 13 = 396; the
    // down arrow sits at y = 5 + 51 = 56.
    Graphics gr = getGraphics();
    int x = largeur - 13;
    int y = 4;
    // flèche vers le haut
    Polygon poly = new Polygon();
    poly.addPoint(x + 4, y);
    poly.addPoint(x + 8, y + 4);
    poly.addPoint(x, y + 4);
    poly.addPoint(x + 4, y);
    polyHaut = poly;
    // flèche vers le bas
    x = largeur - 13;
    y = 5 + (maxVisibles - 1) * 17;
    poly = new Polygon();
    poly.addPoint(x, y);
    poly.addPoint(x + 8, y);
    poly.addPoint(x + 4, y + 4);
    poly.addPoint(x, y);
    polyBas = poly;
    gr.setColor(Color.lightGray);
    gr.draw3DRect(largeur - 17, 0, 16, 16, true);
    gr.draw3DRect(largeur - 17, 17, 16, 17 * (maxVisibles - 2) - 1, true);
    gr.draw3DRect(largeur - 17, 17 * (maxVisibles - 1), 16, 16, true);
    if (avecScroll) 
      {
      gr.setColor(Color.green);
      if (depart != 0) gr.fillPolygon(polyHaut);
      // Uses nbAffichés from the last paint. An arrow is filled only when there is more to see in
      // that direction.
      if (depart + nbAffichés < lesGroupes.size()) gr.fillPolygon(polyBas);
      }
    gr.setColor(Color.gray);
    gr.drawPolygon(polyHaut);
    gr.drawPolygon(polyBas);
    gr.dispose();
    }

  @Override
  public void paint(Graphics gr) 
    {
    // nbAffichés is recounted on every paint; indexAtY, scroll and drawScrollBar all depend on it.
    nbAffichés = 0;
    gr.setFont(Theme.fontPlain10);
    gr.setColor(Color.lightGray);
    gr.drawRect(0, 0, largeur, hauteur);
    boolean groupeBidon = false;

    // si le graphique n'a pas de groupe, on en ajoute un vide pour qu'il s'affiche quand-même
    if (lesGroupes.size() == 0)
      {
      groupeBidon = true;
      lesGroupes.addElement(new ElementListeCoursOfferts(null, 0));
      }

    gr.setFont(Theme.fontPlain10);
    int numéro = 0;
    int y = 0;
    ElementListeCoursOfferts sp;
    // A row that would end exactly on the bottom edge does not fit, because the test uses a strict
    // <.
    while (numéro < maxVisibles && (sp = getGroup(numéro + depart)) != null) 
      if (y + sp.hauteur + 1 < hauteur) 
        {
        nbAffichés++;
        sp.drawRow(gr, y, largeur - 17,
                   avecSelection && numéro + depart == indiceCourant);
        y += sp.hauteur + 1;
        numéro++;
        }
      else 
        {
        // plus d'espace
        Font f = gr.getFont();
        Color c = gr.getColor();
        gr.setColor(Color.red);
        gr.setFont(Theme.fontPlain12);
        gr.drawString(
           "(Cliquez sur l'ascenseur pour voir les autres groupes)", 40, y + 14);
        gr.setFont(f);
        gr.setColor(c);
        break;
        }
    if (groupeBidon) // enlever le groupe bidon
      {
      // reset also clears selection, depart and the scroll flag; with an empty list there is
      // nothing to lose.
      reset();
      nbAffichés = 0;
      }
    drawScrollBar();
    }
  }
