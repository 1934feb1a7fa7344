/*
 * Swing action that hides the permissions dialog without disposing it; PermissionsDialog binds it
 * to the Escape key.
 */
package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {

    private final PermissionsDialog dialog;

    HideDialogAction(PermissionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
