/*
 * Lets the user drag the seam between neighbouring components of a panel's container to resize
 * them, sharing its state with the panel through the panel's four side lists of items. Mouse
 * movement with no button held collects the components on each side of the pointer, and switches
 * to a resize cursor when both sides of a vertical or a horizontal seam are found. Dragging hands
 * the pointer to the panel's drag methods. Release widens each collected group to every component
 * sharing its seam edge, clamps the distance moved and applies it through the layout. Every
 * handler stops early while the layout reports itself locked.
 */
package com.bravavex.docking;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

class DragResizeListener extends MouseAdapter implements MouseMotionListener {
    private final SignerPanel layoutPanel;
    /**
     * The point of the last press as the event reported it; it is set only between a press and its
     * release, and mouseMoved does nothing while it is set.
     */
    Point pressPoint;
    /**
     * The cursor in place before a resize cursor was first shown; it is captured only while null
     * and never cleared in this class, so every later restore brings back that first cursor.
     */
    Cursor savedCursor;

    DragResizeListener(SignerPanel layoutPanel) {
        this.layoutPanel = layoutPanel;
        this.savedCursor = null;
    }

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (layoutPanel.getLayout().isLocked()) {
            return;
        }

        pressPoint = e.getPoint();
        // Clears the panel's guide point; the owner is repainted only when the panel's changed
        // flag is set.
        layoutPanel.guidePoint = null;
        if (layoutPanel.changed) {
            layoutPanel.getOwner().repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (layoutPanel.getLayout().isLocked()) {
            return;
        }
        // extend each side with every component sharing the same edge
        if (layoutPanel.leftItems != null) {
            // The first left item is the reference: a container child or itemsByKey value joins
            // when its right edge (x + width) equals the reference's, e.g. a child at x 10 width
            // 90 matches one at x 40 width 60, both ending at 100.
            Component left = (Component)layoutPanel.leftItems.get(0);
            for (int i = 0; i < layoutPanel.container.getComponentCount(); i++) {
                Component c = layoutPanel.container.getComponent(i);
                if (!layoutPanel.leftItems.contains(c)) {
                    if (c.getX() + c.getWidth() == left.getX() + left.getWidth()) {
                        layoutPanel.leftItems.add(c);
                    }
                }
            }
            // The contains check keeps a component that is both a child and a map value from being
            // added twice.
            if (layoutPanel.itemsByKey != null) {
                Iterator it = layoutPanel.itemsByKey.values().iterator();
                while (it.hasNext()) {
                    Component c = (Component)it.next();
                    if (!layoutPanel.leftItems.contains(c)) {
                        if (c.getX() + c.getWidth() == left.getX() + left.getWidth()) {
                            layoutPanel.leftItems.add(c);
                        }
                    }
                }
            }
        }
        if (layoutPanel.rightItems != null) {
            // Right items match on the same left x as the first right item, the other side of the
            // vertical seam.
            Component left = (Component)layoutPanel.rightItems.get(0);
            for (int i = 0; i < layoutPanel.container.getComponentCount(); i++) {
                Component c = layoutPanel.container.getComponent(i);
                if (!layoutPanel.rightItems.contains(c)) {
                    if (c.getX() == left.getX()) {
                        layoutPanel.rightItems.add(c);
                    }
                }
            }
            if (layoutPanel.itemsByKey != null) {
                Iterator it = layoutPanel.itemsByKey.values().iterator();
                while (it.hasNext()) {
                    Component c = (Component)it.next();
                    if (!layoutPanel.rightItems.contains(c)) {
                        if (c.getX() == left.getX()) {
                            layoutPanel.rightItems.add(c);
                        }
                    }
                }
            }
        }
        if (layoutPanel.topItems != null) {
            // Top items match on a shared bottom edge (y + height); bottom items below match on a
            // shared top y.
            Component left = (Component)layoutPanel.topItems.get(0);
            for (int i = 0; i < layoutPanel.container.getComponentCount(); i++) {
                Component c = layoutPanel.container.getComponent(i);
                if (!layoutPanel.topItems.contains(c)) {
                    if (c.getY() + c.getHeight() == left.getY() + left.getHeight()) {
                        layoutPanel.topItems.add(c);
                    }
                }
            }
            if (layoutPanel.itemsByKey != null) {
                Iterator it = layoutPanel.itemsByKey.values().iterator();
                while (it.hasNext()) {
                    Component c = (Component)it.next();
                    if (!layoutPanel.topItems.contains(c)) {
                        if (c.getY() + c.getHeight() == left.getY() + left.getHeight()) {
                            layoutPanel.topItems.add(c);
                        }
                    }
                }
            }
        }
        if (layoutPanel.bottomItems != null) {
            Component left = (Component)layoutPanel.bottomItems.get(0);
            for (int i = 0; i < layoutPanel.container.getComponentCount(); i++) {
                Component c = layoutPanel.container.getComponent(i);
                if (!layoutPanel.bottomItems.contains(c)) {
                    if (c.getY() == left.getY()) {
                        layoutPanel.bottomItems.add(c);
                    }
                }
            }
            if (layoutPanel.itemsByKey != null) {
                Iterator it = layoutPanel.itemsByKey.values().iterator();
                while (it.hasNext()) {
                    Component c = (Component)it.next();
                    if (!layoutPanel.bottomItems.contains(c)) {
                        if (c.getY() == left.getY()) {
                            layoutPanel.bottomItems.add(c);
                        }
                    }
                }
            }
        }
        // Horizontal resizing wins when both pairs are set; the distance is the pointer's travel
        // since the press, clamped before use.
        boolean changed = false;
        if (layoutPanel.leftItems != null && layoutPanel.rightItems != null) {
            changed = true;
            int delta = computeWidthDelta(e.getX() - pressPoint.x,
                    layoutPanel.leftItems, layoutPanel.rightItems);
            // The argument order matches the clamping, which assumes left widths change by +delta
            // and right widths by -delta; the vertical branch does the same with heights.
            layoutPanel.getLayout().moveItems(layoutPanel.leftItems, 0, 0, +delta, 0);
            layoutPanel.getLayout().moveItems(layoutPanel.rightItems, +delta, 0, -delta, 0);
        } else if (layoutPanel.topItems != null && layoutPanel.bottomItems != null) {
            changed = true;
            int delta = computeHeightDelta(e.getY() - pressPoint.y,
                    layoutPanel.topItems, layoutPanel.bottomItems);
            layoutPanel.getLayout().moveItems(layoutPanel.topItems, 0, 0, 0, +delta);
            layoutPanel.getLayout().moveItems(layoutPanel.bottomItems, 0, +delta, 0, -delta);
        }
        // Only after a resize are the owner and each collected component revalidated and
        // repainted; refreshComponents accepts the null lists.
        if (changed) {
            revalidateAll();
            refreshComponents(layoutPanel.leftItems);
            refreshComponents(layoutPanel.rightItems);
            refreshComponents(layoutPanel.bottomItems);
            refreshComponents(layoutPanel.topItems);
        }
        // Clearing pressPoint lets mouseMoved collect items again.
        pressPoint = null;
        layoutPanel.guidePoint = null;
        if (layoutPanel.changed) {
            layoutPanel.getOwner().repaint();
        }
    }

