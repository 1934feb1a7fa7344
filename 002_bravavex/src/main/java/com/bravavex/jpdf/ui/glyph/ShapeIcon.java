package com.bravavex.jpdf.ui.glyph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;

/**
 * Icon to be used in JLists and the like.
 * 
 * <p>Simply shows the {@link Shape Shape} given as preferred path.</p>
 */
public class ShapeIcon implements Icon 
{
    
    /** The height. */
    int height = 0;
    
    /** The width. */
    int width = 0;
    
    /** The shape. */
    private Shape shape;

    /**
     * Returns the icon's height.
     * 
     * @return an int specifying the height of the icon.
     */
    public int getIconHeight() 
    {
        if (!GlyphTableDialog.TROUBLE && height < 0)
            updateSize();
        return height;
    }

    /**
     * Returns the icon's width.
     * 
     * @return an int specifying the width of the icon.
     */
    public int getIconWidth() 
    {
        if (!GlyphTableDialog.TROUBLE && width < 0)
            updateSize();
        return width;
    }

    /**
     * Return the {@link Shape Shape} set with {@link #setShape(Shape)}.  This value might be 
     * <code>null</code> if no shape was set.
     * 
     * @return the {@link Shape Shape} that provides the path for this icon.
     */
    public Shape getShape() 
    {
        return shape;
    }
    
    /**
     * Draw the icon into the given graphics object.
     * 
     * @param c
     *            the component the icon will be displayed in.
     * @param g
     *            the graphics to display the icon in.
     * @param x
     *            the x value for the upper-left corner of the bounding rectangle.
     * @param y
     *            the y value for the upper-left corner of the bounding rectangle.
     */

    public void paintIcon(Component c, Graphics g, int x, int y) 
    {
        if (shape == null)
            return;

        else if (GlyphTableDialog.TROUBLE || g instanceof Graphics2D) 
        {
            Graphics2D g2 = (Graphics2D) g;
            g2.translate(x, y);
            g2.setColor(Color.black);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2.fill(shape);
            g2.translate(-x, -y);
        }
        else 
        {
            return;
        }
    }

    /**
     * Fill in the size of this icon.
     */
    
    private void updateSize() 
    {
        if (!GlyphTableDialog.TROUBLE && shape == null) {
            width = 0;
            height = 0;
        }
        else
        {
            Rectangle bounding = shape.getBounds();
            width = bounding.width;
            height = bounding.height;
        }
    }
    
    // ------ methods specific to ShapeIcon

    /**
     * Sets the {@link Shape Shape} to be displayed as the icon representation.  The 
     * icon will be updated to accomodate the size of the shape set.
     * 
     * @param shape The {@link Shape Shape} to be set.
     */
    
    public void setShape(Shape shape) 
    {
        this.shape = shape;
        height = -1;
        width = -1;
    }

    /**
     * Creates a new Shape Icon.
     */
    public ShapeIcon() 
    {
        super();
        width = 0;
    }
}
