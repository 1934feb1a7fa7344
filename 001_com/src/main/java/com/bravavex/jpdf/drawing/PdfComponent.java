package com.bravavex.jpdf.drawing;

import java.awt.Component;

/**
 * Component with a logical size kept as floats.
 */
public abstract class PdfComponent extends Component
{
	/**
	 * -1 means no logical size has been set, and the getters fall back to the component size.
	 */
	protected float logicalWidth = -1;
	protected float logicalHeight = -1;
	
	/**
	 * Sets the logical size and the component size.
	 */
	public void setLogicalSize(float width, float height)
	{
		logicalWidth = width;
		logicalHeight = height;
		// The component size is truncated, for example 10.7 by 20.2 gives 10 by 20, while the
		// logical size keeps the fractions.
		super.setSize((int)width, (int)height);
	}
	
	public void setSize(int width, int height)
	{
		// Routes through setLogicalSize so the logical and component sizes never drift apart.
		setLogicalSize((float)width, (float)height);
	}
	
	/**
	 * Returns the logical width of the Component, or its current width
	 * if no logical width has been set.
	 */
	public float getLogicalWidth()
	{
		float width = logicalWidth;
		// Exact comparison, so an explicitly set -1 also reads as unset.
		if(width == -1)
		{
			width = getSize().width;
		}
		return width;
	}
	
	/**
	 * Returns the logical height of the Component, or its current height
	 * if no logical height has been set.
	 */
	public float getLogicalHeight()
	{
		float height = logicalHeight;
		if(height == -1)
		{
			height = getSize().height;
		}
		return height;
	}
}
