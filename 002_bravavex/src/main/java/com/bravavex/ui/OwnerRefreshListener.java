/*
 * Ignores the event's name and values, so every change it receives triggers ActionOwner.refresh.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/* refreshes its owner on any property change */
class OwnerRefreshListener implements PropertyChangeListener
{
    private final ActionOwner owner;

    OwnerRefreshListener(ActionOwner owner)
    {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        owner.refresh();
    }
}
