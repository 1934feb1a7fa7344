/*
 * Calls the ButtonBar's updateSaveVisibility on every property change it is registered for,
 * without looking at the event.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class StateListener implements PropertyChangeListener {
    private final ButtonBar dialog;

    StateListener(final ButtonBar dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        this.dialog.updateSaveVisibility();
    }
}
