/*
 * Holds an x/y pair parsed from two numeric operands and writes it back as the two numbers plus
 * the operator name. The matrix operator extends this pair with four more operands.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;

public class MoveOp extends Operator {

	protected float offsetX;
	protected float offsetY;

	private final static String operator = "".intern();

	public void writeTo(final OutputStream output) throws IOException {
		writeFloat(output, offsetX);
		output.write(' ');
		writeFloat(output, offsetY);
		output.write(' ');
		writeString(output, getTypeName());
	}

	public String getTypeName() {
		return operator;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * The stack top is the last operand, so y is popped before x: operands 3 7 give offsetX 3 and
	 * offsetY 7.
	 */
	public void applyState(final MarkerStack stack) throws JpdfException {
		offsetY = getNumberArg(stack);
		offsetX = getNumberArg(stack);
	}

}
