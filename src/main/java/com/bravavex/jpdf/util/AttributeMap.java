package com.bravavex.jpdf.util;

/**
 * Attribute map handed to an object factory, under the name the form
 * fields use (the same class as {@link ClassMap}).
 */
public class AttributeMap extends ClassMap {

    /**
     * The initial capacity goes straight to the underlying HashMap.
     */
    public AttributeMap(int initialCapacity) {
        super(initialCapacity);
    }
}
