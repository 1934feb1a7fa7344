/*
 * Names positions zero to four, which RenderState uses both as array indexes and as XOR key slots.
 */
package com.bravavex.jpdf.annotation2;

public interface Slot {
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;	
	public static final int FOURTH = 3;
	public static final int FIFTH = 4;
	
}
