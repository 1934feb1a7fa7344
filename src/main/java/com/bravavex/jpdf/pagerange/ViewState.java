package com.bravavex.jpdf.pagerange;

/** The page-range wizards' switch consulted by their pages; non-zero selects the alternate behaviour. */
final class ViewState {
	/**
	 * Static and shared, so a change affects every wizard page that reads it.
	 */
	static int mode = 0;

	private ViewState() {
	}
}
