package com.bravavex.swing.components;

/** A {@link ConstraintLayout} child with a fixed size in pixels along the layout axis. */
public class PixelConstraint extends LayoutConstraint
{
	private final int pixels;

	public PixelConstraint(int pixels)
	{
		// The boxed count becomes the value, so toString prints the pixel count.
		super("", Integer.valueOf(pixels));
		this.pixels = pixels;
	}

	public int getPixels()
	{
		return pixels;
	}
}
