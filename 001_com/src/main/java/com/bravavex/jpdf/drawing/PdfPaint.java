package com.bravavex.jpdf.drawing;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A Paint whose color at a given position is computed by the subclass
 * through computeColor.
 */
public abstract class PdfPaint implements Paint
{
	/**
	 * java.awt.Paint interface requirement.  This class supplies its own
	 * PaintContext.
	 * @param cm The color model from the graphics environment
	 * @param deviceBounds The device bounds of the graphics primitive being rendered
	 * @param xform the transform from user space to device space
	 * @return a GradientPaintContext for this paint
	 */
	public PaintContext createContext(ColorModel cm, 
		Rectangle deviceBounds, 
		Rectangle2D userBounds,
		AffineTransform xform,
		RenderingHints hints)
	{
		// A new context is built on every call. The color model, bounds and hints are ignored, and
		// only this paint and the transform reach the context, which gets its colors from
		// computeColor.
		return new GradientPaintContext(this, xform);
	}
	
	/** java.awt.Paint interface implementation */
	public int getTransparency()
	{
		// Always reports translucent, so renderers must blend the paint instead of treating it as
		// opaque.
		return Transparency.TRANSLUCENT;
	}
	
	/**
	 * Computes the color components for the given position into values.
	 */
	public abstract void computeColor(double x, double y, float[] values);
}
