package com.bravavex.jpdf.gui.border;

import java.awt.Component;

/**
 * Constraint of a {@link com.bravavex.jpdf.layout.WeightedLayout} child: either a fixed width in
 * pixels, or a weight by which the space left after the fixed children is shared.
 */
public class WeightRule
{
	private final double weight;
	private final boolean proportional;

	/**
	 * When proportional is false, weight is a width in pixels.
	 */
	public WeightRule(double weight, boolean proportional)
	{
		this.weight = weight;
		this.proportional = proportional;
	}

	/** True for a share of the free space, false for a fixed width. */
	public boolean isProportional()
	{
		return proportional;
	}

	/** The weight, or for a fixed rule the width in pixels, of the given component. */
	public double getWeight(Component component)
	{
		// The component is not consulted: every component under this rule gets the same weight.
		return weight;
	}
}
