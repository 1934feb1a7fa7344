/*
 * Declares an ordered, indexed collection of Swing actions that may hold null entries as
 * separators, find an entry by its exact class, and tell registered listeners about changes.
 */
package com.bravavex.h.actions;

import javax.swing.Action;

public interface ActionCollection
{

    /**
     * A null entry marks a gap. isNullAt compares against it, and ActionRegistry.populateMenu
     * turns such an entry into a separator.
     */
    public static final Action NO_ACTION = null;

    public abstract int actionCount();

    public abstract Action getAction(int i);

    public abstract boolean isNullAt(int i);

    public abstract Action getAction(Class type);

    public abstract void addAction(Action action);

    public abstract void insertAction(Action action, int i);

    public abstract void removeAction(Action action);

    public abstract void clearActions();

    public abstract void addListener(ActionListListener listener);

    public abstract void removeListener(ActionListListener listener);

}
