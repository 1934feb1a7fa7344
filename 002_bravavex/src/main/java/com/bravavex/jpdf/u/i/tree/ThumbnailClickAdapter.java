/*
 * Passes single clicks on a thumbnail's page view to its panel; double clicks and longer click
 * runs are ignored.
 */
package com.bravavex.jpdf.u.i.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThumbnailClickAdapter extends MouseAdapter {
    private final ThumbnailPanel owner;

    ThumbnailClickAdapter(ThumbnailPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1) {
            owner.onThumbnailClicked(e);
        }
    }
}
