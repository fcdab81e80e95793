/*
 * Lays out and paints a row of tabs over a panel. The constructor splits a '|'-separated label
 * string into one tab per label, and layoutTabs sizes and places each tab from the font metrics.
 * setLibelle changes one label and reruns that layout. trouver maps a point to a tab, and dessiner
 * paints the strip, the tabs and a panel border that opens under the tab at numeroCourant.
 */
package pelsato;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

class Onglets extends Rectangle 
  {
  /**
   * Index of the selected tab; dessiner reads onglets at this index, so it must stay between 0 and
   * nbOnglets - 1.
   */
  int numeroCourant;
  int nbOnglets = 0;
  Onglet[] onglets = null;
  private FontMetrics fonte = null;

  public Onglets(String libelles, int x, int y, int w, int h, FontMetrics f) 
    {
    // The origin is set to 0,0 and the x and y arguments are not used, so this.y is 0 when the
    // tabs are created.
    super(0, 0, w, h);
    String onglet;
    fonte = f;
    StringTokenizer st = new StringTokenizer(libelles, "|");
    onglets = new Onglet[st.countTokens()];
    while (st.hasMoreTokens()) 
      {
      onglet = st.nextToken().trim();
      // Width 0 is provisional; layoutTabs sets the real geometry once every tab exists.
      onglets[nbOnglets++] = new Onglet(onglet, 0, this.y, 0, 20);
      }
    layoutTabs(libelles);
    }

  /**
   * Définir le texte d'un onglet
   * @param  n le numero de l'onglet
   * @param  texte le texte à définir
   */
  public final void setLibelle(int n, String texte) 
    {
    String libelles;
    if ((n < 0) || (n >= nbOnglets)) return;
    onglets[n].setTexte(texte.trim());
    libelles = "";
    // All labels are joined again because one changed width shifts every later tab.
    for (int j = 0; j < nbOnglets; j++)
      libelles += onglets[j].getTexte() + "|";
    // enlever le dernier séparateur
    layoutTabs(libelles.substring (0, libelles.length() - 1));
    }

  /**
   * position et largeur de chaque onglet en fonction des libelles
   */
  private void layoutTabs(String libelles) 
    {
    int i, w, l;
    String onglet;
    StringTokenizer st = new StringTokenizer(libelles, "|");
    i = 0;
    w = onglets[0].x;
    while (st.hasMoreTokens()) 
      {
      onglet = st.nextToken().trim();
      // Each tab is 20 px wider than its text and 2 px from the next: labels 7 and 14 px wide give
      // tab 0 at x 0, width 27, and tab 1 at x 29, width 34.
      l = fonte.stringWidth(onglet) + 20;
      onglets[i++].definirGeometrie(w, y, l, 20);
      w += l + 2;
      }
    }

  /**
   * l'index de l'onglet à la position x,y
   * -1 si rien
   */
  public final int trouver(int cx, int cy) 
    {
    for (int j=0; j < nbOnglets; j++) 
      if (onglets[j].contains(cx, cy)) return (j);
    return (-1);
    }

  public final void dessiner(Graphics gr) 
    {
    Font f = gr.getFont();
    gr.setColor(Theme.colorNavy);
    gr.fillRect(x, y, width, 20);
    for (int j=0; j < nbOnglets; j++) 
      onglets[j].dessiner(gr, j == numeroCourant);

    gr.setFont(f);
    gr.setColor(Color.lightGray);
    gr.fillRect(x, y + 20, width, height - 20);

    gr.setColor(numeroCourant == 0 ? Color.white : Color.gray);
    gr.drawLine(x, y + 20, x, y + 20 + 12);
    gr.setColor(Color.white);
    // The white top edge stops at the selected tab's left side and resumes 2 px past its right
    // side, leaving a gap that joins that tab to the panel.
    gr.drawLine(x, y + 20, onglets[numeroCourant].x, y + 20);
    gr.drawLine(x, y + 20, x, y + height);
    gr.drawLine(onglets[numeroCourant].x + onglets[numeroCourant].width + 2, 
                y + 20, x + width, y + 20);
    gr.setColor(Color.gray);
    gr.drawLine(x + width, y + 20, x + width, y + height - 1);
    gr.drawLine(x, y + height - 1, x + width, y + height - 1);
    gr.setColor(Color.black);
    gr.drawLine(x + width + 1, y + 20, x + width + 1, y + height);
    gr.drawLine(x, y + height, x + width + 1, y + height);
    }
  }
