package com.bravavex.jpdf.ui.layout;

/**
 * 002 name of the vertical stacking flow layout (001 layout.WrapFlowLayout), used by the field
 * options editor panels.
 */
public class StackLayout extends com.bravavex.jpdf.layout.WrapFlowLayout
{
	public StackLayout()
	{
	}

	public StackLayout(boolean wrap, boolean stretch)
	{
		super(wrap, stretch);
	}
}
