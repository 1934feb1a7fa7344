package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

class GlyphPanel extends JComponent
{
    private GlyphVector glyphVector;
    private Color evenGlyphColor = new Color(34, 102, 255, 34);
    private Color oddGlyphColor = new Color(255, 102, 34, 34);
    private int baseline;
    private Color visualBoundsColor = new Color(0, 255, 0, 85);
    private boolean showVisualBounds;
    private boolean showLogicalBounds;
    private boolean showGlyphOrigins;

    public GlyphPanel()
    {
    }

    public void setShowGlyphOrigins(final boolean showGlyphOrigins)
    {
        if (showGlyphOrigins != this.showGlyphOrigins)
        {
            this.showGlyphOrigins = showGlyphOrigins;
            repaint();
        }
    }

    public void setShowLogicalBounds(final boolean showLogicalBounds)
    {
        if (showLogicalBounds != this.showLogicalBounds)
        {
            this.showLogicalBounds = showLogicalBounds;
            repaint();
        }
    }

    public void setShowVisualBounds(final boolean showVisualBounds)
    {
        if (showVisualBounds != this.showVisualBounds)
        {
            this.showVisualBounds = showVisualBounds;
            repaint();
        }
    }

    public void paint(final Graphics g)
    {
    	boolean pdf = Settings.enabled;
        final Graphics2D g2 = (Graphics2D)g;
        GlyphVector gv = glyphVector;
        if (!pdf && gv == null)
        {
            // no GlyphVector yet, nothing to do
            return;
        }
        if ( pdf )
        {
        	  int numGlyphs = gv.getNumGlyphs();

              // no end check: this loop only stops with an exception past the last glyph
              for (int i = 0; ; i++)
              {
                  // visual bounds box, requested by the logical bounds flag,
                  // past the last glyph by the origins flag
                  boolean fillBounds = (i == 0 || i < numGlyphs) ? showLogicalBounds : showGlyphOrigins;
                  if (fillBounds)
                  {
                      g2.setColor(visualBoundsColor);
                      g2.fill(gv.getGlyphVisualBounds(i));
                  }
                  // draw glyph
                  g2.setColor(Color.black);
                  g2.fill(gv.getGlyphOutline(i));
              }
        }
        else
        {
        	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        	g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            // translate so the glyph (0,0) point is at the correct position
            g.translate(0, baseline);
            gv = glyphVector;
            int numGlyphs = gv.getNumGlyphs();

            for (int i = 0; i < numGlyphs; i++)
            {
                // draw logical bounds box (if requested)
                if (showLogicalBounds)
                {
                    if ((i % 2) == 0)
                    {
                        g.setColor(evenGlyphColor);
                    }
                    else
                    {
                        g.setColor(oddGlyphColor);
                    }
                    g2.fill(gv.getGlyphLogicalBounds(i));
                }
                // draw visual bounds box (if requested)
                if (showVisualBounds)
                {
                    g2.setColor(visualBoundsColor);
                    g2.fill(gv.getGlyphVisualBounds(i));
                }
                // draw glyph
                g2.setColor(Color.black);
                g2.fill(gv.getGlyphOutline(i));
            }
            
            
            if (showGlyphOrigins )
            {
                // draw the glyph origins plus an extra point at the end position
                // to make sure it's visible even if the last glyph
                // has a 0 advance.
                for (int i = 0; i <= numGlyphs; i++)
                {
                    g.setColor(Color.red);
                    Point2D p = gv.getGlyphPosition(i);
                    g2.drawRect((int)p.getX(), (int)p.getY(), 1, 1);
                }
            }
            
        }
    }

    public void setGlyphVector(GlyphVector glyphVector)
    {
        this.glyphVector = glyphVector;
        revalidate();
        repaint();
    }

    public Dimension getMinimumSize()
    {

    	GlyphVector gv = glyphVector;
    	
    	if ( !Settings.enabled )
    	{
    		if (gv == null)
    		{
    			return new Dimension(300, 100);
    		}
    		
    		gv = glyphVector;
    	}

        // make enough room to draw from y=0 to the descent of the logical
        // bounds, and from 0 to the right edge of the logical bounds
        RectangularShape bounds = gv.getLogicalBounds();
        baseline = (int)(bounds.getHeight()+0.5);
        return new Dimension((int)(bounds.getWidth() + 20),
                             (int)(bounds.getHeight() * 2));
    }

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }
}
