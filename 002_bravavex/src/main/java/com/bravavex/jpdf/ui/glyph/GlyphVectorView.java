/*
 * Draws a GlyphVector on a white background, filling each glyph outline in black. Optional
 * translucent overlays show logical bounds in alternating blue and orange and visual bounds in
 * green, and optional red marks show glyph positions. getMinimumSize derives the size from the
 * vector's logical bounds and stores halfHeight as it does so; paint then uses halfHeight as its
 * downward shift. The three flag setters repaint only when a flag changes, while setGlyphVector
 * also revalidates because the size depends on the vector.
 */
package com.bravavex.jpdf.ui.glyph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

class GlyphVectorView
    extends JComponent
{
    private GlyphVector glyphVector;
    /**
     * Only getMinimumSize sets this, so it keeps the value from the last size query.
     */
    private int halfHeight;
    private boolean showLogicalBounds;
    private boolean showPoints;
    private boolean showVisualBounds;
    /**
     * The fourth argument is alpha, so these fills stay translucent and the outlines drawn over
     * them stay visible.
     */
    private Color blueColor = new Color(0.1333f, 0.4f, 1f, 0.1333f);
    private Color greenColor= new Color(0f, 1f, 0f, 0.333f);
    private Color orangeColor = new Color(1f, 0.4f, 0.1333f, 0.1333f);

    public GlyphVectorView()
    {
    }

    public Dimension getMinimumSize()
    {
        if (glyphVector == null)
            return new Dimension(300, 100);
        RectangularShape bounds = glyphVector.getLogicalBounds();
        // For example, logical bounds of 180.4 by 30.6 give halfHeight 31 and a size of 200 by 61.
        halfHeight = (int) (bounds.getHeight() + .5);
        return new Dimension((int) (bounds.getWidth() + 20), (int) (bounds.getHeight() * 2));
    }

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

	public void paint(Graphics g) {
           Graphics2D g2 = (Graphics2D) g;
         // With no vector nothing is drawn, not even the background.
         if (glyphVector == null)
             return;
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g.setColor(Color.white);
         g.fillRect(0, 0, getWidth(), getHeight());
         g.translate(0, halfHeight);
         int glyphCount = glyphVector.getNumGlyphs();
         for (int i = 0; i < glyphCount; i++)
           {
             if (showLogicalBounds)
             {
                 // alternate colours so that neighbouring glyph boxes can be told apart
                 if (i % 2 == 0)
                     g.setColor(blueColor);
                 else
                     g.setColor(orangeColor);

                 g2.fill(glyphVector.getGlyphLogicalBounds(i));
             }
             if (showVisualBounds)
             {
                 g2.setColor(greenColor);
                 g2.fill(glyphVector.getGlyphVisualBounds(i));
             }
             g2.setColor(Color.black);
             g2.fill(glyphVector.getGlyphOutline(i));
         }
         if (showPoints)
         {
             // The bound is inclusive because GlyphVector also reports the position just after the
             // last glyph, so n glyphs give n + 1 marks.
             for (int i = 0; i <= glyphCount; i++)
             {
                 g.setColor(Color.red);
                 Point2D position = glyphVector.getGlyphPosition(i);
                 g2.drawRect((int) position.getX(), (int) position.getY(), 1, 1);
             }
         }
	}
	public void setShowPoints(boolean showPoints)
	{
		if(showPoints != this.showPoints)
		{
			this.showPoints = showPoints;
			repaint();
		}
	}

    public void setGlyphVector(GlyphVector glyphVector)
    {
        this.glyphVector = glyphVector;
        revalidate();
        repaint();
    }

    public void setShowLogicalBounds(boolean showLogicalBounds)
    {
        if(showLogicalBounds != this.showLogicalBounds)
        {
            this.showLogicalBounds = showLogicalBounds;
            repaint();
        }
    }

    public void setShowVisualBounds(boolean showVisualBounds)
    {
        if(showVisualBounds != this.showVisualBounds)
        {
            this.showVisualBounds = showVisualBounds;
            repaint();
        }
    }
}
