/*
 * Operator subclass with no operands whose getTypeName returns a fixed interned string constant.
 */
package com.bravavex.jpdf.operator;

public final class BareOperator extends Operator {
    public String getTypeName() {
        return operator;
    }
    private static final String operator = "".intern();
}
