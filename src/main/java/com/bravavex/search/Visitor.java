package com.bravavex.search;

/** Visits the states of a step graph. */
public interface Visitor
{
    /**
     * Called from State.accept; a visitor that wants the following states calls acceptChildren
     * itself.
     */
    void visitNode(Node2 node);

    void visitTransition(Transition transition);
}
