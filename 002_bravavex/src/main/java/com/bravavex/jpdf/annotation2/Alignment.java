/*
 * Integer constants for three alignment modes, where zero means none.
 */
package com.bravavex.jpdf.annotation2;

public interface Alignment {
	public static final int NONE = 0;
	public static final int CENTER = 1;
	public static final int END = 2;	
	
}
