/*
 * Holds one offered group for a course list and paints it as a row through drawRow, which the
 * caller invokes with its own Graphics and y position. The constructor derives the row height from
 * the activity count, at three per line, and builds a zero-padded sort key.
 */
package pelsato;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class ElementListeCoursOfferts extends Canvas {

   ActivityGroup offert = null;
    String cleTri = new String("00000");
    int indiceCourant = 0;
    int nbLignes = 1;
    int hauteur = 16;
   
    ElementListeCoursOfferts(ActivityGroup offert, int indiceCourant) {
      
        this.indiceCourant = indiceCourant;
        this.offert = offert;
        if (offert == null) return;
       
        // compter le nombre de lignes (de 1 à 3 activités par ligne)
        int nb = offert.getSize();
        // Ceiling of nb / 3: 4 activities give 2 lines and a height of 32, while 0 activities give
        // 0 lines and a height of 0.
        nbLignes = nb % 3 == 0 ? nb / 3 : nb / 3 + 1;
        hauteur = 16 * nbLignes;
       
        // The minimum and maximum are added as numbers before the number text is appended; a sum
        // of 12 with text "30" gives "1230", padded to "01230".
        cleTri = offert.getMaximum() + offert.getMinimum() + offert.getNumberText();
        while (cleTri.length() < 5) cleTri = "0" + cleTri;
    }

    private static String formatCount(int n) {
        // Counts from 1 to 500 are right-aligned in three characters. Non-positive counts and 501
        // to 1000 show nothing, and above 1000 shows an X. Examples: 7 gives "  7" and 750 gives
        // "".
        if (n <= 0 || n >500 && n <=1000) {
            return "";
        } else if (n > 1000) {
            return "  X";
        }
        String res = "" + n;
        while (res.length() < 3) res = " " + res;
        return res;
    }

    public final void drawRow(Graphics g, int y,  int largeur, boolean surligne) {
        g.setColor(Color.lightGray);
        if (offert != null && offert.hasSubCodeTwo()) g.setColor(Color.red);
        if (surligne) {
            g.draw3DRect(0, y, largeur - 1, hauteur, false);
            if (offert != null && offert.hasSubCodeTwo()) g.setColor(Color.red);
            else
            g.setColor(Color.black);
            g.fillRect(2, y + 2, largeur - 5, hauteur - 4);
        } else {
            g.draw3DRect(0, y,largeur - 1, hauteur, true);
        }
        if (offert == null) {
            g.setColor(Color.blue);
            g.drawString("Aucun choix de groupe disponible", 24, y + 11);
            return;
        }
        g.setColor(Color.white);
        g.setFont(Theme.fontBold11);
        g.drawString(offert.getNumberText(), 3, y + 12);
        g.setFont(Theme.fontPlain10);
        g.setColor(surligne ? Color.yellow : Color.black);
        if (surligne) g.setColor(Color.yellow);
        g.drawString(formatCount(offert.getMinimum() + offert.getMaximum()), largeur - 47, y + 11);
        if (surligne) g.setColor(Color.green);
        g.drawString(formatCount(offert.getLimit()), largeur - 22, y + 11);

        boolean b = true;
        String s;
        Vector activites = offert.getExpandedActivities();
        activite a;
        for (int j = 0; j < activites.size(); j++) {
            if (surligne) g.setColor(b ? Color.green : Color.yellow);
            if (j  == 0 && surligne) {
                g.setColor(Color.white);
            }
            b = !b;
            // Three activities per line at x 3, 120 and 229, except the first, which sits at 24
            // after the group number; j = 4 lands at 120 on the second line.
            int x = j % 3 == 0 ? j==0? 24: 3 : (j % 3 == 1 ? 120 : 229);
            a = (activite) activites.elementAt(j);
            if (j == 0) {
                s = offert.getFirstActivityLabel();
            } else {
                s = a.getShortLabel() + " " + a.describe();
            }
            if (s.length() == 0) s = "ACT #" + j;
            g.drawString(s, x, y + 11);
            if (j % 3 == 2) {
                // After every third activity the baseline moves down one 16-pixel line and the
                // color alternation restarts.
                y = y + 16;
                b = true;
            }
        }
       
    }



};
