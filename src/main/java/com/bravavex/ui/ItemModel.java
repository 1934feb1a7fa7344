package com.bravavex.ui;

import java.beans.PropertyChangeListener;

/**
 * Model behind a series of {@link Item}s (part 002's step host; see {@link AbstractEditorModel}):
 * the current item, its state flags and change listeners.
 */
public interface ItemModel
{
    Item getCurrentItem();

    boolean isReady();

    boolean isActive();

    boolean isEnabled();

    void reset();

    void refresh();

    void addListener(PropertyChangeListener listener);

    /**
     * Unlike addListener, this listener is registered for one named property only.
     */
    void addNamedListener(String property, PropertyChangeListener listener);
}
