/*
 * Draws text on an AWT canvas, word-wrapping each newline-separated paragraph to the component
 * width, and can resize the component to the height the text needs. paint does both the drawing
 * and the measuring. It walks each paragraph, picks the longest run of whole words that fits, or
 * cuts a single overlong word character by character, and hands each line to drawLine for
 * alignment and drawing. fitToText runs paint with drawing turned off and then uses the height it
 * records.
 */
package ets.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class WrappingLabel extends Canvas
{

    protected String text;
    protected int align;
    protected int baseline;
    protected FontMetrics fm;
    /**
     * Height in pixels reached by the last paint pass, which fitToText reads back.
     */
    private int hauteurRequiseCalculée;
    private boolean autoSize = false;


    public WrappingLabel()
    {
        this( "" );
    }

    private WrappingLabel( String text )
    {
        this( text, 0 );

    }

    /**
     * The public constructor goes through here with align 0, so text is left-aligned unless a
     * subclass changes align.
     */
    private WrappingLabel( String text, int align )
    {
        this.setText( text );
        this.align = align;
        this.invalidate();
    }

    /**
     * Temporarily sets the height to 500 so the layout has room. Lines that would go past 500
     * pixels are not measured.
     */
    public final void fitToText()
    {
        Dimension s = this.getSize();
        s.height = 500;
        this.setSize(s);
        autoSize = true;
        // While autoSize is true, drawLine skips drawString, so this pass only computes the height
        // and the Graphics is not drawn on.
        this.paint(getGraphics());
        autoSize = false;
        s.height = hauteurRequiseCalculée;
        this.setSize(s);
    }

    public final void setText( String text )
    {
        this.text = text.trim();
        repaint();
    }

    public String paramString()
    {
        return "";
    }

    public void paint( Graphics g )
    {

        // Empty text returns early and leaves the previously recorded height unchanged.
        if (text==null || text.length()==0) return;

        Font f = getFont();
        if (f==null) {
            f = new Font("Dialog", Font.PLAIN, 12);
        }
        fm = getFontMetrics( f );
        baseline = fm.getMaxAscent();

        int w = this.getSize().width;
        int h = this.getSize().height;
        int y = 0;

        StringTokenizer st;

        st = new StringTokenizer( text, "\n" );
        while( st.hasMoreTokens() )
        {
            String s;
            int a, la, ia, ib;

            s = st.nextToken();
            s = s.trim();
            // A gap of height-3 is added after every paragraph except the last, so subtracting it
            // here puts a '-' paragraph directly below the previous line. For example, with a font
            // height of 15, the gap added and then removed is 12.
            if (s.startsWith( "-" ))
                y -= fm.getHeight()-3;

            a = 0;
            // Stops once the next line would not fit in the component height or the paragraph is
            // used up, where a == -1 means no space followed the last line.
            while( (y+fm.getHeight()<=h) && a!=-1 )
            {
                String ss;

                // Skip white chars
                while( a < s.length() && s.charAt(a)==' ' )
                {
                    a++;
                    if (a >= s.length()) break;
                }
                ss = null;
                ib = -1;
                // Extends the candidate one word at a time. ia moves to the next space and is then
                // stepped past it, so the last part that fits ends at a word boundary.
                for( ia=a; ia>=a; ia++ )
                {
                    String part;

                    ia = s.indexOf( ' ', ia );
                    if (ia==-1)
                        part = s.substring( a );
                    else
                        part = s.substring( a, ia );
                    // For example, with w=100, if "aaa bbb" measures 80 and "aaa bbb ccc" measures
                    // 110, the line is "aaa bbb" and a moves to the space before "ccc".
                    if (fm.stringWidth( part )>=w) break;
                    ss = part;
                    ib = ia;
                    if (ia==-1) break;
                }

                la = ib;
                // Even the first word is too wide, so characters are taken until their summed
                // width would reach w.
                if (ss==null)
                {
                    int i;
                    int l;

                    // String is greater than width
                    l = 0;
                    for( i=a; i<s.length(); i++ )
                    {
                        int ww;

                        ww = fm.charWidth( s.charAt(i) );
                        if ((l+ww)>=w) break;
                        l += ww;
                    }
                    drawLine( g, s.substring( a, i ), 0, y, w );
                    a = i;
                } else
                {
                    drawLine( g, ss, 0, y, w );
                    // ib is the space that ended the chosen part, or -1 if the part ran to the
                    // end, which ends the loop.
                    a = la;
                }
                y += fm.getHeight();

            }
            if (st.hasMoreTokens())
                y += fm.getHeight()-3;
        }

        // Stored for fitToText, and includes the extra line advance added after each drawn line.
        hauteurRequiseCalculée = y;

    }

    private void drawLine( Graphics g, String s, int x, int y, int w )
    {
        y += baseline;

        // Continuation lines that start with '-' are indented by four spaces.
        if (s.startsWith( "-" ))
            s = "    "+s;

        // Alignment codes are 0 left, 1 right and 2 centered. Any other value draws at x
        // unchanged.
        if (align!=0)
        {
            int sw;

            sw = fm.stringWidth( s );
            // 2: centered, 1: right-aligned
            if (align==2)
                x += (w-sw)/2;
            else if (align==1)
                x += -sw + w;
        }

        if (autoSize==false) g.drawString( s, x, y );

    }


}
