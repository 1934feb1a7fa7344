/*
 * Handles OK in the page number dialog: it copies the spinner's current value into the dialog's
 * selectedPage field and then hides the dialog.
 */
package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    private final PageNumberDialog dialog;

    ConfirmListener(PageNumberDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.selectedPage = (Integer) this.dialog.pageSpinner
                .getValue();
        this.dialog.setVisible(false);
    }
}
