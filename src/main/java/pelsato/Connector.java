package pelsato;

import java.awt.Color;
import java.awt.Graphics;

// Segment de ligne reliant deux cours de la grille du programme
final class Connector {
    int startX, startY, endX, endY;
    private int aspect, kind;
    private Color couleur;

    Connector(int x1, int y1, int x2, int y2, int aspect, int kind) {
        this(x1, y1, x2, y2, aspect, Color.black, kind);
    }

    Connector(int x1, int y1, int x2, int y2, int aspect, Color couleur, int kind) {
        startX = x1;
        startY = y1;
        endX = x2;
        endY = y2;
        this.aspect = aspect;
        this.couleur = couleur;
        this.kind = kind;
    }

    /**
     * Draws the segment moved down by dy, the offset of the pastilles. A link with an aspect, or a
     * co-requisite (kind 12), is dashed: one pixel in three along the longer axis.
     */
    public final void draw(Graphics g, int dy) {
        g.setColor(couleur);
        if (aspect == 0 && kind != 12) {
            g.drawLine(startX, startY + dy, endX, endY + dy);
            return;
        }
        int n = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
        for (int i = 0; i <= n; i += 3) {
            int x = n == 0 ? startX : startX + (endX - startX) * i / n;
            int y = n == 0 ? startY : startY + (endY - startY) * i / n;
            g.drawLine(x, y + dy, x, y + dy);
        }
    }
}
