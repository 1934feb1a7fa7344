package com.bravavex.jpdf.util;

/**
 * Key-to-int map under the name the second part uses (the same class as
 * {@link StringIntMap}).
 */
public class ObjectRegistry extends StringIntMap {

    public ObjectRegistry() {
        super();
    }

    /**
     * The initial capacity presizes the underlying HashMap of boxed values.
     */
    public ObjectRegistry(int initialCapacity) {
        super(initialCapacity);
    }
}
