package com.bravavex.jpdf.gui.viewer.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tells the thumbnail panel when a page thumbnail is clicked once.
 */
class ThumbnailMouseListener extends MouseAdapter
{
    private final ThumbnailPanel owner;

    ThumbnailMouseListener(ThumbnailPanel owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e)
    {
        // A double click first sends a count-1 event, so its first click still reaches the panel.
        if (e.getClickCount() == 1)
        {
            owner.onThumbnailClicked(e);
        }
    }
}
