/*
 * Parses an x/y pair as doubles, and on load shifts the state's transform by it and zeroes the
 * text leading. As a StateCheckedOp it is accepted only when the composite value is 6.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public class TranslateOp extends StateCheckedOp {

	protected double offsetX;
	protected double offsetY;

	private final static String operator = "".intern();

	public TranslateOp() {}

	public TranslateOp(final double offsetX, final double offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void writeTo(final OutputStream output) throws IOException {
		writeDouble(output, offsetX);
		output.write(' ');
		writeDouble(output, offsetY);
		output.write(' ');
		writeString(output, getTypeName());
	}

	public String getTypeName() {
		return operator;
	}

	public void onLoad(final GraphicsState state) {
		// y is negated, so operands 5 12 translate by (5, -12).
		state.translate(offsetX, -offsetY);
		state.textState.leading = 0;
	}

	/**
	 * y is popped first because the stack top holds the last operand.
	 */
	public void applyState(final MarkerStack stack) throws JpdfException {
		offsetY = getNumberArg(stack);
		offsetX = getNumberArg(stack);
	}

}