    /**
     * Invalidating first makes validate lay the owner out again even if it was already valid.
     */
    private void revalidateAll() {
        layoutPanel.getOwner().invalidate();
        layoutPanel.getOwner().validate();
    }

    // clamps the delta so that no item ends up smaller than 20 pixels
    private int computeHeightDelta(int delta, ArrayList top, ArrayList bottom) {
        // min is the largest shortfall below 20 pixels after verticalMargin; for top items it is
        // added to delta. E.g. delta -30, a top item 50 high and margin 4 give 50 - 30 - 4 = 16,
        // shortfall 4, result -26.
        int min = 0;
        for (int i = 0; i < top.size(); i++) {
            Component c = (Component)top.get(i);
            int newHeight = c.getHeight() + delta - layoutPanel.getLayout().verticalMargin;
            if (newHeight < 20) {
                min = Math.max(min, 20 - newHeight);
            }
        }
        // When a top item needs clamping the result returns at once, so bottom items are not
        // checked in that case.
        if (min > 0) {
            return delta + min;
        } else {
            min = 0;
        }
        for (int i = 0; i < bottom.size(); i++) {
            Component c = (Component)bottom.get(i);
            // Bottom items shrink as delta grows: height 40, delta 30, margin 4 give 6, shortfall
            // 14, so 30 - 14 = 16 is returned.
            int newHeight = c.getHeight() - delta - layoutPanel.getLayout().verticalMargin;
            if (newHeight < 20) {
                min = Math.max(min, 20 - newHeight);
            }
        }
        return delta - min;
    }

