/*
 * Operator with no operands or state that only reports its keyword.
 */
package com.bravavex.jpdf.operator;

public final class StringOperator extends Operator{
	public String getTypeName(){
		return keyword;
	}

	private static final String keyword;

    static {
        keyword = "".intern();
    }
}
