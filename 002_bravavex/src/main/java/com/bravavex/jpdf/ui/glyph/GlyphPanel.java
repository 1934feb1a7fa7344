/*
 * Paints one glyph from a GlyphSource, scaled 50 times through the font matrix. The glyph is
 * filled in black and centred on a white panel, with its transformed bounding box drawn in dark
 * green. updateGlyph chooses the glyph index, and paintComponent reads it on the next repaint. If
 * the glyph cannot be read, the panel is crossed out in red instead.
 */
package com.bravavex.jpdf.ui.glyph;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.font.GlyphSource;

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

/**
 * Draws one glyph of a font, scaled up, together with its bounding box.
 */

final class GlyphPanel extends JPanel
{
    private GlyphSource font;
    /**
     * Holds the index of the glyph to paint; updateGlyph writes it and paintComponent reads it.
     */
    private int[] glyphIndex = new int[1];

    GlyphPanel (GlyphSource font)
        { this.font = font; }

	public void paintComponent (Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Dimension d = this.getSize();

        g2.setColor(Color.white);
        g2.fillRect(0, 0, d.width, d.height);

        g2.setColor(Color.black);
        g2.drawRect(0, 0, d.width, d.height);

        Shape s = null, t = null;
        try {
            Pair p = font.getGlyph(glyphIndex[0]);
            GeneralPath path = (GeneralPath) p.first;
            AffineTransform at = font.getFontMatrix();
            // Scaling the font matrix by 50 makes the outline and its bounding box, both in glyph
            // units, large enough to see.
            at.scale(50, 50);
            s = path.createTransformedShape(at);
            t = at.createTransformedShape((Rectangle2D) p.second);
        }
        catch (FontFormatException fe) { fe.printStackTrace(); }

        // A FontFormatException leaves s null, which leads here.
        if (s == null)
        {
            // no glyph available: cross out the panel
            g2.setColor(Color.red);
            g2.drawLine(0, 0, d.width, d.height);
            g2.drawLine(d.width, 0, 0, d.height);
            return;
        }

        RectangularShape bounds = (RectangularShape) s.getBounds2D();
        double glyphWidth = bounds.getWidth();
        double glyphHeight = bounds.getHeight();

        // For example, a 200 by 100 panel with 60 by 40 glyph bounds gives xstart 70 and ystart
        // 70; only the width and height of the bounds are used, not their position.
        int xstart = (int) ((d.width - glyphWidth) / 2);
        int ystart = (int) ((d.height + glyphHeight) / 2);

        g2.translate(xstart, ystart);

        g2.setColor(Color.green.darker());
        g2.draw(t);

        g2.setColor(Color.black);
        g2.fill(s);

        g2.setColor(Color.red);
        // Small red ticks mark where the translated origin lies.
        g2.drawLine(0, 0, 3, 0);
        g2.drawLine(0, 0, 0, 3);

        g2.translate(-xstart, -ystart);
    }

    /**
     * Falls back to the source's default glyph when hasGlyph rejects the value, and does not call
     * repaint itself.
     */
    public void updateGlyph(int view)  {
    	if (font.hasGlyph((char) view))
    	{ glyphIndex[0] = view; }
    	else
    	{ glyphIndex[0] = font.getDefaultGlyph(); }
    }
}
