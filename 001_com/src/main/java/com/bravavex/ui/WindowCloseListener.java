package com.bravavex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window adapter that closes the action model when the window is closing.
 */
class WindowCloseListener extends WindowAdapter {

    /**
     * The action model, which close() operation should be called when the window is closing.
     */
    private final ActionModel model;

    /**
     * Constructs a new instance of the adapter.
     *
     * @param model the action model, which close() operation should be called when the window is closing.
     */
    WindowCloseListener(ActionModel model) {
        this.model = model;
    }

    public void windowClosing(WindowEvent e) {
        model.close();
    }

}
