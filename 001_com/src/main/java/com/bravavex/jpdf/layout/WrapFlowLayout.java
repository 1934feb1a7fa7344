/*
 * Stacks a container's components top to bottom in columns, starting a new column to the right
 * when the next component would pass the usable height. layoutContainer walks the components,
 * sizes each one, and tracks the column's height and width. It hands each finished column to
 * layoutRow, which sets the positions. The size methods instead measure everything as one single
 * column.
 */
package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.Serializable;

/**
 * A FlowLayout subclass that stacks components vertically and wraps them
 * into a further column when the height of the container is used up.
 */
public class WrapFlowLayout extends FlowLayout implements Serializable {
    public static final int ALIGN_LEFT = FlowLayout.LEFT;
    public static final int ALIGN_CENTER = FlowLayout.CENTER;
    public static final int ALIGN_RIGHT = FlowLayout.RIGHT;

    public WrapFlowLayout() {
        this(ALIGN_LEFT, 5, 5, true, false);
    }

    public WrapFlowLayout(boolean wrap, boolean stretch) {
        this(ALIGN_LEFT, 5, 5, wrap, stretch);
    }

    public WrapFlowLayout(int align) {
        this(align, 5, 5, true, false);
    }

    public WrapFlowLayout(int align, boolean wrap, boolean stretch) {
        this(align, 5, 5, wrap, stretch);
    }

    /**
     * Writes the gap fields directly, whereas setHgap and setVgap also pass the value on to
     * FlowLayout.
     */
    public WrapFlowLayout(final int align, final int hgap, final int vgap, final boolean wrap, final boolean stretch) {
        setAlignment(align);
        this.hgap = hgap;
        this.vgap = vgap;
        this.wrap = wrap;
        this.stretch = stretch;
    }
    
    /**
     * Keeps FlowLayout's gap and this class's field of the same name equal; the layout code here
     * reads only the field.
     */
    public void setHgap(int hgap) {
        super.setHgap(hgap);
        this.hgap = hgap;
    }

