package com.bravavex.jpdf.layout;

/**
 * A simple object that holds a value.
 */
class ValueHolder {
    /**
     * The value that is held.
     */
    protected Object value;
    
    /**
     * Construct a ValueHolder for a given value.
     * @param value The value.
     */
    public ValueHolder(Object value) {
        this.value = value;
    }
}
