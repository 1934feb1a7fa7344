/*
 * Swing action that hides the given selection dialog when performed, without disposing it.
 */
package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HidePanelAction extends AbstractAction {

    private final SelectionDialog dialog;

    HidePanelAction(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
