/*
 * Carries six numeric operands, reusing the two inherited offsets as the first pair, and writes
 * them back in operand order followed by the operator name.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;

public final class ConcatMatrixOp extends MoveOp {

	private float matrixC;
	private float matrixD;
	private float matrixE;
	private float matrixF;

	private final static String operator2 = "".intern();

	public void writeTo(final OutputStream output) throws IOException {
		writeFloat(output, offsetX);
		output.write(' ');
		writeFloat(output, offsetY);
		output.write(' ');
		writeFloat(output, matrixC);
		output.write(' ');
		writeFloat(output, matrixD);
		output.write(' ');
		writeFloat(output, matrixE);
		output.write(' ');
		writeFloat(output, matrixF);
		output.write(' ');
		writeString(output, getTypeName());
	}

	public String getTypeName() {
		return operator2;
	}

	/**
	 * Operands are popped last-first: F, E, D and C here, then the superclass pops Y and X.
	 * Operands a b c d e f therefore land as offsetX=a through matrixF=f, and calling super first
	 * would swap the pairs.
	 */
	public void applyState(final MarkerStack stack) throws JpdfException {
		matrixF = getNumberArg(stack);
		matrixE = getNumberArg(stack);
		matrixD = getNumberArg(stack);
		matrixC = getNumberArg(stack);
		super.applyState(stack);
	}

}
