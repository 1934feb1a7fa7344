package com.bravavex.jpdf.function.postscript;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Represents a stitching function. A stitched function returns its output by
 * delegating to other PDF functions.
 * 
 */
public final class StitchingFunction extends PdfFunction {

	/*
	 * The encode values of this function.
	 */
	private float encode[];

	/*
	 * The boundaries of this function.
	 */
	private float bounds[];

	/**
	 * Constructs a newly allocated <code>StitchingFunction</code> object.
	 */
	public StitchingFunction() {
		// empty
	}

	/*
	 * Constructs a copy of the specified function.
	 * 
	 * @param function the function to copy
	 */
	private StitchingFunction(StitchingFunction function) {
		super(function);
	}

	/*
	 * Returns a copy of this object.
	 */
	public PdfObject copy() {
		return new StitchingFunction(this);
	}

	/**
	 * Initializes this function.
	 */
	protected void initialize() throws JpdfException, IOException {
		super.initialize();

		if (range != null) {
			outputCount = (range.length >> 1);
		} else {
			outputCount = ((PdfFunction) getFunctions().get(0)).getOutputCount();
		}

		{
			PdfArray bnds = getBounds();
			bounds = new float[bnds.size() + 2];
			bounds[0] = domain[0];
			int i = 0;
			for (; i < bnds.size(); i++) {
				bounds[i + 1] = ((PdfNumber) bnds.get(i)).floatValue();
			}
			bounds[i + 1] = domain[1];
		}

		PdfArray dcs = getEncode();
		encode = dcs.toFloatArray();
	}

	/*
	 * Calculates output values for this function given these input values.
	 */
	public float[] calculate(float[] input) throws JpdfException, IOException {
		super.calculate(input);

		float[] out = new float[outputCount];

		float x = clamp(input[0], domain[0], domain[1]);

		int bIndex = 0;
		PdfArray functions = getFunctions();

		if (functions.size() > 1) {
			for (int i = 0; i < bounds.length - 1; i++) {
				if (x < bounds[i + 1])
					break;
				bIndex++;
			}
			if (bIndex >= functions.size())
				bIndex = functions.size() - 1;
		}

		float s = slope(bIndex);
		float newx = encode[bIndex + bIndex] + (x - bounds[bIndex]) * s;

		out = ((PdfFunction) functions.get(bIndex)).calculate(new float[] { newx });

		if (range != null) {
			for (int i = 0; i < outputCount; i++) {
				out[i] = clamp(out[i], range[i << 1], range[(i << 1) + 1]);
			}
		}

		return out;
	}

	/*
	 * Specifies an array of numbers k defining the bounds of each subdomain. The
	 * number of elements in <code>Bounds</code> is one fewer than the number of
	 * functions.
	 */
	public PdfArray getBounds() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.BOUNDS);
	}

	/*
	 * Specifies an array of 2 x k numbers that, taken in pairs, map each subset
	 * of the domain defined by <code>Bounds</code> to the domain of the
	 * corresponding function. The number of elements in <code>Encode</code> must
	 * be twice the number of functions.
	 */
	public PdfArray getEncode() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.ENCODE);
	}

	/*
	 * Returns the array of functions this function delegates to.
	 */
	public PdfArray getFunctions() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.FUNCTIONS);
	}

	/**
	 * Stores the function type of a stitching function.
	 */
	public void applyFilters() throws JpdfException, IOException {
		endsWithNewline(3);
	}

	/**
	 * Returns the slope for the specified index.
	 */
	private float slope(int index) {
		index = index << 1;
		return (encode[index + 1] - encode[index]) / (bounds[index / 2 + 1] - bounds[index / 2]);
	}

	/** 
	 * Sets an array of numbers k defining the bounds of each subdomain. The
	 * number of elements in <code>Bounds</code> is one fewer than the number of
	 * functions.
	 * 
	 * @param bounds an array of bounds.
	 */
	public void setBounds(PdfArray bounds) throws JpdfException, IOException {
		put(PdfKeys.BOUNDS, bounds);
	}

	/** 
	 * Sets an array of 2 x k numbers that, taken in pairs, map each subset of the
	 * domain defined by <code>Bounds</code> to the domain of the corresponding
	 * function. The number of elements in <code>Encode</code> must be twice the
	 * number of functions.
	 * 
	 * @param encode an array of encoded values.
	 */
	public void setEncode(PdfArray encode) throws JpdfException, IOException {
		put(PdfKeys.ENCODE, encode);
	}

	/**
	 * Sets an array of k 1-input functions.
	 * 
	 * @param functions an array of functions.
	 */
	public void setFunctions(PdfArray functions) throws JpdfException, IOException {
		put(PdfKeys.FUNCTIONS, functions);
	}
}
