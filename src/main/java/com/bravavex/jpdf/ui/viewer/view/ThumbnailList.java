package com.bravavex.jpdf.ui.viewer.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import com.bravavex.jpdf.view.PageView;

/**
 * The list of page thumbnails of the thumbnail panel: its cells (each holding one page view) in
 * one column, one under the other, every page scaled to the width of the list. The spacing is
 * the margin left and right of the cells and the gap between them.
 */
public class ThumbnailList extends JPanel implements Scrollable
{
    private int margin = 2;

    private int gap = 5;

    private int layoutMode = 1;

    public ThumbnailList()
    {
        setLayout(new ColumnLayout());
    }

    /** Sets the margin left and right of the cells and the gap between them. */
    public void setSpacing(int margin, int gap)
    {
        this.margin = margin;
        this.gap = gap;
        revalidate();
    }

    /** Sets the layout mode: 1 scales the pages to the width of the list, 0 keeps their size. */
    public void setLayoutMode(int mode)
    {
        layoutMode = mode;
        revalidate();
    }

    // The page view a cell holds, or null.
    private static PageView pageOf(Component cell)
    {
        // Only the cell itself and its direct children are searched. A page view nested deeper is
        // not found, and its cell keeps its size.
        if (cell instanceof PageView)
            return (PageView) cell;
        if (cell instanceof Container)
        {
            Component[] children = ((Container) cell).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                if (children[i] instanceof PageView)
                    return (PageView) children[i];
            }
        }
        return null;
    }

    // Scales the page of a cell so that the cell fits the width; returns the cell's size.
    private Dimension fit(Component cell, int width)
    {
        PageView page = pageOf(cell);
        // The zoom is left alone in mode 0, when no page view is found, or while the width is not
        // yet positive.
        if (page != null && layoutMode != 0 && width > 0)
        {
            Dimension pageSize = page.getPageSize();
            Insets pageInsets = page.getInsets();
            // outer is the width the cell adds around its page view. Example: a cell 210 wide
            // holding a page view 200 wide gives outer 10. A page 600 wide with insets 5 + 5 gives
            // unscaled 590. A list width of 300 gives room 300 − 10 − 10 = 280, so the zoom is 280
            // / 590 ≈ 0.47.
            int outer = cell.getPreferredSize().width - page.getPreferredSize().width;
            int unscaled = pageSize.width - pageInsets.left - pageInsets.right;
            int room = width - outer - pageInsets.left - pageInsets.right;
            // Both values must be positive. An unscaled width of 0 would give an infinite zoom,
            // and a negative room would give a negative one.
            if (unscaled > 0 && room > 0)
                page.setZoom((float) room / unscaled);
        }
        // Read after the zoom change, so a size that depends on the zoom is the new one.
        return cell.getPreferredSize();
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(java.awt.Rectangle visible, int orientation, int direction)
    {
        return 16;
    }

    public int getScrollableBlockIncrement(java.awt.Rectangle visible, int orientation, int direction)
    {
        // A block step scrolls one visible screen in the scroll direction.
        return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        // In scaled mode the list takes the viewport's width, so the pages follow it and nothing
        // scrolls sideways. Mode 0 keeps the page sizes and may scroll horizontally.
        return layoutMode != 0;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }

    // One column of cells, centred, scaled to the width.
    private final class ColumnLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            Insets insets = parent.getInsets();
            // Before the list is shown this width can be zero or negative, and fit then leaves the
            // zoom alone.
            int width = parent.getWidth() - insets.left - insets.right - 2 * margin;
            int w = 0;
            // Starts at gap, giving a gap above the first cell and after each cell. For example, 3
            // cells of 100 with gap 5 give 5 + 3×105 = 320.
            int h = gap;
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                // Sizing also calls fit, so merely asking for the preferred size can change the
                // pages' zoom.
                Dimension size = fit(parent.getComponent(i), width);
                w = Math.max(w, size.width);
                h += size.height + gap;
            }
            // The margin counts on both sides, matching the 2 * margin taken off the width above.
            return new Dimension(w + 2 * margin + insets.left + insets.right, h + insets.top + insets.bottom);
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            return new Dimension(0, 0);
        }

        public void layoutContainer(Container parent)
        {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right - 2 * margin;
            int y = insets.top + gap;
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component cell = parent.getComponent(i);
                Dimension size = fit(cell, width);
                // Cells narrower than the width are centred. A wider cell starts at the margin
                // rather than at a negative x.
                int x = insets.left + margin + Math.max(0, (width - size.width) / 2);
                cell.setBounds(x, y, size.width, size.height);
                y += size.height + gap;
            }
        }
    }
}
