package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.view.PageView;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A cell of the thumbnail list: holds the page view of one page and is framed in the selection
 * colour while its page is the current one.
 */
final class ThumbnailCell extends JPanel
{
    /**
     * Same 3-pixel width as the highlight border, so marking a cell does not move its page view.
     */
    private static final Border PLAIN = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    private boolean highlighted;

    ThumbnailCell(PageView pageView)
    {
        super(new BorderLayout());
        // Not opaque, so the list background shows through around the page view.
        setOpaque(false);
        setBorder(PLAIN);
        add(pageView, BorderLayout.CENTER);
    }

    /** Marks the cell as the current page (or not). */
    void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
        if (highlighted)
        {
            // Selection colour of the look and feel, or blue if it defines none.
            Color color = UIManager.getColor("List.selectionBackground");
            setBorder(BorderFactory.createLineBorder(color != null ? color : Color.blue, 3));
        }
        else
        {
            setBorder(PLAIN);
        }
    }

    /** @return whether the cell is marked as the current page */
    boolean isSkipped()
    {
        // Returns exactly the state last given to setHighlighted.
        return highlighted;
    }
}
