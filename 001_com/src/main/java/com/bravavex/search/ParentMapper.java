/*
 * Walks a graph of states through the visitor callbacks and records, for each item a state holds,
 * which state holds it. Because tryVisit adds each state to a set, every state is handled once and
 * the walk ends even when the graph loops back on itself. Read the map through getParents after
 * the walk.
 */
package com.bravavex.search;

import com.bravavex.ui.ViewItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A visitor that maps each item to the state holding it.
 */
class ParentMapper extends VisitTracker {
    private final StateSearch search;
    private HashMap indices;

    public ParentMapper(StateSearch search) {
        this.search = search;
        this.indices = new HashMap();
    }

    public void visitTransition(Transition transition) {
        if(!tryVisit(transition))
            return;

        recordParents(transition);
        transition.acceptChildren(this);
    }
    public void visitNode(Node2 node) {
        if(!tryVisit(node))
            return;

        recordParents(node);
        node.acceptChildren(this);
    }
    private void recordParents(State parent) {
        for(Iterator it = parent.getItems().iterator(); it.hasNext();) {
            ViewItem child = (ViewItem)it.next();
            // If an item is held by more than one state, the state visited last wins, because put
            // replaces the earlier entry.
            indices.put(child, parent);
        }
    }

    public Map getParents() {return indices;}
}
