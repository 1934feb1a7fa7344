/*
 * Button listener that asks both panels of the owning PermissionsDialog to validate, prints any
 * exception they raise, and then closes the dialog; the validation results never decide whether it
 * closes.
 */
package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close the permissions dialog.
 *
 */
@SuppressWarnings("ClassCanBeRecord")
class CloseDialogListener implements ActionListener {
    private final PermissionsDialog dialog;

    CloseDialogListener(PermissionsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            dialog.firstPanel.isConfigurationValid();
            dialog.secondPanel.isConfigurationValid();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Placed in finally so the dialog is disposed even when a validation call throws.
            dialog.dispose();
        }
    }
}