    // clamps the delta so that no item ends up smaller than 20 pixels
    private int computeWidthDelta(int delta, ArrayList left, ArrayList right) {
        // Same scheme with widths and horizontalMargin: a left item's shortfall raises delta, and
        // only if none has one is a right item's shortfall subtracted.
        int min = 0;
        for (int i = 0; i < left.size(); i++) {
            Component c = (Component)left.get(i);
            int newWidth = c.getWidth() + delta - layoutPanel.getLayout().horizontalMargin;
            if (newWidth < 20) {
                min = Math.max(min, 20 - newWidth);
            }
        }
        if (min > 0) {
            return delta + min;
        } else {
            min = 0;
        }
        for (int i = 0; i < right.size(); i++) {
            Component c = (Component)right.get(i);
            int newWidth = c.getWidth() - delta - layoutPanel.getLayout().horizontalMargin;
            if (newWidth < 20) {
                min = Math.max(min, 20 - newWidth);
            }
        }
        return delta - min;
    }

    private void refreshComponents(ArrayList list) {
        // Any of the four lists may be null, as only the lists found by mouseMoved exist.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Component c = (Component)list.get(i);
                c.invalidate();
                c.validate();
                c.repaint();
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (layoutPanel.getLayout().isLocked()) {
            return;
        }
        // Horizontal takes precedence as in mouseReleased; the lists are the ones mouseMoved built
        // before the press.
        if (layoutPanel.leftItems != null && layoutPanel.rightItems != null) {
            layoutPanel.dragHorizontal(e.getPoint());
        } else if (layoutPanel.topItems != null && layoutPanel.bottomItems != null) {
            layoutPanel.dragVertical(e.getPoint());
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (layoutPanel.getLayout().isLocked()) {
            return;
        }
        // While a button is down the lists from before the press must stay as they are for
        // mouseDragged and mouseReleased.
        if (pressPoint != null) {
            return;
        }

        int x = e.getX();
        int y = e.getY();
        // All four lists are rebuilt on each move, so a list stays null when no component lies on
        // that side.
        layoutPanel.leftItems = null;
        layoutPanel.rightItems = null;
        layoutPanel.topItems = null;
        layoutPanel.bottomItems = null;
        // collect the components lying within 8 pixels of the pointer on each side
        for (int i = 0; i < layoutPanel.container.getComponentCount(); i++) {
            // The cast requires every child of the container to be a JComponent.
            JComponent c = (JComponent)layoutPanel.container.getComponent(i);
            Rectangle r = c.getBounds();
            // A child containing the point 8 pixels right is a right item and is then not tested
            // for the left; at x 100 a child spanning 105 to 199 contains 108, while one spanning
            // 0 to 94 contains 92 and is a left item.
            if (r.contains(x + 8, y)) {
                if (layoutPanel.rightItems == null) {
                    layoutPanel.rightItems = new ArrayList();
                }
                layoutPanel.rightItems.add(c);
            } else if (r.contains(x - 8, y)) {
                if (layoutPanel.leftItems == null) {
                    layoutPanel.leftItems = new ArrayList();
                }
                layoutPanel.leftItems.add(c);
            }
            // The vertical test is independent of the horizontal one, so one child can join a list
            // in each direction.
            if (r.contains(x, y - 8)) {
                if (layoutPanel.topItems == null) {
                    layoutPanel.topItems = new ArrayList();
                }
                layoutPanel.topItems.add(c);
            } else if (r.contains(x, y + 8)) {
                if (layoutPanel.bottomItems == null) {
                    layoutPanel.bottomItems = new ArrayList();
                }
                layoutPanel.bottomItems.add(c);
            }
        }
        // The cursor changes only when components lie on both sides of the pointer; the first
        // change saves the prior cursor.
        if (layoutPanel.leftItems != null && layoutPanel.rightItems != null) {
            if (savedCursor == null) {
                savedCursor = layoutPanel.container.getCursor();
            }
            layoutPanel.container.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            return;
        } else if (layoutPanel.topItems != null && layoutPanel.bottomItems != null) {
            if (savedCursor == null) {
                savedCursor = layoutPanel.container.getCursor();
            }
            layoutPanel.container.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            return;
        }
        // Away from any seam the saved cursor is put back, if one was ever saved.
        if (savedCursor == null) {
            return;
        }
        layoutPanel.container.setCursor(savedCursor);
    }

    /**
     * Leaving restores the saved cursor so a resize cursor does not linger; the item lists are
     * left as they are.
     */
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        if (layoutPanel.getLayout().isLocked()) {
            return;
        }
        if (savedCursor == null) {
            return;
        }

        layoutPanel.container.setCursor(savedCursor);
    }
}
