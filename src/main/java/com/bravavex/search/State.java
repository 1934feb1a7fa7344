package com.bravavex.search;

import java.util.ArrayList;
import java.util.List;

import com.bravavex.ui.ViewItem;

/**
 * A state of a step graph walked by {@link StateSearch}: a run of items shown one after the
 * other, then a move to the next state.
 */
public abstract class State
{
    private final List items;

    protected State(List items)
    {
        // Rejects null and empty lists, so getItem always finds an item at index 0.
        if (items == null || items.isEmpty())
        {
            throw new IllegalArgumentException();
        }
        // A copy of the caller's list; getItems hands out this copy itself, so changes made
        // through it change the state.
        this.items = new ArrayList(items);
    }

    public List getItems()
    {
        return items;
    }

    /** The item the state is entered with. */
    public ViewItem getItem()
    {
        return (ViewItem) items.get(0);
    }

    public ViewItem getFirstItem()
    {
        return getItem();
    }

    /** True if the item is the last of this state. */
    public boolean isComplete(ViewItem item)
    {
        // indexOf uses equals and finds the first match; an item not in the state gives -1, so
        // false.
        return items.indexOf(item) == items.size() - 1;
    }

    /** True if the item is the first of this state. */
    public boolean isSettled(ViewItem item)
    {
        return items.indexOf(item) == 0;
    }

    /** The item after the given one. */
    public ViewItem itemFor(ViewItem item)
    {
        // An item not in the state gives index -1 + 1 = 0, the first item; the last item throws
        // IndexOutOfBoundsException.
        return (ViewItem) items.get(items.indexOf(item) + 1);
    }

    /** The state that follows this one. */
    public abstract State advance(StateSearch search);

    public abstract void accept(Visitor visitor);

    /** Lets the visitor visit the states that follow this one. */
    public abstract void acceptChildren(Visitor visitor);
}
