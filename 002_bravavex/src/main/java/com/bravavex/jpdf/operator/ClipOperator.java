package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Shows a single text string. <hr>
 */

public final class ClipOperator extends TextOperator {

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
				key = 72;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public ClipOperator() {

		super();
	}

	/**
	 * Constructs new operator containing a single operand.
	 * 
	 * @param operand
	 *            the single operand
	 */
	public ClipOperator(PdfString operand) {

		super();
		this.operand = operand;
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		writeValue(os, operand);
		os.write(' ');
		writeString(os, getOperator());
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/**
	 * Return the text operator code.
	 * 
	 * @return the operator code
	 */
	public int getCode() {

		return 21;
	}

	/** {@inheritDoc} */
	public void apply(GraphicsState gs) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		PdfString operand = getOperand();
		dispatch(operand, gs);
	}

	/** {@inheritDoc} */

	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		operand = getStringArg(stack);
	}

}
