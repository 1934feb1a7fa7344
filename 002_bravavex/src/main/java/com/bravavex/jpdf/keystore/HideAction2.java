/*
 * Action that only hides the KeyStoreManagerPanel it holds; the panel stays intact and can be made
 * visible again.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction2 extends AbstractAction {
    
    HideAction2(KeyStoreManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.setVisible(false);
    }

    private final KeyStoreManagerPanel panel;
}
