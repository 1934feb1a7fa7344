package com.bravavex.jpdf.glyphview;

/**
 * The flag the inspector classes of this package test before acting on the tree and panel state
 * (the twin of 002's GlyphTableDialog.TROUBLE); off by default.
 */
final class Settings
{
	/**
	 * Static and not final: false until code in this package sets it.
	 */
	static boolean enabled;
}
