package com.bravavex.jpdf;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse listener of the logo in {@link LogoPanel}: shows a hand cursor while the mouse is over the logo. */
class LogoMouseListener extends MouseAdapter {
    private final LogoPanel panel;

    LogoMouseListener(LogoPanel panel) {
        this.panel = panel;
    }

    public void mouseEntered(MouseEvent event) {
        // The cursor is set on the panel itself; mouseExited puts the default back so the hand
        // does not stay.
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent event) {
        panel.setCursor(Cursor.getDefaultCursor());
    }
}
