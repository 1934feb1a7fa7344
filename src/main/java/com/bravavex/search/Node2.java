package com.bravavex.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A state with several following states: it moves on to the first one whose entry item is
 * selectable.
 */
public class Node2 extends State
{
    private final List children;

    public Node2(List items, List children)
    {
        super(items);
        // A copy, so later changes to the caller's list do not change the graph.
        this.children = new ArrayList(children);
    }

    public State advance(StateSearch search)
    {
        // Children are tried in list order and the first selectable one wins; none gives null. The
        // search argument is not used.
        for (int i = 0; i < children.size(); i++)
        {
            State child = (State) children.get(i);
            if (child.getItem().isSelectable())
            {
                return child;
            }
        }
        return null;
    }

    public void accept(Visitor visitor)
    {
        visitor.visitNode(this);
    }

    public void acceptChildren(Visitor visitor)
    {
        // Visits direct children only; going deeper is up to the visitor.
        for (int i = 0; i < children.size(); i++)
        {
            ((State) children.get(i)).accept(visitor);
        }
    }
}
