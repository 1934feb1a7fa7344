/*
 * Forwards each action event it receives to the collapse method of the error dialog given at
 * construction.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener {
    private final ErrorDialog dialog;

    ActionDispatcher(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.collapse(event);
    }
}
