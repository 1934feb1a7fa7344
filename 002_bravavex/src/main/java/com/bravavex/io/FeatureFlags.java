/*
 * Eighteen boolean switches, each a compile-time constant set to false; code that tests one of
 * them can have that branch dropped by the compiler.
 */
package com.bravavex.io;

public interface FeatureFlags
{
	/**
	 * Interface fields are implicitly public, static and final, so every implementer and caller
	 * reads these same fixed values.
	 */
	static final boolean flagOne = false;
	static final boolean flagTwo = false;
	static final boolean flagThree = false;
	static final boolean flagFour = false;
	static final boolean flagFive = false;
	static final boolean flagSix = false;
	static final boolean flagSeven = false;
	static final boolean flagEight = false;
	static final boolean flagNine = false;
	static final boolean flagTen = false;
	static final boolean flagEleven = false;
	static final boolean flagTwelve = false;
	static final boolean flagThirteen = false;
	static final boolean flagFourteen = false;
	static final boolean flagFifteen = false;
	static final boolean flagSixteen = false;
	static final boolean flagSeventeen = false;
	static final boolean flagEighteen = false;
}
