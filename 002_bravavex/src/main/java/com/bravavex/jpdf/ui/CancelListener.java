/*
 * Closes its ErrorDialog by passing each action event to onClose, which disposes the dialog; it is
 * attached to cancelButton.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
    private final ErrorDialog errorDialog;

    CancelListener(ErrorDialog aThis)
    {
        this.errorDialog = aThis;
    }

    public void actionPerformed(ActionEvent e)
    {
        errorDialog.onClose(e);
    }
}
