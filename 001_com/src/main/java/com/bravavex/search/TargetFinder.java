/*
 * Walks the state graph, handling each state once, and picks out the transition whose target is
 * null. It throws an IllegalStateException if a second such transition is reached. The result is
 * read through getFound after the walk.
 */
package com.bravavex.search;

/**
 * A visitor that locates the single transition without a target.
 */
class TargetFinder extends VisitTracker {
    private final StateSearch search;

    private static final String tagText = decode("");
    private State found;

    TargetFinder(StateSearch search) {
        this.search = search;
    }

    public void visitTransition(Transition transition) {
        if(!tryVisit(transition))
            return;

        // The walk does not visit the children of a target-less transition; it returns right after
        // recording it.
        if(transition.getTarget() == null) {
            if(found != null)
                throw new IllegalStateException(tagText);
            found = transition;
            return;
        }
        transition.acceptChildren(this);
    }
    public void visitNode(Node2 node) {
        if(!tryVisit(node))
            return;

        // Nodes are only passed through; their children are walked so that the transitions below
        // them get checked.
        node.acceptChildren(this);
    }

    /**
     * Stays null when the walk meets no transition without a target.
     */
    public State getFound() {return found;}

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int n = 0; n < chars.length; n++) {
            int key;
            switch(n % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
