package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.util.Iterator;

/**
 * A container of view items that actions operate on.
 */
public interface Host {

    /**
     * @return {@literal true} if the host is ready for the apply action.
     */
    boolean isReady();

    /**
     * Applies the current item.
     */
    void apply();

    /**
     * Cancels the current user's action.
     */
    void cancel();

    /**
     * Closes the associated view.
     *
     * @return {@literal true} if the view was actually closed, and {@literal false} otherwise
     */
    boolean close();

    /**
     * @return the currently selected item, if any
     */
    ViewItem current();

    /**
     * Attempts to select the provided item in the list of the existing items.
     *
     * @param item the item to select
     * @return {@literal true} if the item was selected, and {@literal false} otherwise
     */
    boolean select(ViewItem item);

    void update();

    /**
     * @return the iterator which can be used to iterate the existing items
     */
    Iterator items();
    /** Alias of {@link #items()}. */
    default Iterator getItems() { return items(); }
    /** Alias of {@link #current()}. */
    default ViewItem getCurrentItem() { return current(); }

    /**
     * Adds a property change listener for all properties.
     *
     * @param listener property change listener
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes a property change listener.
     *
     * @param listener property change listener
     * @see #addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Adds a property change listener for a specific property.
     *
     * @param propertyName name of the property
     * @param listener     property change listener
     */
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Removes a property change listener from a specific property.
     *
     * @param propertyName name of the property
     * @param listener     property change listener
     * @see #addPropertyChangeListener(String, java.beans.PropertyChangeListener)
     */
    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Refreshes the contents of the current view.
     */
    void refresh();


    boolean isBusy();

    boolean isLocked();


    /**
     * Clears the current host configuration.
     */
    void clear();
}
