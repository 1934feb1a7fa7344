/*
 * Forwards every action event to the HelpDialog it was built with by calling its onButtonPressed
 * method.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryActionListener implements ActionListener {

    private final HelpDialog helpDialog;

    EntryActionListener(HelpDialog helpdialog) {
        helpDialog = helpdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        helpDialog.onButtonPressed();
    }
}
