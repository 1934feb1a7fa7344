package com.bravavex.jpdf.ui.layout;

/** Part 002's name for {@link com.bravavex.jpdf.layout.FormLayout}. */
public class FormLayout extends com.bravavex.jpdf.layout.FormLayout
{
	/**
	 * Adds nothing; it behaves like layout.FormLayout's no-argument form.
	 */
	public FormLayout()
	{
	}
}
