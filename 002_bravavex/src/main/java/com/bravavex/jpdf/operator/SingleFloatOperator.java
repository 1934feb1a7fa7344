package com.bravavex.jpdf.operator;

/**
 * Defines graphics operators which operate on a single float value. <hr>
 */

public final class SingleFloatOperator extends Operator {

	private float width;

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException {

		writeFloat(os, width);
		os.write(' ');
		writeString(os, getOperator());
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return "";
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		width = getNumberArg(stack);
	}
}
