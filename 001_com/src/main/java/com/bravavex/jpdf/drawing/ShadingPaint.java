/*
 * Adapts a shading to PdfPaint by holding its start and end coordinates, its calculator function
 * and its color space, which are all set once in the constructor.
 */
package com.bravavex.jpdf.drawing;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.model.shading.CalculatorFunction;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class ShadingPaint extends PdfPaint
{
	private float[] startCoords;
	private float[] endCoords;
	private CalculatorFunction function;
	private ColorSpace2 colorSpace;
	
	public ShadingPaint(CalculatorFunction fcn, 
		PdfArray startCoords, PdfArray endCoords, 
		PdfArray domain, AffineTransform xForm, ColorSpace2 colorSpace)
		throws PdfException, IOException
	{
		// Both coordinate arrays are converted from PdfArray to float arrays here, once, rather
		// than on each color lookup.
		this.startCoords = startCoords.toFloatArray();
		this.endCoords = endCoords.toFloatArray();
		this.function = fcn;
		this.colorSpace = colorSpace;
	}
	
	public void computeColor(double x, double y, float[] colors)
	{
	}
}
