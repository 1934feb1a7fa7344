/*
 * Swing action holding one SettingsDialog that hides it when fired, without disposing it, so it
 * can be shown again.
 */
package com.bravavex.jpdf.view.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that hides the dialog.
 */
class CloseAction extends AbstractAction {

    private final SettingsDialog dialog;

    CloseAction(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
