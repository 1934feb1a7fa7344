/*
 * Passes every action event on to submit of the PasswordDialog supplied at construction; the event
 * object itself is ignored.
 */
package com.bravavex.jpdf.keystore;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    RefreshListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.submit();
    }

    private final PasswordDialog dialog;

}
