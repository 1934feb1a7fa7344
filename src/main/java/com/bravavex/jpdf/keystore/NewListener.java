/*
 * Forwards each action event to the panel's reloadKeyStore, ignoring the event's source and
 * command.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button listener of {@link KeyStoreManagerPanel}: calls {@code reloadKeyStore()}. */
class NewListener implements ActionListener {
    NewListener(KeyStoreManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.reloadKeyStore();
    }

    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    private final KeyStoreManagerPanel panel;
}
