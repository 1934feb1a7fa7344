/*
 * Action listener holding its TableDialog and passing every event on to the dialog's onCancel.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of {@link TableDialog}: closes the dialog. */
class TableDialogCloseListener implements ActionListener
{
    private final TableDialog dialog;

    TableDialogCloseListener(TableDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The event itself is handed over, so onCancel sees the original source.
        dialog.onCancel(e);
    }
}
