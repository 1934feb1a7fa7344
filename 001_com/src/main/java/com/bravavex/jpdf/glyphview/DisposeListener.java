/*
 * Calls dispose on the progress dialog it was built with each time the action it is registered on
 * fires.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{
    private final ProgressDialog dialog;

    DisposeListener(final ProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e)
    {
        dialog.dispose();
    }
}
