/*
 * Swing action that hides the page number dialog given to its constructor; that dialog binds it to
 * the Escape key.
 */
package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
    private final PageNumberDialog dialog;

    CloseAction(PageNumberDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.setVisible(false);
    }
}
