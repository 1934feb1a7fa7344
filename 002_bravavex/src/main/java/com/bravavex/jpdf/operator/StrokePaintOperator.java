package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.objects.PdfName;

/**
 * Defines the paint source used when stroking an outline.
 * <hr>
 */

public final class StrokePaintOperator extends Operator {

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
				key = 70;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public StrokePaintOperator() {

		super();
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		writeValue(os, paint);
		os.write(' ');
		writeString(os, getOperator());
	}

	/**
	 * Return paint value.
	 * 
	 * @return the paint
	 */
	public PdfName getPaint() {

		return paint;
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		paint = getRefArg(stack);
	}

	private PdfName paint;
}
