package com.bravavex.jpdf.creator;

/**
 * A class that holds the color search preferences.
 */
public class ColorSearchPreferences
{
	/**
	 * The color tolerance used when deciding whether a color counts as gray.
	 */
	private int grayThreshold;

	/**
	 * True if this test should be applied to annotation elements.
	 */
	private boolean checkingAnnotations;

	/**
	 * True if this test should be applied to content streams
	 */
	private boolean checkingContent;

	/**
	 * True if this test should be applied to image elements
	 */
	private boolean checkingImages;

	public ColorSearchPreferences()
	{
		reset();
	}

	/**
	 * The color tolerance for grayness.
	 */
	public int getGrayThreshold()
	{
		return grayThreshold;
	}

	/**
	 * True if the valid color objects should be annotations
	 */
	public boolean isCheckingAnnotations()
	{
		return checkingAnnotations;
	}

	/**
	 * True if the valid color objects should be section of the
	 * content stream
	 */
	public boolean isCheckingContent()
	{
		return checkingContent;
	}

	/**
	 * True if the valid color objects should be images
	 */
	public boolean isCheckingImages()
	{
		return checkingImages;
	}

	/**
	 * Reset the values to their defaults
	 */
	public void reset()
	{
		checkingAnnotations = true;
		checkingContent  = true;
		checkingImages  = true;

		grayThreshold = 0;
	}

	/**
	 * True if the valid color objects should be annotations
	 */
	public void setCheckAnnotations(boolean whether)
	{
		checkingAnnotations = whether;
	}

	/**
	 * True if the valid color objects should be section of the
	 * content stream
	 */
	public void setCheckContent(boolean whether)
	{
		checkingContent = whether;
	}

	/**
	 * True if the valid color objects should be images
	 */
	public void setCheckImages(boolean whether)
	{
		checkingImages = whether;
	}

	/**
	 * Sets the color tolerance used when deciding whether a color
	 * counts as gray.
	 */
	public void setGrayThreshold(int grayThreshold)
	{
		this.grayThreshold = grayThreshold;
	}
}
