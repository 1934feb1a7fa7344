package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Represents a device color operator applied to the stroke color.
 * <hr>
 */

public final class FillColorOperator extends RgbColorOperator {

	/** {@inheritDoc} */
	public String getOperator() {

		return "";
	}

	/** {@inheritDoc} */
	public int getCode() {

		return 16;
	}

	/**
	 * Sets the stroke color and its color space.
	 */
	public void apply(GraphicsState gs) throws com.bravavex.jpdf.JpdfException,
			java.io.IOException {

		gs.strokeColor = toColor();
		gs.strokePattern = ColorSpaceFactory.getInstance().create(
				resolve(), PdfKeys.DEVICE_RGB);
	}
}
