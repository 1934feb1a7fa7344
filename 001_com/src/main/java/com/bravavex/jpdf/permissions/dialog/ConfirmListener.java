/*
 * When the attached button fires, stores the Integer value of the dialog's layout into the
 * dialog's selectedValue field, then hides the dialog.
 */
package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {

    private final SelectionDialog dialog;

    ConfirmListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.selectedValue = (Integer) dialog.layout.getValue();
        dialog.setVisible(false);
    }

}
