package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Defines the paint source used when filling a region.
 * <hr>
 */

public final class FillPaintOperator extends PaintOperator {

	/**
	 * Returns PDF operator syntax.
	 */
	private final static String operatorName;

	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public FillPaintOperator() {

		super();
	}

	/**
	 * Constructs new operator with paint value.
	 * 
	 * @param paint
	 *            paint the new paint
	 */
	public FillPaintOperator(PdfName paint) {

		super(paint);
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/** {@inheritDoc} */
	public int getCode() {

		return 14;
	}

	/**
	 * Sets the stroke paint source and color.
	 */
	public void apply(GraphicsState gs) throws com.bravavex.jpdf.JpdfException,
			java.io.IOException {

		final ColorMapping source = buildPaintSource();
		gs.strokePattern = source;
		gs.strokeColor = toAwtPaint(source);
	}

}
