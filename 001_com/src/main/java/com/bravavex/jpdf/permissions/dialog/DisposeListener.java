/*
 * Disposes the permissions dialog when the attached button fires; PermissionsDialog attaches it to
 * its cancel button.
 */
package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {

    private final PermissionsDialog dialog;

    DisposeListener(PermissionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.dispose();
    }
}
