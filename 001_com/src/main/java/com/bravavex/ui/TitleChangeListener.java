/*
 * Calls the owner's update only when the changed property's name equals the watched name; all
 * other events are ignored.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TitleChangeListener implements PropertyChangeListener {
    private static final String PROPERTY_NAME = "".intern();
    private final ActionModel owner;

    TitleChangeListener(final ActionModel owner) {
        this.owner = owner;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(TitleChangeListener.PROPERTY_NAME)) {
            this.owner.update();
        }
    }
}
