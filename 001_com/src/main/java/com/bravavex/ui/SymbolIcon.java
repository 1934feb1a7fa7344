/*
 * Paints small filled triangles, one line of pixels at a time, pointing in a direction set by the
 * shape code given at construction. The size getters and paintIcon agree on the footprint: shapes
 * 1 and 5 are flat triangles 5 rows tall, and shapes 3 and 7 are narrow ones 5 columns wide. The
 * color is the component's foreground when the component is enabled and a UIManager color when it
 * is not. The caller's color and origin are put back before the method returns.
 */
package com.bravavex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

class SymbolIcon implements Icon {
    private static final int SIZE = 5;
    private static final String COLOR_KEY = "".intern();
    private int shape;

    public SymbolIcon(final int shape) {
        this.shape = shape;
    }

    /**
     * Shapes 3 and 7 are column triangles 5 px wide; any other code reports 10.
     */
    public int getIconWidth() {
        if (BaseItem.mode != 0) {
            return this.shape;
        }
        switch (this.shape) {
            case 3:
            case 7:
                return 5;
            default:
                return 10;
        }
    }

    public int getIconHeight() {
        if (BaseItem.mode != 0) {
            return this.shape;
        }
        switch (this.shape) {
            case 1:
            case 5:
                return 5;
            default:
                return 10;
        }
    }

    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        final int mode = BaseItem.mode;
        final Color color = g.getColor();
        // Center along the triangle's long side; with half-widths up to 4, the lines span 1 to 9.
        final int mid = SIZE;
        int half = 0;
        int pos = 0;
        if (mode == 0) {
            g.translate(x, y);
            if (c.isEnabled()) {
                g.setColor(c.getForeground());
                if (mode != 0) {
                    g.setColor(UIManager.getColor(SymbolIcon.COLOR_KEY));
                }
            }
            else {
                g.setColor(UIManager.getColor(SymbolIcon.COLOR_KEY));
            }
        }
        else {
            g.setColor(UIManager.getColor(SymbolIcon.COLOR_KEY));
        }
        int shape = this.shape;
        int step = 2;
        boolean drawRows = mode != 0;
        if (mode == 0) {
            switch (shape) {
                // Rows 0 to 4 widen by one pixel on each side, putting the point at the top: row 0
                // is a single pixel at x 5, and row 4 runs from 1 to 9.
                case 1:
                    shape = 0;
                    drawRows = true;
                    break;
                // Starts at column 0 with half-height 4; each pass of the loop below shrinks the
                // half-height, so the triangle narrows to a point at column 4.
                case 3:
                    // columns are drawn by the loop below
                    pos = 0;
                    half = 4;
                    step = 1;
                    break;
                // Mirror of shape 1: the widest row is at the top and the point is at row 4.
                case 5:
                    for (half = 4; half >= 0; half--) {
                        g.drawLine(mid - half, pos, mid + half, pos);
                        pos++;
                    }
                    break;
                // Columns grow from a point at x 0 to half-height 4 at x 4, the mirror of shape 3.
                case 7:
                    for (half = 0; half < 5; half++) {
                        g.drawLine(half, mid - half, half, mid + half);
                    }
                    break;
                // Unknown codes draw nothing here; step stays 2, so the loop below only restores
                // the graphics state.
                default:
                    break;
            }
        }
        if (drawRows) {
            for (half = shape; half < 5; half++) {
                g.drawLine(mid - half, half, mid + half, half);
            }
        }
        // Draws the remaining columns (if any), then restores the graphics state
        while (true) {
            // Step 1 checks whether half has gone below 0, step 0 draws one column, and any other
            // step restores; for shape 3 this draws columns 0 to 4 with half-heights 4 down to 0,
            // then half reaches -1 and the loop ends.
            switch (step) {
                case 0:
                    g.drawLine(pos, mid - half, pos, mid + half);
                    pos++;
                    break;
                case 1:
                    if (half < 0) {
                        step = 2;
                        continue;
                    }
                    step = 0;
                    continue;
                default:
                    g.translate(-x, -y);
                    g.setColor(color);
                    if (mode == 0) {
                        return;
                    }
                    break;
            }
            half--;
            step = 1;
        }
    }
}
