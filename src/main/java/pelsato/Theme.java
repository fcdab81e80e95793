/*
 * Shared static styles and helpers used across the program: colors, fonts, cursors and day names,
 * level and status color mappings, and small AWT drawing routines. It also classifies course codes
 * and provides lenient number parsing, fixed-decimal formatting and an in-place string sort.
 * Everything is called statically. setDisplayMode and getDisplayMode share the one field a method
 * changes. rankOfCode and nextWrapped return indices relative to ControleList bounds, so they stay
 * valid only while those bounds match the list layout.
 */
package pelsato;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.Vector;

final class Theme
{

    public static final String dayNames[] = {
        "Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi"
    };
    public static final String dayAbbreviations[] = {
        "Dim", "Lun", "Mar", "Mer", "Jeu", "Ven", "Sam"
    };
    public static final Semester SAISON_DEFAUT = new Semester(19923);
    /**
     * Built from a single packed RGB int rather than three components.
     */
    static final Color colorBlue = new Color(1549522);
    static final Color colorGreen = new Color(0, 128, 0);
    static final Color colorPurple = new Color(128, 0, 128);
    static final Color colorNavy = new Color(0, 0, 128);
    static final Color couleurCombinee = new Color(0, 139, 206);
    static final Color colorRed = new Color(208, 0, 0);
    static Color colorTeal = new Color(0, 139, 139);
    private static Color couleurMenthe = new Color(157, 255, 206);
    static final Color colorError = new Color(227, 0, 0);
    private static Color couleurDisponible = new Color(0, 128, 192);
    static final Color colorYellow = new Color(255, 255, 142);
    static final Color colorSilver = new Color(228, 228, 228);
    static final Color colorOrange = new Color(255, 165, 17);
    /**
     * Course codes are turned into numbers by CourseCatalog once, when the class loads.
     */
    static final int codeFra100 = CourseCatalog.toNumber("FRA100");
    static final int codeFra200 = CourseCatalog.toNumber("FRA200");
    static final int codeAng010 = CourseCatalog.toNumber("ANG010");
    static final int codeAng020 = CourseCatalog.toNumber("ANG020");
    /**
     * Font style 1 is bold, 0 plain and 2 italic, matching the AWT Font constants.
     */
    public static final Font fontBold10 = new Font("Helvetica", 1, 10);
    public static final Font fontBold11 = new Font("Helvetica", 1, 11);
    public static final Font fontBold12 = new Font("Helvetica", 1, 12);
    public static final Font fontBold14 = new Font("Helvetica", 1, 14);
    public static final Font fontBold16 = new Font("Helvetica", 1, 16);
    private static Font policeMini = new Font("Helvetica", 0, 8);
    public static final Font fontPlain9 = new Font("Helvetica", 0, 9);
    public static final Font fontPlain10 = new Font("Helvetica", 0, 10);
    public static final Font fontPlain11 = new Font("Helvetica", 0, 11);
    public static final Font fontPlain12 = new Font("Helvetica", 0, 12);
    public static final Font fontItalic12 = new Font("Helvetica", 2, 12);
    public static final Font fontMonoBold15 = new Font("Courier", 1, 15);
    public static final Font fontMonoPlain10 = new Font("Courier", 0, 10);
    public static final Font fontMonoPlain12 = new Font("Courier", 0, 12);
    public static final Font fontMonoPlain13 = new Font("Courier", 0, 13);
    /**
     * These aliases refer to the same Font objects as the constants they name.
     */
    public static final Font fontData = fontBold10;
    public static final Font fontLabel = new Font("Helvetica", 1, 9);
    public static final Font fontValue = fontPlain10;
    public static final Font fontConflit = fontBold10;
    /**
     * Type 0 is Cursor.DEFAULT_CURSOR.
     */
    public static final Cursor cursorDefault = new Cursor(0);
    public static final Cursor cursorHand = new Cursor(3);
    /**
     * Starts at 2 and changes only through setDisplayMode.
     */
    private static int iModeAffichage = 2;

    // Styles that are created at class load but never kept
    static
    {
        new Color(219, 187, 140);
        new Color(202, 170, 121);
        new Color(227, 195, 146);
        new Color(255, 128, 64);
        new Font("Helvetica", 1, 8);
        new Font("Helvetica", 1, 9);
        new Font("Helvetica", 1, 13);
        new Font("Helvetica", 1, 15);
        new Font("Helvetica", 0, 13);
        new Font("Helvetica", 0, 14);
        new Font("Helvetica", 0, 15);
        new Font("Helvetica", 2, 10);
        new Font("Courier", 1, 9);
        new Font("Courier", 1, 10);
        new Font("Courier", 1, 11);
        new Font("Courier", 1, 12);
        new Font("Courier", 1, 13);
        new Font("Courier", 1, 14);
        new Font("Courier", 0, 9);
        new Font("Courier", 0, 11);
        new Font("Courier", 0, 14);
        new Font("Courier", 0, 15);
        new Font("Times", 0, 10);
        new Font("Courier", 2, 10);
    }

