package com.bravavex.ui;

import java.beans.PropertyChangeListener;

/** The model an {@link ActionModel} edits, as its {@link ButtonBar} watches it. */
public interface TableModel
{
    /**
     * Only changes to the named property reach the listener.
     */
    void addListener(String property, PropertyChangeListener listener);

    boolean isEditable();
}
