/*
 * Closes an AliasDialog in response to an action: it writes 2 into the dialog's result, then hides
 * and disposes the dialog.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

    CancelListener(AliasDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.result = 2;
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }

    private final AliasDialog dialog;
    
}
