package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/* refreshes the toolbar's secondary buttons on a property change */
class ToolBarRefreshListener implements PropertyChangeListener
{
    private final ToolBar owner;

    ToolBarRefreshListener(ToolBar owner)
    {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        owner.refreshSecondaryButtons();
    }
}
