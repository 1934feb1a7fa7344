package com.bravavex.swing.components;

/**
 * A {@link ConstraintLayout} child taking a share (0 to 1) of the space left after the preferred
 * and fixed-size children.
 */
public class RatioConstraint extends LayoutConstraint
{
	private final float ratio;

	public RatioConstraint(float ratio)
	{
		// No range check here; a ratio outside 0 to 1 is kept as given.
		super("", Float.valueOf(ratio));
		this.ratio = ratio;
	}

	public float getRatio()
	{
		return ratio;
	}
}
