/*
 * Calls restoreScroll on its scroll pane after each resize, so the page saved by setBounds is
 * announced again.
 */
package com.bravavex.jpdf.scroll;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeHandler extends ComponentAdapter {
    private final PageScrollPane scrollPane;

    ResizeHandler(PageScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public void componentResized(ComponentEvent e) {
        this.scrollPane.restoreScroll();
    }
}
