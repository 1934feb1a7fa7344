package com.bravavex.ui;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Part 002's base of a step page ({@link Item}), the counterpart of part 001's {@link BaseItem}:
 * name, label, icon, the component shown, and two flags with change events - complete (the page
 * may be left; {@link #isSelected()}) and busy (the page is working; {@link #isDirty()}).
 */
public abstract class Flags extends ChangeNotifier implements Item
{
    private String name;
    private String label;
    private Icon icon;
    private Component content;
    private boolean complete;
    private boolean busy;

    /* property names (hidden, blank) */
    private static final String CONTENT = "";
    /**
     * The three names are equal, so a listener added for one of them hears changes of all three.
     */
    private static final String COMPLETE = "";
    private static final String BUSY = "";

    /**
     * The content starts null and both flags false; no event fires until one of them changes.
     */
    protected Flags(String name, String label, Icon icon)
    {
        this.name = name;
        this.label = label;
        this.icon = icon;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public Component getComponent()
    {
        return content;
    }

    protected void setContent(Component component)
    {
        // Compared by identity; setting the same component fires no event.
        if (component == content)
            return;
        Component old = content;
        content = component;
        changeSupport.firePropertyChange(CONTENT, old, component);
    }

    public boolean isSelected()
    {
        return complete;
    }

    public void setComplete(boolean value)
    {
        // An unchanged value fires nothing; a change fires the old and new flag as booleans.
        if (complete == value)
            return;
        complete = value;
        changeSupport.firePropertyChange(COMPLETE, !value, value);
    }

    /** Same as {@link #setComplete(boolean)}. */
    public void setValid(boolean value)
    {
        setComplete(value);
    }

    public boolean isDirty()
    {
        return busy;
    }

    public void setBusy(boolean value)
    {
        if (busy == value)
            return;
        busy = value;
        changeSupport.firePropertyChange(BUSY, !value, value);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void clear()
    {
    }

    /**
     * Added without a name, the listener hears every property of this object.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }
}
