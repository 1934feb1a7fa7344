/*
 * Passes each action event it receives to the expand method of the error dialog given at
 * construction.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener {
    private final ErrorDialog dialog;

    CommandListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.expand(e);
    }
}
