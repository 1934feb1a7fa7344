package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Action;

/**
 * Part 002's step host session: the {@link ItemModel} it drives and the seven actions a
 * {@link ToolBar} shows, left to right. Subclasses supply the actions, the selection the seventh
 * button stands for and what "process" does.
 */
public abstract class PanelHost
{
    private final ItemModel model;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected PanelHost(ItemModel model)
    {
        this.model = model;
    }

    public ItemModel getModel()
    {
        return model;
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(property, listener);
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    public abstract Action getFirstAction();

    public abstract Action getSecondAction();

    public abstract Action getThirdAction();

    public abstract Action getFourthAction();

    public abstract Action getFifthAction();

    public abstract Action getSixthAction();

    public abstract Action getSeventhAction();

    /** The selection the seventh button acts on; the button is hidden while this is null. */
    public abstract Object getSelection();

    public abstract void process();
}
