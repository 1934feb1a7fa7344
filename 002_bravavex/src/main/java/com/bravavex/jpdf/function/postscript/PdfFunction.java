package com.bravavex.jpdf.function.postscript;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;

import java.io.IOException;

/**
 * All PDF functions extend this abstract class.
 * 
 */
public abstract class PdfFunction extends PdfStream {

	public static boolean debugMode = false;

	/*
	 * The range values of this function.
	 */
	protected float range[];

	/*
	 * The domain values of this function.
	 */
	protected float domain[];

	/*
	 * The output count to use for this function.
	 */
	protected int outputCount;

	/*
	 * Indicates if this function has been computed.
	 */
	protected boolean computed;

	/*
	 * Constructs an empty <code>PdfFunction</code> object.
	 */
	public PdfFunction() {
		computed = false;
	}

	/*
	 * Constructs a <code>PdfFunction</code> object based on the specified
	 * function.
	 * 
	 * @param function the function to copy
	 */
	protected PdfFunction(PdfFunction function) {
		super(function);
		computed = false;
	}

	/*
	 * Returns the value of x restricted to the range min <= x <= max.
	 */
	protected float clamp(float x, float min, float max) {
		if (x < min) {
			x = min;
		} else if (x > max) {
			x = max;
		}
		return x;
	}

	/*
	 * Resets this function.
	 */
	protected void reset() throws JpdfException, IOException {
		computed = false;
		super.reset();
	}

	/*
	 * Initializes this function.
	 */
	protected void initialize() throws JpdfException, IOException {
		PdfArray ar = getDomain();
		domain = ar.toFloatArray();
		range = null;
		ar = getRange();
		if (ar != null) {
			range = (ar.toFloatArray());
		}
	}

	public boolean equals(Object object) {
		if (object instanceof PdfFunction) {
			return (hashCode() == object.hashCode());
		}
		return false;
	}

	/**
	 * Computes the output values given this function and the specified input
	 * values.
	 * <p>
	 * This base implementation only initializes the function on first use and
	 * returns <code>null</code>; subclasses compute the actual outputs.
	 * </p>
	 * 
	 * @param inputValues The inputs to be applied to this function.
	 * @return The outputs for this function
	 * @throws JpdfException
	 * @throws IOException
	 */
	public float[] calculate(float[] inputValues) throws JpdfException, IOException {
		if (!computed) {
			initialize();
		}
		computed = true;

		return null;
	}

	/** Same as {@link #calculate(float[])}. */
	public final float[] evaluate(float[] inputValues) throws JpdfException, IOException {
		return calculate(inputValues);
	}

	/**
	 * Returns the domain describing the valid range of values for this function.
	 * The returned array is a series of min/max ranges for each input value.
	 * 
	 * @return The domain array of this function.
	 */
	public PdfArray getDomain() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.DOMAIN);
	}

	/**
	 * Returns the range describing the valid range of values for the outputs of
	 * this function. The returned array is a series of min/max ranges for each
	 * value.
	 * 
	 * @return The range array of this function or <code>null</code> if no range
	 *         is associated with this function.
	 */
	public PdfArray getRange() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.RANGE);
	}

	/**
	 * Returns the number of outputs of this function.
	 * 
	 * @return number of outputs
	 */
	public final int getOutputCount() throws JpdfException, IOException {
		if (!computed) {
			initialize();
		}
		return outputCount;
	}

	/**
	 * Returns the type code of this kind of object.
	 * 
	 * @return The flags of this object.
	 */
	public int getTypeCode() {
		return 1282;
	}

	/*
	 * Specifies the domain of this function.
	 */
	public void setDomain(PdfArray domain) throws JpdfException, IOException {
		put(PdfKeys.DOMAIN, domain);
	}

	/*
	 * Specifies the range of this function.
	 */
	public void setRange(PdfArray range) throws JpdfException, IOException {
		put(PdfKeys.RANGE, range);
	}

	/**
	 * Stores the specified number as the function type of this function.
	 */
	public void endsWithNewline(int state) throws JpdfException, IOException {
		put(PdfKeys.FUNCTION_TYPE, new PdfNumber(state));
	}

	/*
	 * Returns whether the specified object carries the type code of a function.
	 */
	public static final boolean isFunction(PdfObject key) {
		int type = key.getTypeCode();
		return type == 1282;
	}
}
