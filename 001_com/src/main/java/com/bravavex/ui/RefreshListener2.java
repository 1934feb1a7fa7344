/*
 * Forwards each property change it receives to its ButtonBar's syncFromModel, which re-checks the
 * new button's visibility.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshListener2 implements PropertyChangeListener {
    private final ButtonBar buttonBar;

    RefreshListener2(ButtonBar bb) {
        buttonBar = bb;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        buttonBar.syncFromModel();
    }
}
