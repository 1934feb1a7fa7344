package com.bravavex.jpdf.function.postscript;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Represents an exponential function. The function takes one input value and
 * produces any number n of output values.
 * 
 */
public final class ExponentialFunction extends PdfFunction {

	/*
	 * The c0 values of this function.
	 */
	private float c0[];

	/*
	 * The differences between the c1 and c0 values of this function.
	 */
	private float c1[];

	/*
	 * The exponent of this function.
	 */
	private float exponent;

	/*
	 * Message of the error thrown when the exponent is missing.
	 */
	private static final String ERROR_MESSAGE;

	static {
		ERROR_MESSAGE = decodeMessage("");
	}

	/*
	 * Restores a message stored with a repeating five-value XOR key.
	 */
	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a newly allocated <code>ExponentialFunction</code> object.
	 */
	public ExponentialFunction() {
		// empty
	}

	/*
	 * Constructs a copy of the specified function.
	 * 
	 * @param function
	 *         the function to copy
	 */
	private ExponentialFunction(ExponentialFunction function) {
		super(function);
	}

	/*
	 * Returns a copy of this object.
	 */
	public PdfObject copy() {
		return new ExponentialFunction(this);
	}

	/*
	 * Initializes this function.
	 */
	protected void initialize() throws JpdfException, IOException {
		super.initialize();

		exponent = getExponent();

		PdfArray vC0 = getC0();
		PdfArray vC1 = getC1();

		if (range != null)
			outputCount = (range.length / 2);
		else if (vC0 != null)
			outputCount = (vC0.size());
		else if (vC1 != null)
			outputCount = (vC1.size());
		else
			outputCount = (domain.length / 2);

		if (vC0 != null) {
			c0 = vC0.toFloatArray();
		} else {
			c0 = new float[outputCount];
			for (int i = outputCount; --i >= 0;) {
				c0[i] = 0f;
			}
		}

		if (vC1 != null) {
			c1 = vC1.toFloatArray();
			for (int i = outputCount; --i >= 0;) {
				c1[i] -= c0[i];
			}
		} else {
			c1 = new float[outputCount];
			for (int i = outputCount; --i >= 0;) {
				c1[i] = 1 - c0[i];
			}
		}
	}

	/*
	 * Calculates output values for this function given these input values.
	 */
	public float[] calculate(float[] input) throws JpdfException, IOException {
		super.calculate(input);

		double xE = clamp(input[0], domain[0], domain[1]);

		float[] dout = new float[outputCount];

		xE = Math.pow(xE, exponent);
		for (int i = outputCount; --i >= 0;) {
			float x = c0[i] + ((float) (xE * c1[i]));

			if (range != null) {
				x = clamp(x, range[i + i], range[i + i + 1]);
			}

			dout[i] = x;
		}

		return dout;
	}

	/*
	 * Returns the array of c0 values. If this function does not provide this
	 * information, an array of zero values for each output is used.
	 * 
	 * @return an array of c0 values.
	 */
	public PdfArray getC0() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.C0);
	}

	/*
	 * Returns the array of c1 values. If this function does not provide this
	 * information, an array of one values for each output is used.
	 * 
	 * @return an array of c1 values.
	 */
	public PdfArray getC1() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.C1);
	}

	/*
	 * Returns the power parameter 'n' of this function.
	 * 
	 * @return the exponent of this function.
	 * @throws JpdfException if this function has no exponent.
	 */
	public float getExponent() throws JpdfException, IOException {
		PdfNumber ve = (PdfNumber) getObject(PdfKeys.EXPONENT);
		if (ve == null)
			throw new JpdfException(ERROR_MESSAGE);
		return ve.floatValue();
	}

	/*
	 * Stores the function type of an exponential function.
	 */
	public void applyFilters() throws JpdfException, IOException {
		endsWithNewline(2);
	}

	/** 
	 * Specifies an array of constants that contains the c0 values. If this
	 * function does not provide this information, an array of zero values for each
	 * output is used.
	 * 
	 * @param c0 an array of c0 values.
	 */
	public void setC0(PdfArray c0) throws JpdfException, IOException {
		put(PdfKeys.C0, c0);
	}

	/** 
	 * Specifies an array of constants that contains the c1 values. If this
	 * function does not provide this information, an array of one values for each
	 * output is used.
	 * 
	 * @param c1 an array of c1 values.
	 */
	public void setC1(PdfArray c1) throws JpdfException, IOException {
		put(PdfKeys.C1, c1);
	}

	/** 
	 * Sets the power parameter n of this function,
	 * 
	 * @param exponent the exponent of this function.
	 */
	public void setExponent(float exponent) throws JpdfException, IOException {
		put(PdfKeys.EXPONENT, new PdfNumber(exponent));
	}
}
