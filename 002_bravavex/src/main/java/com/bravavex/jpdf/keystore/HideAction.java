/*
 * Swing action that hides its PasswordDialog by making it invisible; the dialog is not disposed,
 * so it can be shown again.
 */
package com.bravavex.jpdf.keystore;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction extends AbstractAction {
    
    HideAction(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.setVisible(false);
    }

    private final PasswordDialog dialog;
}
