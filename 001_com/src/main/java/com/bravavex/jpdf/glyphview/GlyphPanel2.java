/*
 * Draws one glyph of a FontData, enlarged and centered in a panel. setCode stores the glyph code,
 * falling back to the font's .notdef glyph. paintComponent then fetches that glyph's path and
 * bounds and scales both by 50 on top of the font transform. It fills the path over a white
 * background, outlines the bounds in green and marks the glyph origin in red. When reading the
 * glyph throws and GlyphTable.inverted is false, the panel is crossed out in red instead.
 */
package com.bravavex.jpdf.glyphview;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.font2.FontData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.JPanel;

/** GlyphPanel2 paints a single glyph in a panel.
 * The glyph is centered in the panel, with a small
 * red mark at its origin.
 */

final class GlyphPanel2 extends JPanel
{
    /**
     * Single slot holding the code chosen by setCode and read by paintComponent; it stays 0 until
     * setCode runs.
     */
    private int[] glyphCode = new int[1];
    private FontData font;

    GlyphPanel2(FontData f)
    {
        font = f;
    }

    /* setCode -- paint the glyph specified
     * Paints the .notdef glyph if the font does not contain a char
     * glyph for the given code.
     */
    public void setCode(int index)
    {
        // The char cast keeps only the low 16 bits, so a code of 0x1F600 is checked as 0xF600.
        if (!GlyphTable.inverted && font.hasGlyph((char)index))
        {
            glyphCode[0] = index;
            return;
        }

        glyphCode[0] = font.getNotdefGlyph();
    }

    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Dimension sz = getSize();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, sz.width, sz.height);
        g2.setColor(Color.black);
        g2.drawRect(0, 0, sz.width, sz.height);

        Shape shape = null, bounds = null;
        try
        {
            Pair gv = font.getGlyph(glyphCode[0]);
            GeneralPath g1 = (GeneralPath) gv.first;
            AffineTransform m = font.getTransform();
            // Enlarges the font-transformed outline and its bounds 50 times so the glyph fills
            // much of the panel.
            m.scale(50, 50);
            shape = g1.createTransformedShape(m);
            Rectangle2D bounds1 = (Rectangle2D) gv.second;
            bounds = m.createTransformedShape(bounds1);
        } catch (FontFormatException e) {
            e.printStackTrace();
        }

        // no glyph shape: cross out the panel
        if (!GlyphTable.inverted && shape == null)
        {
            g2.setColor(Color.red);
            g2.drawLine(0, 0, sz.width, sz.height);
            g2.drawLine(sz.width, 0, 0, sz.height);
            return;
        }

        RectangularShape gbox = shape.getBounds2D();
        double width, height;
        width = gbox.getWidth();
        height = gbox.getHeight();
        double d1, d2;
        // The offsets use only the glyph box size: in a 400 by 400 panel, a glyph 100 wide and 120
        // high puts its origin at (150, 260).
        d1 = (sz.width - width)/2;
        d2 = (sz.height + height)/2;
        int x = (int) d1;
        int y = (int) d2;

        g2.translate(x, y);
        g2.setColor(Color.green.darker());
        g2.draw(bounds);
        g2.setColor(Color.black);
        g2.fill(shape);
        g2.setColor(Color.red);
        g2.drawLine(0, 0, 3, 0);
        g2.drawLine(0, 0, 0, 3);
        // Undoing the translation hands the Graphics back with the origin it came in with.
        g2.translate(-x, -y);

        if (!GlyphTable.inverted)
            return;

        g2.setColor(Color.red);
        g2.drawLine(0, 0, sz.width, sz.height);
        g2.drawLine(sz.width, 0, 0, sz.height);
    }
}