    // Switches to smaller fonts while the text is wider than the given width
    public static void fitFont(Graphics graphics, String texte, int largeur)
    {
        // Width is measured again after the first switch. A text that still does not fit at 9
        // points drops to the 8-point font, and a text that already fits keeps the caller's font.
        if(graphics.getFontMetrics().stringWidth(texte) > largeur)
            graphics.setFont(fontPlain9);
        if(graphics.getFontMetrics().stringWidth(texte) > largeur)
            graphics.setFont(policeMini);
    }

    /**
     * Levels 0 to 4, the range niveauSigle returns, get fixed colors; any other value falls back
     * to the mint color.
     */
    public static Color colorForLevel(int niveau)
    {
        if(niveau == 4)
            return colorGreen;
        if(niveau == 0)
            return Color.magenta;
        if(niveau == 1)
            return Color.red;
        if(niveau == 2)
            return Color.yellow;
        if(niveau == 3)
            return Color.white;
        return couleurMenthe;
    }

    /**
     * Selection takes priority: the caller's color is returned as is. Otherwise levels 0 to 4 map
     * to fixed colors and any other level to teal.
     */
    public static Color colorForStatus(boolean actif, boolean selection, Color couleur, int niveau)
    {
        if(selection)
            return couleur;
        if(niveau == 4)
            return Color.green;
        if(niveau == 0)
            return colorPurple;
        if(niveau == 1)
            return Color.orange;
        if(niveau == 2)
            return colorRed;
        if(niveau == 3)
            return couleurCombinee;
        return colorTeal;
    }

    /**
     * Colors are compared by RGB value via equals, so any Color with matching components counts;
     * unlisted colors give mint.
     */
    public static Color contrastColor(Color couleur)
    {
        if(couleur.equals(Color.orange))
            return Color.pink;
        if(couleur.equals(colorGreen))
            return Color.green;
        if(couleur.equals(colorPurple))
            return Color.magenta;
        if(couleur.equals(colorNavy))
            return Color.cyan;
        if(couleur.equals(colorRed))
            return Color.yellow;
        if(couleur.equals(couleurCombinee))
            return Color.white;
        return couleurMenthe;
    }

    // Draws a brace at a fixed position; the coordinates are not used
    public static void dessinerAccolade(Graphics graphics, int x, int y, int largeur, int hauteur)
    {
        graphics.drawLine(103, 378, 103, 387);
        graphics.drawLine(103, 393, 103, 401);
        graphics.drawArc(103, 375, 5, 6, 90, 90);
        graphics.drawArc(103, 400, 5, 5, 180, 90);
        graphics.drawArc(98, 385, 5, 5, 0, -90);
        graphics.drawArc(98, 390, 5, 5, 90, -90);
    }

    /**
     * Draws a check mark inside a 7 by 7 pixel area from (x, y): a three-line-thick short stroke
     * down to the right, then a longer stroke rising to the right.
     */
    public static void drawCheck(Graphics graphics, int x, int y)
    {
        graphics.drawLine(x, y + 2, x + 2, y + 4);
        graphics.drawLine(x, y + 3, x + 2, y + 5);
        graphics.drawLine(x, y + 4, x + 2, y + 6);
        graphics.drawLine(x + 3, y + 3, x + 6, y);
        graphics.drawLine(x + 3, y + 4, x + 6, y + 1);
        graphics.drawLine(x + 3, y + 5, x + 6, y + 2);
    }

    /**
     * drawRect spans taille + 1 pixels per side, so with taille 10 the frame runs from x to x+10
     * while the fill covers x to x+9. The white bottom and right edges and black top and left
     * inner lines give an inset edge.
     */
    public static void drawBox(Graphics graphics, Color couleur, int x, int y, int taille)
    {
        graphics.setColor(couleur);
        graphics.fillRect(x, y, taille, taille);
        graphics.setColor(Color.lightGray);
        graphics.drawRect(x, y, taille, taille);
        graphics.setColor(Color.gray);
        graphics.drawRect(x, y, taille, taille);
        graphics.setColor(Color.white);
        graphics.drawLine(x, y + taille, x + taille, y + taille);
        graphics.drawLine(x + taille, y, x + taille, y + taille);
        graphics.setColor(Color.black);
        graphics.drawLine(x + 1, y + 1, x + taille - 2, y + 1);
        graphics.drawLine(x + 1, y + 1, x + 1, y + taille - 2);
    }

