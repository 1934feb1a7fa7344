/*
 * Forwards each action event to the panel's deleteSelected, ignoring the event's source and
 * command.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button listener of {@link KeyStoreManagerPanel}: calls {@code deleteSelected()}. */
class DeleteListener implements ActionListener {
    DeleteListener(KeyStoreManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.deleteSelected();
    }

    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    private final KeyStoreManagerPanel panel;
}
