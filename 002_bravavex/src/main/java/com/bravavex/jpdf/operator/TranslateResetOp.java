/*
 * Translates like its parent but also sets word spacing to the negated y operand, so operands 5 12
 * give word spacing -12.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;

public final class TranslateResetOp extends TranslateOp {

	private final static String operator = "".intern();

	public String getTypeName() {
		return operator;
	}

	public void onLoad(final GraphicsState state) {
		state.translate(offsetX, -offsetY);
		final TextState textState = state.textState;
		textState.wordSpacing = (float)-offsetY;
		textState.leading = 0;
	}

}
