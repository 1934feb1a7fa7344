package com.bravavex.jpdf.gui.layout;

/** Part 001's name for {@link com.bravavex.jpdf.ui.layout.PanelLayout}. */
public class PanelLayout extends com.bravavex.jpdf.ui.layout.PanelLayout
{
	/**
	 * Adds nothing to the parent layout; only the name differs.
	 */
	public PanelLayout()
	{
	}
}
