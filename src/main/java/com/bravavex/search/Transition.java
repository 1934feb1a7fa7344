package com.bravavex.search;

import java.util.List;

/** A state followed by one target state; a transition without target ends the graph. */
public class Transition extends State
{
    private final State target;

    public Transition(List items, State target)
    {
        super(items);
        // May be null; then advance gives null and acceptChildren visits nothing.
        this.target = target;
    }

    public State getTarget()
    {
        return target;
    }

    public State advance(StateSearch search)
    {
        // The search is not consulted; the target is fixed at construction.
        return target;
    }

    public void accept(Visitor visitor)
    {
        visitor.visitTransition(this);
    }

    public void acceptChildren(Visitor visitor)
    {
        if (target != null)
        {
            target.accept(visitor);
        }
    }
}
