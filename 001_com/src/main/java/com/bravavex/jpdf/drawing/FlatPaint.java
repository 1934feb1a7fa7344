package com.bravavex.jpdf.drawing;

/**
 * PdfPaint whose computeColor leaves the values unchanged.
 */
public class FlatPaint extends PdfPaint
{
	public FlatPaint()
	{
	}
	/**
	 * Values stay as the caller filled them.
	 */
	public void computeColor(double x, double y, float[] values)
	{
	}
}
