/*
 * Rubber-band selection rectangle drawn as a dashed XOR outline, with no handles. Each resize
 * first updates the rectangle through RectangleShape. It then replaces the page view's selection
 * with the elements inside the frame's bounds, plus the frame itself. Interaction goes through
 * DeleteTool, and cloning is refused.
 */
package com.bravavex.jpdf.element;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * 选中外轮廓
 */
public final class SelectionFrame extends RectangleShape {

    /**
     * Dash pattern: 15 units on, 6 off, 3 on, 6 off.
     */
    private static final float[] handleDash = { 15, 6, 3, 6 };

    /*
     * (non-Javadoc)
     * 
     * @see com.bravavex.jpdf.element.BaseSelectable#paintSelf(java.awt.Graphics2D)
     */
    protected void paintSelf(final Graphics2D g2d) {
        // XOR against white means drawing the same rectangle a second time restores the original
        // pixels.
        g2d.setXORMode(Color.white);
        g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, 10, handleDash, 0));
        final Rectangle r = getBounds2();

        // Assure at least 2x2 rectangle
        int size = r.width;
        // Nothing is drawn unless both width and height exceed 1; for example, a 1x40 drag draws
        // nothing.
        if (!bypassGuards) {
            if (size <= 1)
                return;
            size = r.height;
        }

        if (size > 1)
            g2d.drawRect(r.x, r.y, r.width, r.height);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bravavex.jpdf.element.BaseSelectable#paintHandles(java.awt.Graphics2D)
     */
    protected void paintHandles(final Graphics2D g2d) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bravavex.jpdf.element.BaseSelectable#resizeAndRefresh(int, int, int)
     */
    public int resizeShape(final int handle, final double dx, final double dy) {
        // The rectangle is resized first so getBounds2 reflects the new size before the group is
        // recomputed.
        final int result = super.resizeShape(handle, dx, dy);
        refreshGroup();
        return result;
    }

    /**
     * Refresh group.(刷新组。)
     */
    private void refreshGroup() {
        final PageView container = getParent().getPageView();

        // The frame is added if it is absent, so it stays part of the new selection.
        final List selection = container.getSelectablesIn(getBounds2());

        if (!bypassGuards) {
            if (!selection.contains(this))
                selection.add(this);

            container.setSelectables(selection);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bravavex.jpdf.element.BaseSelectable#createInteraction(java.awt.Point, int)
     */
    protected PointListener createInteraction(final Point pt, final int handle) {
        return new DeleteTool(this, this, handle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bravavex.jpdf.element.BaseSelectable#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Cloning always throws, with the message cloneError.
        throw new CloneNotSupportedException(cloneError);
    }

    private static final String cloneError;

    static {
        // cloneError is built once at class load by XORing each character with a value chosen by
        // its index modulo 5.
        final char[] crypt = "".toCharArray();

        final int n = crypt.length;

        for (int i = 0; i < n; i++)
            crypt[i] ^= (char) (i % 5 == 0 ? 'n':
                                i % 5 == 1 ? '$':
                                i % 5 == 2 ? 'B':
                                i % 5 == 3 ? '.': 'b');

        cloneError = new String(crypt).intern();
    }
}
