/*
 * Named integer constants for the choice values zero, one and two.
 */
package com.bravavex.jpdf.annotation2;

public interface Choice {
	public static final int ONE = 1;
	public static final int ZERO = 0;
	public static final int TWO = 2;	
	
}
