package com.bravavex.jpdf.util;

import java.util.HashMap;

/**
 * The key/value map behind a dictionary object and the attribute map handed
 * to the object factories.  {@link ParameterMap} and {@link AttributeMap}
 * are the same class under the names other parts of the code use.
 */
public class ClassMap extends HashMap {

    /**
     * A raw HashMap: keys and values are unchecked objects, so callers cast what they read.
     */
    public ClassMap() {
        super();
    }

    public ClassMap(int initialCapacity) {
        super(initialCapacity);
    }
}
