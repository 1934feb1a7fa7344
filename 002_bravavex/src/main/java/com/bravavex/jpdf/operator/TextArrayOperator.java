package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;

/**
 * Used within a {@link TextOperator} sequence, this represents kerning within a line of text.
 * <p>
 * When operator is applied to a {@link GraphicsState}, the x coordinate of
 * the {@link TextState} is updated accordingly.
 * </p>
 */
public final class TextArrayOperator extends TextOperator {

	/**
	 * PDF operator syntax, followed by the two parts of the warning issued for
	 * an unexpected operand.
	 */
	private final static String[] operatorNames;
	private PdfArray operands;

	static {
		final String[] names = new String[3];

		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		names[0] = new String(chars).intern();

		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		names[1] = new String(chars).intern();

		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		names[2] = new String(chars).intern();

		operatorNames = names;
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		writeValue(os, operands);
		os.write(' ');
		writeString(os, getOperator());
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorNames[0];
	}

	public PdfArray getOperands() {

		return operands;
	}

	/**
	 * Return the text operator code.
	 * 
	 * @return the operator code
	 */
	public int getCode() {

		return 20;
	}

	/** {@inheritDoc} */
	public void apply(GraphicsState gs) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		for (int i = 0, l = operands.size(); i < l; i++) {

			final PdfObject tmp = operands.get(i);
			final boolean tmpIsPdfString = PdfString.isString(tmp);

			if (tmpIsPdfString) {

				// Show the string
				dispatch((PdfString) tmp, gs);
			} else if (PdfNumber.isNumber(tmp)) {

				final float x = ((PdfNumber) tmp).floatValue();
				final TextState ts = gs.textState;
				final float dx = -x * ts.fontSize * ts.horizontalScale / 1000f;
				ts.leading += dx;
			} else {

				// Neither a string nor a number
				operands.getDocument().addError(
						new PdfError(operatorNames[1], operatorNames[2]));
			}
		}
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		operands = getTokenArg(stack);
	}
}
