/*
 * Wraps one number as a PostScript operator that pushes itself onto the operand stack when
 * executed, so literals and results share one stack entry type; booleans become 1.0 or 0.0.
 */
package com.bravavex.jpdf.function.postscript;

import java.util.Stack;

final class NumberOperand implements Operator {

    public NumberOperand(boolean value) {
        if (value) {
            this.value = 1.0;
        } else {
            this.value = 0.0;
        }
    }

    public NumberOperand(double value) {
        this.value = value;
    }

    public NumberOperand(String value) {
        this.value = Double.parseDouble(value);
    }

    @Override
    public Object clone() {
        return new NumberOperand(this.value);
    }

    public void execute(final Stack stack) {
        stack.push(this);
    }

    public boolean isZero() {
        return value == 0.0;
    }

    public boolean isInteger() {
        // True when the value has no fractional part: 3.0 gives true and 2.5 gives false.
        return Math.rint(value) == value;
    }

    public boolean isOne() {
        return value == 1.0;
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }

    public double value;

} // class NumberOperand {
