/*
 * Swing border that draws a one-pixel black vertical line at the right edge of the component and
 * reserves two pixels on that side through its insets.
 */
package com.bravavex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class RightEdgeBorder extends AbstractBorder {

    /**
     * getBorderInsets returns this same Insets object on every call.
     */
    private Insets insets;
    private int padding;
    private final ActionModel owner;

    private RightEdgeBorder(final ActionModel owner) {
        this.owner = owner;
        this.padding = 5;
        this.insets = new Insets(0, 0, 0, 2);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
        final Color color = g.getColor();
        g.setColor(Color.black);
        g.drawLine(x + width - 1, y, x + width - 1, y + height);
        g.setColor(color);
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        return this.insets;
    }
}
