package com.bravavex.jpdf.util;

/**
 * Dictionary/attribute map under the name the second part uses (the same
 * class as {@link ClassMap}).
 */
public class ParameterMap extends ClassMap {

    public ParameterMap() {
        super();
    }

    /**
     * The capacity is passed straight on to HashMap through ClassMap.
     */
    public ParameterMap(int initialCapacity) {
        super(initialCapacity);
    }
}