    // Draws a 9 pixel diamond; the size argument is not used
    public static void drawDiamond(Graphics graphics, Color couleur, int x, int y, int taille)
    {
        Polygon polygon = new Polygon();
        // 9 / 2 is integer 4, so the corners are (x+4, y), (x+8, y+4), (x+4, y+8) and (x, y+4).
        // The last point repeats the first to close the outline.
        polygon.addPoint(x + 9 / 2, y);
        polygon.addPoint(x + 9 - 1, y + 9 / 2);
        polygon.addPoint(x + 9 / 2, y + 9 - 1);
        polygon.addPoint(x, y + 9 / 2);
        polygon.addPoint(x + 9 / 2, y);
        graphics.setColor(couleur);
        graphics.fillPolygon(polygon);
        // Gray upper edges, white lower edges and a black line just inside the upper edges give
        // the diamond its relief.
        graphics.setColor(Color.gray);
        graphics.drawLine(x, y + 9 / 2, x + 9 / 2, y);
        graphics.drawLine(x + 9 / 2, y, x + 9 - 1, y + 9 / 2);
        graphics.setColor(Color.white);
        graphics.drawLine(x, y + 9 / 2, x + 9 / 2, y + 9 - 1);
        graphics.drawLine(x + 9 / 2, y + 9 - 1, x + 9 - 1, y + 9 / 2);
        graphics.setColor(Color.black);
        graphics.drawLine(x + 2, y + 9 / 2 - 1, x + 9 / 2, y + 1);
        graphics.drawLine(x + 9 / 2, y + 1, x + 9 - 3, y + 9 / 2 - 1);
    }

    // Next index, wrapping back to the start after the last one
    public static int nextWrapped(int indice)
    {
        // Any index at or past indexBoutonsEnd resets to indexBoutonsStart; an index below the
        // start is simply incremented.
        if(indice >= ControleList.indexBoutonsEnd)
            return ControleList.indexBoutonsStart;
        indice++;
        return indice;
    }

    /**
     * Checks run in the order failed, cancelled, not passed, so a failed offer shows the error
     * color even when it is also cancelled.
     */
    public static Color colorForTrain(TrainService offre)
    {
        if(offre.isFailed())
            return colorError;
        if(offre.isCancelled())
            return Color.gray;
        if(!offre.isPassed())
            return Color.lightGray;
        return couleurDisponible;
    }

    /**
     * Same mapping as colorForTrain, but a null offer gives lightGray instead of throwing.
     */
    public static Color colorForTrainNullable(TrainService offre)
    {
        if(offre == null)
            return Color.lightGray;
        if(offre.isFailed())
            return colorError;
        if(offre.isCancelled())
            return Color.gray;
        if(!offre.isPassed())
            return Color.lightGray;
        return couleurDisponible;
    }

    public static int rankOfCode(String sigle)
    {
        // For codes not starting with STA, the ending picks the offset. 105, or 110 outside PCS,
        // gives +0; 205, 206 or 210 gives +1; 315, 317 or any PCS code gives +3; the rest give +2.
        // Example: PCS110 enters the first branch because it starts with PCS, has no 2xx ending,
        // and returns indexDetailStart + 3.
        if(!sigle.startsWith("STA"))
        {
            if(!sigle.endsWith("105") && (!sigle.endsWith("110") || sigle.startsWith("PCS")))
            {
                if(!sigle.endsWith("205") && !sigle.endsWith("206") && !sigle.endsWith("210"))
                {
                    if(!sigle.endsWith("315") && !sigle.endsWith("317") && !sigle.startsWith("PCS"))
                        return ControleList.indexDetailStart + 2;
                    return ControleList.indexDetailStart + 3;
                }
                return ControleList.indexDetailStart + 1;
            }
            return ControleList.indexDetailStart;
        }
        // STA codes are ranked by prefix: STA1 +0, STA2 +1, STA30 or STA31 +2, STA40 +3, STA32,
        // STA35 or STA36 +4, anything else +5. Example: STA33 gives +5.
        if(sigle.startsWith("STA1"))
            return ControleList.indexDetailStart;
        if(sigle.startsWith("STA2"))
            return ControleList.indexDetailStart + 1;
        if(!sigle.startsWith("STA30") && !sigle.startsWith("STA31"))
        {
            if(sigle.startsWith("STA40"))
                return ControleList.indexDetailStart + 3;
            if(!sigle.startsWith("STA32") && !sigle.startsWith("STA35") && !sigle.startsWith("STA36"))
                return ControleList.indexDetailStart + 5;
            return ControleList.indexDetailStart + 4;
        }
        return ControleList.indexDetailStart + 2;
    }

