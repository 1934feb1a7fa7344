package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {

    private final PasswordDialog passwordDialog;

    CloseDialogListener(PasswordDialog passworddialog) {
        passwordDialog = passworddialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        passwordDialog.result = 2;
        passwordDialog.setVisible(false);
        passwordDialog.dispose();
    }
}
