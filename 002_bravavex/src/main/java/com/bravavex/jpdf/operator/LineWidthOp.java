/*
 * Reads one number from the operand stack, writes it back before the operator name, and on load
 * stores it into the text state's character spacing.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class LineWidthOp extends Operator {

	private float lineWidth;

	private final static String operator = "".intern();

	public void writeTo(final OutputStream output) throws IOException {
		writeFloat(output, lineWidth);
		output.write(' ');
		writeString(output, getTypeName());
	}

	public String getTypeName() {
		return operator;
	}

	public void onLoad(final GraphicsState state) {
		state.textState.charSpacing = lineWidth;
	}

	public void applyState(final MarkerStack stack) throws JpdfException {
		lineWidth = getNumberArg(stack);
	}

}
