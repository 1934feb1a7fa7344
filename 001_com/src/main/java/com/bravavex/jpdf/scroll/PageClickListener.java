/*
 * Mouse adapter that passes a click on a PageView to an IPageEvent as the page index plus the
 * click point converted to unscaled page coordinates.
 */
package com.bravavex.jpdf.scroll;

import com.bravavex.jpdf.viewer.IPageEvent;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Mouse handler that reports clicks on a page, scaled to page
 * coordinates, to the listener.
 */
final class PageClickListener extends MouseInputAdapter {

    IPageEvent listener;

    public void mouseClicked(MouseEvent e) {
        boolean guard = PageView.guard;
        Object object = listener;
        // With PageView.guard false, the click is ignored unless a listener is set and the event
        // came from a PageView.
        if (!guard) {
            if (object == null) {
                return;
            }
            object = e.getSource();
        }
        if (!guard) {
            if (object == null) {
                return;
            }
        }
        if (!guard) {
            if (!(object instanceof PageView)) {
                return;
            }
        }
        PageView page = (PageView) object;
        Point p = e.getPoint();
        Insets insets = page.getInsets();
        // Removes the border inset, then divides by the scale: x 110 with left inset 10 and scale
        // 2.0 gives 50.
        float scaledX = Math.abs(p.x - insets.left) / page.getScale();
        float scaledY = Math.abs(p.y - insets.top) / page.getScale();
        listener.mouseClickEvent(page.getPageIndex(), new Point((int) scaledX, (int) scaledY));
    }

    public void setListener(IPageEvent listener) {
        this.listener = listener;
    }
}
