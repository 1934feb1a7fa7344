/*
 * Swing action that hides the window given at construction without disposing it, so the window can
 * be shown again.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction extends AbstractAction
{
    private final Window dialog;

    HideAction(final Window dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
