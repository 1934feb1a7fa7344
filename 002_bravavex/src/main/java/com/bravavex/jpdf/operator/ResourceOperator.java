package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Defines graphics operators which manage <i>global resources</i>.
 * <hr>
 */

public final class ResourceOperator extends Operator {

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
				key = 55;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public ResourceOperator() {

		super();
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException,
			com.bravavex.jpdf.JpdfException {

		writeValue(os, resource);
		os.write(' ');
		writeValue(os, resourceName);
		os.write(' ');
		writeString(os, getOperator());
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/**
	 * Return the resource name operand.
	 * 
	 * @return the resource name
	 */
	public PdfObject getName() {

		return resourceName;
	}

	/**
	 * Return the resource reference operand.
	 * 
	 * @return the resource reference
	 */
	public PdfName getResource() {

		return resource;
	}

	private PdfName resource;

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		resourceName = (PdfObject) stack.pop();
		resource = getRefArg(stack);
	}

	private PdfObject resourceName;
}
