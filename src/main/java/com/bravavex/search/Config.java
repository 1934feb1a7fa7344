package com.bravavex.search;

import java.beans.PropertyChangeListener;
import java.util.Iterator;

/** What a {@link SearchPanel} shows: the items of a step search and changes of the current one. */
public interface Config
{
    /**
     * Listeners hear changes of the current item of the search.
     */
    void addListener(PropertyChangeListener listener);

    Iterator nodeIterator();
}
