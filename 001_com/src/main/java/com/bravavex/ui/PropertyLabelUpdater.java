/*
 * When the watched property changes, copies the host's current item's name, description and icon
 * into an InfoPanel's labels; events for other property names are ignored.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyLabelUpdater implements PropertyChangeListener {
    private static final String PROPERTY_NAME = "".intern();
    private final InfoPanel infoPanel;

    PropertyLabelUpdater(final InfoPanel infoPanel) {
        this.infoPanel = infoPanel;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(PROPERTY_NAME)) {
            // The item is read from the host at event time rather than from the event's values, so
            // the panel shows the host's current selection.
            final ViewItem next = this.infoPanel.context.getCurrentItem();
            this.infoPanel.titleLabel.setText(next.getName());
            this.infoPanel.descriptionPane.setText(next.getDescription());
            this.infoPanel.iconLabel.setIcon(next.getIcon());
        }
    }
}
