/*
 * Calls renameAlias on the KeyStoreManagerPanel it was given each time an action fires; the event
 * is not examined.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

    ReloadListener(KeyStoreManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.renameAlias();
        
    }

    private final KeyStoreManagerPanel panel;
}
