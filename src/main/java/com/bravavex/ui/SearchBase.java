package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.bravavex.search.Config;

/**
 * Part 001's step navigation model (the twin of part 002's {@link AbstractEditorModel}): the
 * current item and four state flags a subclass sets after each step, with change events for
 * both. Items registered with it make it refresh when they change.
 */
public abstract class SearchBase implements Config
{
    /** Property of the current item; blank like the name its listeners test for. */
    private static final String CURRENT = "";
    private static final String BLOCKED = "blocked";
    private static final String MARKED = "marked";
    private static final String PENDING = "pending";
    private static final String READY = "ready";

    private ViewItem current;
    private boolean blocked;
    private boolean marked;
    private boolean pending;
    private boolean ready;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * One listener instance serves every registered item, and each change it reports ends in
     * refresh.
     */
    private final PropertyChangeListener itemListener = new SearchPropertyListener(this);

    /** Watches the item, so that its changes refresh this model. */
    protected void register(ViewItem item)
    {
        item.addPropertyChangeListener(itemListener);
    }

    /** The current item. */
    protected ViewItem nextItem()
    {
        return current;
    }

    /** Makes the item current, then refreshes. */
    protected void apply(ViewItem item)
    {
        // Applying the current item again fires no event and does not refresh.
        if (current == item)
        {
            return;
        }
        ViewItem old = current;
        current = item;
        // Fired before refresh, so listeners see the new item while the flags still describe the
        // old one.
        changeSupport.firePropertyChange(CURRENT, old, item);
        refresh();
    }

    protected void setBlocked(boolean value)
    {
        boolean old = blocked;
        blocked = value;
        // PropertyChangeSupport drops a boolean event whose old and new values are equal, so
        // setting an unchanged flag notifies nobody.
        changeSupport.firePropertyChange(BLOCKED, old, value);
    }

    protected void setMarked(boolean value)
    {
        boolean old = marked;
        marked = value;
        changeSupport.firePropertyChange(MARKED, old, value);
    }

    protected void setPending(boolean value)
    {
        boolean old = pending;
        pending = value;
        changeSupport.firePropertyChange(PENDING, old, value);
    }

    protected void setReady(boolean value)
    {
        boolean old = ready;
        ready = value;
        changeSupport.firePropertyChange(READY, old, value);
    }

    /** Recomputes the four flags for the current item. */
    public abstract void markVisited();

    /** Run when the current item or a registered item changes: recomputes the flags. */
    public void refresh()
    {
        markVisited();
    }

    public void addListener(PropertyChangeListener listener)
    {
        // Listeners hear every property: the current item and all four flags.
        changeSupport.addPropertyChangeListener(listener);
    }
}
