/*
 * Handles an action on a PasswordDialog by setting its result to 2, hiding it and then disposing
 * of it.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseDialogListener implements ActionListener {

    private final PasswordDialog passwordDialog;

    public CloseDialogListener(PasswordDialog passworddialog) {
        passwordDialog = passworddialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        passwordDialog.result = 2;
        // Hiding comes before dispose, so the window leaves the screen before its resources are
        // released.
        passwordDialog.setVisible(false);
        passwordDialog.dispose();
    }
}
