/*
 * Leaves full-screen mode when Escape is released: each key release is tested against the Escape
 * key code, and a match tells the stored full-screen window to switch full screen off.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ui.widgets.FullScreenFrame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {

    private final PdfViewer viewer;
    private final FullScreenFrame window;

    /**
     * Constructor.
     * 
     * @param viewer
     *            the viewer
     * @param window
     *            the full screen window
     */
    EscapeKeyListener(PdfViewer viewer, FullScreenFrame window) {
	this.viewer = viewer;
	this.window = window;
    }

    public void keyReleased(KeyEvent event) {
	if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    window.setFullScreen(false);
	}
    }
}
