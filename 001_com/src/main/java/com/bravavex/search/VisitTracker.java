package com.bravavex.search;

import java.util.HashSet;

/**
 * A helper class for the Visitor interface to track prior visits.
 */
public abstract class VisitTracker implements Visitor {
    private HashSet visited = new HashSet();

    protected boolean tryVisit(State state) {
        return visited.add(state);
    }

    // visitNode and visitTransition remain to be implemented
    public abstract void visitNode(Node2 node);
    public abstract void visitTransition(Transition transition);
}
