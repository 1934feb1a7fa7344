/*
 * Forwards each action event to the panel's importEntry, ignoring the event's source and command.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button listener of {@link KeyStoreManagerPanel}: calls {@code importEntry()}. */
class EditListener implements ActionListener {
    EditListener(KeyStoreManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.importEntry();
    }

    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    private final KeyStoreManagerPanel panel;
}
