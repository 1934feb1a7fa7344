/*
 * Forwards every property change it receives to an action's updateEnabled, so the action's enabled
 * state follows whichever property this listener was registered for.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EnabledStateListener implements PropertyChangeListener {
    private final UpdateEnabledAction action;

    EnabledStateListener(final UpdateEnabledAction action) {
        this.action = action;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        this.action.updateEnabled();
    }
}
