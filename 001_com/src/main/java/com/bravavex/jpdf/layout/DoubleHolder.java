package com.bravavex.jpdf.layout;

/**
 * A simple object that holds a double value.
 */
class DoubleHolder extends ValueHolder {
    public DoubleHolder(double value) {
        super(new Double(value));
    }

    public double doubleValue() {
        return ((Double)value).doubleValue();
    }
}
