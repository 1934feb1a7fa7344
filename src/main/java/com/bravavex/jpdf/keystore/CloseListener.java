/*
 * Forwards each action event from its button to the panel's showEntryDialog, ignoring the event
 * itself.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button listener of {@link KeyStoreManagerPanel}: calls {@code showEntryDialog()}. */
class CloseListener implements ActionListener {
    CloseListener(KeyStoreManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.showEntryDialog();
    }

    /**
     * Fixed at construction, so one listener always serves one panel.
     */
    private final KeyStoreManagerPanel panel;
}
