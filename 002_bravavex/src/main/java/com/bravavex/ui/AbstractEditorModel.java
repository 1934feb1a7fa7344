/*
 * Keeps an editor model's current item and five boolean flags, and broadcasts each real change to
 * PropertyChangeListeners added through addListener or addNamedListener. Subclasses supply item
 * iteration and the select, update, clear, reset and refresh operations. The fields are private,
 * so subclasses change state only through the setters, and each setter returns early when the
 * value is unchanged, so listeners see one event per actual transition. Items passed to
 * listenToItem get the shared PropertyRefreshListener, which calls commit() when the item fires
 * its watched property; setCurrentItem calls the same hook after announcing a new current item.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;

/**
 * ACTION MODEL GENERIC IMPLEMENTATION
 */

public abstract class AbstractEditorModel implements ItemModel
{
    /**
     * The item last passed to setCurrentItem; null until then, and compared by identity rather
     * than equals.
     */
    private Item currentItem;
    /**
     * Reported by isReady and written by setActive.
     */
    private boolean active;
    /**
     * Reported by isActive, not by isReady, and written by setRunning; check which flag a caller
     * actually needs.
     */
    private boolean running;
    private boolean modified;
    private boolean locked;
    /**
     * Starts true, so a new model reports enabled before any setEnabled call; the other flags
     * start false.
     */
    private boolean enabled = true;
    
   /* layer used for event notification */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * A single instance is shared by every item passed to listenToItem; it holds this model so it
     * can call commit.
     */
    private PropertyChangeListener itemListener = new PropertyRefreshListener(this);

    public AbstractEditorModel()
    {
    }

    public abstract Iterator getItems();

    public Item getCurrentItem()
    {
        return currentItem;
    }

    public abstract boolean select(Item item);
    public abstract void update();
    public abstract void clear();
    public abstract void reset();
    public abstract void refresh();

    protected void setCurrentItem(Item currentItem)
    {
        // Identity check: an equal but distinct item still counts as a change and fires CURRENT.
        if (this.currentItem == currentItem) return;
        Item oldItem = this.currentItem;
        this.currentItem = currentItem;
        changeSupport.firePropertyChange(CURRENT, oldItem, this.currentItem);
        // commit runs only after listeners have seen the new item, and not at all when the item is
        // unchanged.
        commit();
    }

    /**
     * Returns the flag set by setActive; ResetAction uses it to enable itself.
     */
    public boolean isReady()
    {
        return this.active;
    }

    /**
     * Returns the flag set by setRunning; ApplyAction uses it to enable itself.
     */
    public boolean isActive()
    {
        return this.running;
    }

    public boolean isModified()
    {
        return this.modified;
    }

    protected void setActive(boolean active)
    {
        // The early return keeps no-op calls from reaching firePropertyChange; every setter below
        // follows the same guard, old value, assign, fire order.
        if (this.active == active) return;
        boolean oldActive = this.active;
        this.active = active;
        changeSupport.firePropertyChange(ACTIVE, oldActive, this.active);
    }

    protected void setRunning(boolean running)
    {
        if (this.running == running) return;
        boolean oldRunning = this.running;
        this.running = running;
        changeSupport.firePropertyChange(RUNNING, oldRunning, this.running);
    }

    protected void setModified(boolean modified)
    {
        if (this.modified == modified) return;
        boolean oldModified = this.modified;
        this.modified = modified;
        changeSupport.firePropertyChange(MODIFIED, oldModified, this.modified);
    }

    protected void setLocked(boolean locked)
    {
        if (this.locked == locked) return;
        boolean oldLocked = this.locked;
        this.locked = locked;
        changeSupport.firePropertyChange(LOCKED, oldLocked, this.locked);
    }

    /* subscriber enabling */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled) return;
        boolean oldEnabled = this.enabled;
        this.enabled = enabled;
        changeSupport.firePropertyChange(ENABLED, oldEnabled, this.enabled);
    }

    /* hook called when the current item or its watched property changes */
    public void commit()
    {
    }

    public void addListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Listeners added here get only events whose name equals property; those added through
     * addListener get every property.
     */
    public void addNamedListener(String property, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(property, listener);
    }

    public void removeNamedListener(String property, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(property, listener);
    }

    /* listens to property changes of the given item */
    protected void listenToItem(Item item)
    {
        // PropertyChangeSupport keeps duplicates, so registering the same item twice makes commit
        // run twice per matching event.
        item.addPropertyChangeListener(itemListener);
    }

    /* property names */
    private static final String CURRENT = decode("");
    private static final String ACTIVE = decode("");
    private static final String MODIFIED = decode("");
    private static final String LOCKED = decode("");
    private static final String ENABLED = decode("");
    private static final String RUNNING = decode("");

    /* strings are stored XOR-masked with a five-step rotating key */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask repeats with period five, so the characters at indexes 2 and 7 are masked
            // with the same value.
            switch (i % 5)
            {
                case 0: mask = 121; break;
                case 1: mask = 20; break;
                case 2: mask = 58; break;
                case 3: mask = 113; break;
                default: mask = 68; break;
            }
            // XOR is its own inverse, so applying the same mask sequence again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical copy, so equal names built the same way elsewhere are
        // the same String object.
        return new String(chars).intern();
    }
}
