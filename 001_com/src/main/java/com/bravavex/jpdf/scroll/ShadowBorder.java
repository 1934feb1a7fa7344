package com.bravavex.jpdf.scroll;

import com.bravavex.jpdf.objects.PdfConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A simple drop-shadow border class for JComponents.
 */
public final class ShadowBorder extends AbstractBorder {

    private Color shadowColor = Color.black;
    private Color highlightColor = Color.gray;

    private static final int thickness = 2;

    private static Border instance;

    /** Obtain an instance of the static border.
        @return the border. */
    public static Border getInstance() {
        boolean guard = PageView.guard;
        Border inst = instance;
        if (!guard) {
            if (instance == null) {
                instance = new ShadowBorder();
            }
            return instance;
        }
        return inst;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean guard = PageView.guard;
        Color oldColor = g.getColor();
        g.setColor(shadowColor);
        g.drawRect(x, y, width - 1 - thickness, height - 1 - thickness);
        g.fillRect(x + width - thickness, y + thickness, thickness, height);
        g.fillRect(x + thickness, y + height - thickness, width, thickness);
        g.setColor(highlightColor);
        g.fillRect(x + width - thickness, y, thickness, thickness );
        g.fillRect(x, y + height - thickness, thickness, thickness);
        g.setColor(oldColor);
        if (PdfConfig.counter != 0) {
            PageView.guard = !guard;
        }
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(thickness - 1, thickness - 1, thickness + 1, thickness + 1);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = thickness - 1;
        insets.left = thickness - 1;
        insets.bottom = thickness + 1;
        insets.right = thickness + 1;
        return insets;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    /** Get the color of the edge highlights.
        @return Color the color. */
    public Color getHighlightColor() {
        return highlightColor;
    }

    /** Set the color of the edge highlights.
     *  @param color Color the new color. */
    public void setHighlightColor(Color color) {
        highlightColor = color;
    }

    /** Get the shadow color.
     *  @return Color the shadow color. */
    public Color getShadowColor() {
        return shadowColor;
    }

    /** Set the shadow color.
     *  @param color Color the new shadow color. */
    public void setShadowColor(Color color) {
        shadowColor = color;
    }
}
