/*
 * Handles OK in the options dialog: it saves the first panel and then the second, prints any
 * exception, and disposes the dialog whether or not saving worked.
 */
package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    private final OptionsDialog dialog;

    OkButtonListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            dialog.firstPanel.save();
            // If the first panel's save throws, this line is skipped and the second panel is never
            // saved.
            dialog.secondPanel.save();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            this.dialog.dispose();
        }
    }
}
