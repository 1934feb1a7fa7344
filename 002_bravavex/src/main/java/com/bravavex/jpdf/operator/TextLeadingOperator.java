/*
 * Moves to the next text line by shifting the graphics state vertically by the text state's
 * wordSpacing value, then clearing the horizontal leading offset.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;

/**
 * Moves to the start of the next text line.
 * <hr>
 */
public final class TextLeadingOperator extends StateCheckedOp {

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
				key = 25;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public TextLeadingOperator() {

		super();
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/** {@inheritDoc} */
	public void apply(GraphicsState gs) {

		final TextState ts = gs.textState;
		gs.translate(0, ts.wordSpacing);
		// Resetting leading to 0 drops the horizontal offsets that kerning numbers in
		// TextArrayOperator added to it.
		ts.leading = 0;
	}

}