    public static int niveauSigle(String sigle)
    {
        // Non-STA codes are leveled by their ending and STA codes by the digit after STA;
        // unmatched codes give 0. Unlike rankOfCode, PCS110 is level 1 here, and STA5xx gives 0.
        if(!sigle.startsWith("STA"))
        {
            if(sigle.endsWith("105") || sigle.endsWith("110"))
                return 1;
            if(sigle.endsWith("205") || sigle.endsWith("206") || sigle.endsWith("210"))
                return 2;
            if(sigle.endsWith("315") || sigle.endsWith("316") || sigle.endsWith("317") || sigle.endsWith("310")
                    || sigle.endsWith("306"))
                return 3;
        } else
        {
            if(sigle.startsWith("STA1"))
                return 1;
            if(sigle.startsWith("STA2"))
                return 2;
            if(sigle.startsWith("STA3"))
                return 3;
            if(sigle.startsWith("STA4"))
                return 4;
        }
        return 0;
    }

    public static void writeRecord(Controle controle, boolean garderPremier, CourseRequirement requirement, TrainService offre, String s)
    {
        // Writes four pipe-separated fields into the control. With garderPremier, the control's
        // current first field is kept and the requirement code moves to the last field. Otherwise
        // the requirement code leads and the last field is a single space.
        if(garderPremier)
        {
            String texte = controle.getTexte();
            String premier = "WWW";
            String separateur = "|";
            StringTokenizer stringtokenizer = new StringTokenizer(texte, separateur);
            // A text with no token, empty or only pipes, leaves premier as "WWW".
            if(stringtokenizer.hasMoreTokens() && (premier = stringtokenizer.nextToken(separateur)) == null)
                premier = "XXX";
            controle.setTexte(premier + "|" + offre.getCode() + "|" + s + "|" + requirement.getCode());
            return;
        }
        controle.setTexte(requirement.getCode() + "|" + offre.getCode() + "|" + s + "| ");
    }

    public static int parseIntOr(String s, int defaut)
    {
        try
        {
            // Text that is not an integer, including text with spaces around it, gives the
            // default. So does null, since Integer.parseInt throws NumberFormatException for it.
            return Integer.parseInt(s);
        }
        catch(NumberFormatException numberformatexception)
        {
            return defaut;
        }
    }

    public static float parseFloatOr(String s, float defaut)
    {
        try
        {
            // Unlike parseIntOr, surrounding spaces are trimmed first, so " 2.5 " parses to 2.5.
            return Float.valueOf(s.trim());
        }
        catch(NumberFormatException numberformatexception)
        {
            return defaut;
        }
    }

    private static String abregerType(String s)
    {
        // Any type ending in E or L collapses to "E". Otherwise an "H/" prefix or one leading R is
        // removed, e.g. "H/TP" gives "TP" and "RX" gives "X", while a lone "R" stays as is.
        if(!s.endsWith("E") && !s.endsWith("L"))
        {
            if(s.startsWith("H/"))
                return s.substring(2);
            if(s.startsWith("R") && s.length() > 1)
                return s.substring(1);
            return s;
        }
        return "E";
    }

    // Run-length summary of consecutive equal types, e.g. "2AB"
    public static String resumerTypes(Vector vector)
    {
        String resultat = "";
        int compte = 1;
        int taille = vector.size();
        // An empty vector gives a single space.
        if(taille <= 0)
            return " ";
        String precedent = abregerType((String)vector.elementAt(0));
        for(int i = 1; i < taille; i++)
        {
            String courant = abregerType((String)vector.elementAt(i));
            // Types are compared after abbreviation and without case, so "RA" then "A" forms one
            // run written as "2A"; a run of one is written without a count.
            if(courant.equalsIgnoreCase(precedent))
            {
                compte++;
            } else
            {
                if(compte > 1)
                    resultat = resultat + compte + precedent;
                else
                    resultat = resultat + precedent;
                compte = 1;
            }
            precedent = courant;
        }

        String fin;
        // The last run is written after the loop, because inside the loop a run is only written
        // once the next one starts.
        if(compte > 1)
            fin = resultat + compte + precedent;
        else
            fin = resultat + precedent;
        return fin;
    }

