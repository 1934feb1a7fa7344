package com.bravavex.jpdf.layout;

/**
 * Holds a Double and returns it as an int.
 */
class IntHolder extends ValueHolder {
    public IntHolder(double value) {
        this(new Double(value));
    }
    
    public IntHolder(final Double value) {
        super(value);
    }
    
    public int intValue() {
        return ((Double)value).intValue();
    }
}
