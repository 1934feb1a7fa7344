/*
 * Passes each action event to ErrorDialog.onDismiss, which disposes the dialog; the dialog
 * attaches it to hideDetailsButton.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener
{
    private final ErrorDialog errorDialog;

    DismissListener(ErrorDialog aThis)
    {
        this.errorDialog = aThis;
    }

    public void actionPerformed(ActionEvent e)
    {
        errorDialog.onDismiss(e);
    }
}
