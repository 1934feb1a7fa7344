/*
 * Action that hides its KeyStorePasswordDialog without disposing it, so the same dialog instance
 * can be reopened later.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {
    
    HideDialogAction(KeyStorePasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.setVisible(false);
    }

    private final KeyStorePasswordDialog dialog;
}
