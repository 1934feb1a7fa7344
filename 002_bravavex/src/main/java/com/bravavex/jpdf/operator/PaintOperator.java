/*
 * Defines a paint source from a named resource. read pops the name from the parse stack, writeTo
 * writes it back before the operator syntax, and apply turns it into a color mapping with
 * buildPaintSource, then into an AWT paint with toAwtPaint, and stores both as the fill pattern
 * and fill color. FillPaintOperator reuses the same two helpers to set the stroke values instead.
 */
package com.bravavex.jpdf.operator;

import java.awt.Color;
import java.awt.Paint;

import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.colorspace.AbstractColorSpace;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.PdfIndexedPaint;
import com.bravavex.jpdf.colorspace.PdfPatternPaint;
import com.bravavex.jpdf.colorspace.PdfShadingPaint;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Defines paint source. <hr>
 */

public class PaintOperator extends Operator {

	private final static String operatorName;
	protected PdfName paint;

	static {
		// Each character is XORed with a key chosen by its position modulo 5, and the result is
		// interned.
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public PaintOperator() {

		super();
	}

	/**
	 * Constructs new operator with paint value.
	 * 
	 * @param paint
	 *            the paint value
	 */
	public PaintOperator(PdfName paint) {

		super();
		this.paint = paint;
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		writeValue(os, paint);
		os.write(' ');
		writeString(os, getOperator());
	}

	/**
	 * Factory method.
	 * 
	 * @return the new paint source
	 * @throws com.bravavex.jpdf.JpdfException
	 * @throws java.io.IOException
	 */
	protected final ColorMapping buildPaintSource()
			throws com.bravavex.jpdf.JpdfException, java.io.IOException {

		ColorMapping source;

		// look up a colorspace for the paint
		PdfObject cs = evaluate(PdfKeys.COLOR_SPACE, (PdfName2) paint);

		// When no color space resource matches the name, the factory gets the name itself.
		if (cs == null) {

			source = ColorSpaceFactory.getInstance().create(resolve(), paint);
		} else {

			source = ColorSpaceFactory.getInstance().create(resolve(), cs);
		}

		return source;
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/**
	 * Factory method.
	 * 
	 * @return the new AWT paint source
	 * @throws com.bravavex.jpdf.JpdfException
	 * @throws java.io.IOException
	 */
	protected final Paint toAwtPaint(ColorMapping source)
			throws com.bravavex.jpdf.JpdfException, java.io.IOException {

		Paint awt;

		// Patterns are checked first and take the paint at index 0, so a pattern source never
		// reaches the component defaults below.
		if (PdfPatternPaint.isPattern(source)) {

			awt = ((PdfPatternPaint) source).getPaint(0);
		} else if (PdfShadingPaint.isShading(source)
				|| PdfIndexedPaint.isIndexed(source)) {

			// Shading and indexed sources start with every component at 1.0; a three-component
			// source gets {1, 1, 1}.
			final float[] c;
			c = new float[source.getComponentCount()];

			for (int i = c.length - 1; i >= 0; --i) {

				c[i] = 1.0f;
			}

			awt = source.toPaint(c);
		} else if (source instanceof AbstractColorSpace) {

			// Other color spaces start with every component at 0.0; a three-component source gets
			// {0, 0, 0}.
			final float[] c;
			c = new float[source.getComponentCount()];

			for (int i = c.length - 1; i >= 0; --i) {

				c[i] = 0.0f;
			}

			awt = source.toPaint(c);
		} else {

			// Any other mapping falls back to black.
			awt = Color.black;
		}

		return awt;
	}

	/**
	 * Return CG paint value.
	 * 
	 * @return the paint
	 */
	public PdfName getResource() {

		return paint;
	}

	/** {@inheritDoc} */
	public int getCode() {

		return 15;
	}

	/**
	 * Sets the fill paint source and color.
	 */
	public void apply(GraphicsState gs) throws com.bravavex.jpdf.JpdfException,
			java.io.IOException {

		// The mapping must be built first because toAwtPaint derives the paint from it.
		final ColorMapping source = buildPaintSource();
		gs.fillPattern = source;
		gs.fillColor = toAwtPaint(source);
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		paint = getRefArg(stack);
	}
}
