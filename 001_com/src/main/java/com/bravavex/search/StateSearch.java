package com.bravavex.search;

import com.bravavex.ui.SearchBase;
import com.bravavex.ui.ViewItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * A search over State objects that keeps the path of visited items.
 */
public class StateSearch extends SearchBase {
    private State start, goal;
    private Map parents;

    private Stack path = new Stack();

    private static final String errorText = decode("");

    // initialization
    public StateSearch(State start) {
        this.start = start;

        // compute a mapping of items to the states holding them
        ParentMapper parentMapper = new ParentMapper(this);
        start.accept(parentMapper);
        parents = parentMapper.getParents();

        // find the target node
        TargetFinder targetFinder = new TargetFinder(this);
        start.accept(targetFinder);
        goal = targetFinder.getFound();

        // register every mapped item
        if(goal == null)
            throw new IllegalStateException(errorText);
        for(Iterator i = parents.keySet().iterator(); i.hasNext();)
            register((ViewItem)i.next());
    }
    
    // accessing
    public State getStart() {return start;}
    public State getGoal() {return goal;}

    // API
    public void expand() {
        ViewItem item = nextItem();
        State state = lookupState(item);
        if(!state.isComplete(item)) {
            apply(state.itemFor(item));
        }
        else {
            // move forward
            State child = state.advance(this);
            apply(child.getItem());
        }

        // move on
        path.push(item);
    }
    public void backtrack() {
        apply((ViewItem)path.pop());
    }
    public void descend() {
        path.push(nextItem());
        apply(getGoal().getFirstItem());
    }
    public void reset() {
        path.clear();
        ViewItem item = start.getItem();
        apply(item);
        path.push(item);
    }
    public boolean isAtGoal(ViewItem item) {
        State state = lookupState(item);
        return state.equals(getGoal()) && state.isComplete(item);
    }
    public void markVisited() {
        ViewItem item = nextItem();
        State state = lookupState(item);

        // blocked if the item is active but not at the goal
        setBlocked(item.isActive() && !isAtGoal(item));

        // marked if we're at any node but the start node
        setMarked(!state.equals(start) || !state.isSettled(item));

        // pending if all nodes are settled and the item isn't at the goal
        setPending(allSettled() && !isAtGoal(item));

        // we're ready
        setReady(true);
    }

    public boolean allSettled() {
        for(Iterator i = nodeIterator(); i.hasNext();)
            if(!((ViewItem)i.next()).isActive())
                return false;
        return true;
    }
    public Iterator nodeIterator() {
        return parents.keySet().iterator();
    }
    protected State lookupState(ViewItem item) {
        return (State)parents.get(item);
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int n = 0; n < chars.length; n++) {
            int key;
            switch(n % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
