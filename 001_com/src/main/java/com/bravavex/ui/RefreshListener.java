/*
 * Calls the owning ActionModel's refresh on every property change, whatever its name or values;
 * any filtering depends on how the listener is registered.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshListener implements PropertyChangeListener {
    private final ActionModel owner;

    RefreshListener(final ActionModel owner) {
        this.owner = owner;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        this.owner.refresh();
    }
}
