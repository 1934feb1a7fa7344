package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the step host models and pages that tell listeners of changes to their properties.
 */
public abstract class ChangeNotifier
{
    /**
     * Events carry this object as their source.
     */
    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        // Only events of that property name reach the listener.
        changeSupport.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(property, listener);
    }
}
