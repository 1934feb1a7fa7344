/*
 * Ordered, index-addressed collection of Swing actions with change listeners; a slot holding
 * SEPARATOR, which is null, marks a separator rather than an action.
 */
package com.bravavex.actions;

import javax.swing.Action;

public interface ActionCollection {
    int actionCount();

    Action getAction(int index);

    boolean isSeparator(int index);

    Action findByClass(Class clazz);

    void addAction(Action action);

    void insertAction(Action action, int index);

    void removeAction(Action action);

    void removeAllActions();

    void addListener(ActionCollectionListener listener);

    void removeListener(ActionCollectionListener listener);

    public static final Action SEPARATOR = null;
}
