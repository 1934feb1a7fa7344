package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Shows or hides a {@link ToolBar}'s primary buttons when its model's enabled state changes. */
class ConfigListener implements PropertyChangeListener
{
    private final ToolBar owner;

    ConfigListener(ToolBar owner)
    {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Any event, whatever its property or values, refreshes the buttons.
        owner.refreshPrimaryButtons();
    }
}