    public int getHgap() {
        return hgap;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public boolean getWrap() {
        return wrap;
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public boolean getStretch() {
        return this.stretch;
    }
    
    public void setVgap(int vgap) {
        super.setVgap(vgap);
        this.vgap = vgap;
    }
    
    public int getVgap() {
        return vgap;
    }
    
    public void layoutContainer(final Container container) {
        final Insets insets = container.getInsets();
        // Usable height and width leave out the insets and one gap on each side; with wrap on,
        // maxWidth becomes every counted component's width.
        final int maxHeight = container.getSize().height - (insets.top + insets.bottom + vgap*2);
        final int maxWidth = container.getSize().width - (insets.left + insets.right + hgap*2);        
        final int nContainers = container.getComponentCount();

        int accumulatedHeight = 0;
        int accumulatedWidth = 0;
        
        int x = insets.left + hgap;

        int rowStartIndex = 0;
        
        for (int i = 0 ;;i++) {
            if (i >= nContainers) {
                // The last, partly filled column is placed after the loop, and its unused height
                // drives the alignment shift.
                layoutRow(container, x, insets.top + vgap, accumulatedWidth, maxHeight - accumulatedHeight, rowStartIndex, nContainers);
                break;
            }
            final Component comp = container.getComponent(i);
            // With flag at zero, hidden components are skipped here and in layoutRow, so they keep
            // their old size and place.
            if (comp.isVisible() || flag != 0) {
                final Dimension pref = comp.getPreferredSize();
                // Only the component at the last index is stretched, and never below its preferred
                // height; with maxHeight 100 and 60 used, it gets max(40, preferred).
                if (stretch && i == nContainers - 1) {
                    // the last component takes up the remaining height
                    pref.height = Math.max(maxHeight - accumulatedHeight, comp.getPreferredSize().height);
                }
                if (wrap) {
                    comp.setSize(maxWidth, pref.height);
                    pref.width = maxWidth;
                } else {
                    comp.setSize(pref.width, pref.height);
                }
                
                // The vgap before this component is not part of this test. Trace with maxHeight
                // 100, vgap 5 and three heights of 40: the sums go 40, then 85, then 85+40 exceeds
                // 100. The first two components fill a column with 15 to spare, and the third
                // opens the next one. A first component taller than maxHeight passes an empty
                // range and still moves x by hgap.
                if (accumulatedHeight + pref.height > maxHeight) {
                    // the column is full: place it and start the next one
                    layoutRow(container, x, insets.top + vgap, accumulatedWidth, maxHeight - accumulatedHeight, rowStartIndex, i);
                    // The next column starts after the widest component of the column just placed.
                    x += hgap + accumulatedWidth;
                    accumulatedWidth = pref.width;
                    accumulatedHeight = pref.height;
                    rowStartIndex = i;
                } else {
                    if (accumulatedHeight > 0) {
                        accumulatedHeight += vgap;
                    }
                    accumulatedHeight += pref.height;
                    accumulatedWidth = Math.max(accumulatedWidth, pref.width);
                }
            }
        }
    }

    /**
     * Measures the components as one column with no wrapping: the widest minimum width and the
     * summed minimum heights with vgap between them, plus the insets and a gap on each side. An
     * empty container yields only insets plus two gaps each way.
     */
    public Dimension minimumLayoutSize(final Container container) {
        final Dimension rtrn = new Dimension(0, 0);
        int i = 0;
        for (;;) {
            if (i >= container.getComponentCount()) {
                final Insets insets = container.getInsets();
                rtrn.width += insets.left + insets.right + hgap * 2;
                rtrn.height += insets.top + insets.bottom + vgap * 2;
                return rtrn;
            }
            final Component comp = container.getComponent(i);
            if (flag != 0 || comp.isVisible()) {
                final Dimension minSize = comp.getMinimumSize();
                rtrn.width = Math.max(rtrn.width, minSize.width);
                if (i > 0) {
                    rtrn.height += vgap;
                }
                rtrn.height += minSize.height;
            }
            i++;
        }
    }

    /**
     * Same single-column sum as minimumLayoutSize, using preferred sizes instead.
     */
    public Dimension preferredLayoutSize(final Container container) {
        final Dimension rtrn = new Dimension(0, 0);
        int i = 0;
        for (;;) {
            if (i >= container.getComponentCount()) {
                final Insets insets = container.getInsets();
                rtrn.width += insets.left + insets.right + hgap * 2;
                rtrn.height += insets.top + insets.bottom + vgap * 2;
                return rtrn;
            }
            final Component comp = container.getComponent(i);
            if (flag != 0 || comp.isVisible()) {
                final Dimension prefSize = comp.getPreferredSize();
                rtrn.width = Math.max(rtrn.width, prefSize.width);
                if (i > 0) {
                    rtrn.height += vgap;
                }
                rtrn.height += prefSize.height;
            }
            i++;
        }
    }

    /**
     * Places components from firstIndex up to, but not including, lastIndex in one column, where
     * height is the column's unused height. Alignment acts vertically: left keeps the column at
     * the top, center moves it down by half the spare height, and right moves it down by all of
     * it. Each component is centered across the column width.
     */
    private void layoutRow(final Container container, int x, final int y, final int width, final int height, final int firstIndex, final int lastIndex) {
        final int alignment = getAlignment();
        int yshift = 0;
        
        if (flag == 0 && alignment == ALIGN_CENTER) {
            yshift = height / 2;
        } else if (flag != 0 || alignment == ALIGN_RIGHT) {
            yshift = height;
        }

        int i = firstIndex;
        for (;;) {
            if (i >= lastIndex) {
                break;
            }
            Component comp = container.getComponent(i);
            final Dimension size = comp.getSize();
            if (flag != 0 || comp.isVisible()) {
                comp.setLocation(x + (width - size.width) / 2, y + yshift);
                yshift += vgap + size.height;
            }
            i++;
        }
    }

    private int hgap;

    private int vgap;

    private boolean wrap;

    private boolean stretch;
    
    /**
     * While this is nonzero, the methods here count hidden components as visible and use the
     * full-height shift in layoutRow.
     */
    public static int flag = 0;
}
