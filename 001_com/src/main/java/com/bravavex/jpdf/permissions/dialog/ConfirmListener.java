package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {

    private final ChoiceDialog dialog;

    ConfirmListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.selection = (Integer) dialog.source.getValue();
        dialog.setVisible(false);
    }

}
