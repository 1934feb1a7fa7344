package com.bravavex.docking;

/** Mutable boolean kept by a {@link LayoutPanel} (declared there, not yet read). */
class BooleanHolder
{
	/**
	 * Starts false, as the Java default for a boolean field.
	 */
	boolean value;
}
