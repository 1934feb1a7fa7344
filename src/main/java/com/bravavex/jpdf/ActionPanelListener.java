package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button listener of {@link ActionPanel}: opens the panel's dialog. */
class ActionPanelListener implements ActionListener {
    private final ActionPanel panel;

    ActionPanelListener(ActionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        // Every action opens the dialog; the event's command is not looked at.
        panel.showDialog();
    }
}
