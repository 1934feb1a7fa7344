package com.bravavex.io;

/**
 * List of PDF objects (array items), under the name the second part uses
 * (the same class as {@link ObjectList}).
 */
public class ElementList extends ObjectList {

    /**
     * Adds nothing to ObjectList; both constructors pass straight through.
     */
    public ElementList() {
        super();
    }

    public ElementList(int size) {
        super(size);
    }
}
