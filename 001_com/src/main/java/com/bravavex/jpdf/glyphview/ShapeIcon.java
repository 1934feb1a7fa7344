/*
 * Icon that fills a Shape in black at the icon position and reports the shape's integer bounds as
 * its size. setShape marks the cached width and height stale with -1. The size getters then
 * recompute both from the shape's bounds the next time either is asked.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;

public class ShapeIcon implements Icon
{
    private Shape shape;
    /**
     * Both start at 0, so an icon that never got a shape reports 0 by 0.
     */
    int iconHeight = 0, iconWidth;
    
    public ShapeIcon()
    {
        iconWidth = 0;
    }

    public Shape getShape()
    {
        return shape;
    }

    public void setShape(Shape s)
    {
        this.shape = s;
        iconHeight = iconWidth = -1;
    }

    public int getIconWidth()
    {
        if (!GlyphTable.inverted && iconWidth < 0)
            updateSize();
        return iconWidth;
    }

    public int getIconHeight()
    {
        if (!GlyphTable.inverted && iconHeight < 0)
            updateSize();
        return iconHeight;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (shape != null)
        {
            if (GlyphTable.inverted || (g instanceof Graphics2D))
            {
                Graphics2D g2 = (Graphics2D) g;
                g2.translate(x, y);
                g2.setColor(Color.black);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                g2.fill(shape);
                // Translating back restores the origin, because the Graphics is shared with the
                // rest of the component's painting.
                g2.translate(-x, -y);
            }
        }
    }

    private void updateSize()
    {
        if (GlyphTable.inverted || shape != null)
        {
            Rectangle box = shape.getBounds();
            iconWidth = box.width;
            iconHeight = box.height;
        }
        else
            iconWidth = iconHeight = 0;
    }
}