    // Formats with exactly two decimals, rounding on the third
    public static String formatFloat(float f)
    {
        String s = new StringBuilder().append(f).toString();
        int point = s.indexOf('.');
        // Float.toString picks the path: 3.0 gives "3.00", 2.5 gives "2.50", and two decimals are
        // kept as printed. Only longer fractions are rounded from the thousandths.
        if(point == -1)
            return s + ".00";
        int decimales = s.substring(point + 1).length();
        if(decimales == 1)
            return s + "0";
        if(decimales == 2)
            return s;
        // The fractional part times 1000 is truncated. Example: 1.2345 gives 234, whose last digit
        // 4 rounds down to 23 hundredths, returning "1.23".
        long milliemes = (long)((f - (long)f) * 1000.0F);
        long entier = (long)f;
        // Below 100 thousandths the hundredths need a leading zero. Example: 1.057 gives 57, which
        // rounds up to 6 and returns "1.06"; 95 to 99 round up to 10 and return "x.10".
        if(milliemes < 100L)
        {
            String prefixe = entier + ".0";
            String resultat;
            // Under 10 thousandths the result is x.01 when that digit is 5 or more and x.00
            // otherwise.
            if(milliemes < 10L)
            {
                if(milliemes >= 5L)
                    resultat = prefixe + "1";
                else
                    resultat = prefixe + "0";
            } else
            if(milliemes % 10L >= 5L)
            {
                long centiemes = milliemes / 10L + 1L;
                if(centiemes == 10L)
                    resultat = entier + ".10";
                else
                    resultat = prefixe + centiemes;
            } else
            {
                resultat = prefixe + milliemes / 10L;
            }
            return resultat;
        }
        long centiemes;
        if(milliemes % 10L >= 5L)
            centiemes = milliemes / 10L + 1L;
        else
            centiemes = milliemes / 10L;
        // Rounding 995 or more thousandths reaches 100 hundredths and carries into the integer
        // part. Example: 2.996 gives 996, rounds to 100, and returns "3.00".
        if(centiemes == 100L)
            return entier + 1L + ".00";
        String prefixe = entier + ".";
        return prefixe + centiemes;
    }

    // Formats with one decimal, truncating the rest
    public static String formatDouble(double d)
    {
        String s = new StringBuilder().append(d).toString();
        // Double.toString uses exponent form for very large or small values, so such text is
        // expanded first. Example: "1.0E7" becomes "10000000" and then returns "10000000.0".
        if(s.indexOf('E') != -1)
            s = new BigDecimal(s).toPlainString();
        int point = s.indexOf('.');
        if(point == -1)
            return s + ".0";
        int decimales = s.substring(point + 1).length();
        if(decimales == 1)
            return s;
        // Digits after the first decimal are dropped without rounding: 2.79 gives "2.7".
        return s.substring(0, point) + "." + s.substring(point + 1, point + 2);
    }

    public static void setDisplayMode(int mode)
    {
        iModeAffichage = mode;
    }

    public static int getDisplayMode()
    {
        return iModeAffichage;
    }

    public static boolean isInRange(int valeur, int min, int max)
    {
        // Both bounds are inclusive; when min exceeds max every value gives false.
        if(valeur >= min && valeur <= max)
            return true;
        return false;
    }

    public static boolean isInRangeLong(long valeur, long min, long max)
    {
        if(valeur >= min && valeur <= max)
            return true;
        return false;
    }

    public static boolean isInRangeChar(char valeur, char min, char max)
    {
        if(valeur >= min && valeur <= max)
            return true;
        return false;
    }

    // Shell sort of a vector of strings, in place
    public static void sortStrings(Vector vector)
    {
        // Null vectors and vectors under two elements are left untouched.
        if(vector != null && vector.size() >= 2)
        {
            int taille = vector.size();
            // Gaps halve from size / 2 down to 1, and each pass is an insertion sort over elements
            // that far apart. Order follows String.compareTo, so it is case-sensitive.
            for(int ecart = taille / 2; ecart > 0; ecart /= 2)
            {
                for(int i = ecart; i < taille; i++)
                {
                    String valeur = (String)vector.elementAt(i);
                    int j;
                    for(j = i; j >= ecart && valeur.compareTo((String)vector.elementAt(j - ecart)) < 0; j -= ecart)
                        vector.setElementAt(vector.elementAt(j - ecart), j);

                    vector.setElementAt(valeur, j);
                }

            }

        }
    }

}
