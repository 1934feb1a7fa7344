package com.bravavex.jpdf.operator;

import java.awt.Color;

import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * A color operator consisting of a single component color space.
 * <p>
 * Operator values are floats, with range 0.0..1.0 mapped to 0..255 decimal.
 * </p>
 * <hr>
 */

public class RgbColorOperator extends Operator {

	/**
	 * Write to stream.
	 */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException {

		writeFloat(os, component);
		os.write(' ');
		writeString(os, getOperator());
	}

	/**
	 * Convert to a gray color consisting of three equal components.
	 * 
	 * @return the corresponding RGB color
	 */
	public Color toColor() {

		final Color color = new Color(component, component, component);
		return color;
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return "";
	}

	/** {@inheritDoc} */
	public int getCode() {

		return 17;
	}

	/**
	 * Sets the fill color and its color space.
	 */
	public void apply(GraphicsState gs) throws com.bravavex.jpdf.JpdfException,
			java.io.IOException {

		gs.fillColor = toColor();
		gs.fillPattern = ColorSpaceFactory.getInstance().create(
				resolve(), PdfKeys.DEVICE_RGB);
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		component = getNumberArg(stack);
	}

	private float component;
}
