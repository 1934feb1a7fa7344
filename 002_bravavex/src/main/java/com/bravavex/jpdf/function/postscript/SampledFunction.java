package com.bravavex.jpdf.function.postscript;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.filter.LzwInputStream;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Represents a sampled function, which is a multi-dimensional table of samples
 * of a function. The samples are stored as a stream object.
 * 
 */
public final class SampledFunction extends PdfFunction {

	/*
	 * The sizes of this function.
	 */
	private int sizes[];

	/*
	 * The encode values of this function.
	 */
	private float encode[];

	/*
	 * The decode values of this function.
	 */
	private float decode[];

	/*
	 * The samples of this function.
	 */
	private int samples[];

	/*
	 * The max sample value of this function
	 */
	private int maxSample;

	/*
	 * Messages of the errors thrown while initializing this function.
	 */
	private static final String[] ERROR_MESSAGES;

	static {
		String[] messages = new String[2];
		messages[0] = decodeMessage("");
		messages[1] = decodeMessage("");
		ERROR_MESSAGES = messages;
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
					key = 77;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a newly allocated <code>SampledFunction</code> object.
	 */
	public SampledFunction() {
		// empty
	}

	/*
	 * Constructs a copy of the specified function.
	 * 
	 * @param function the function to copy
	 */
	private SampledFunction(SampledFunction function) {
		super(function);
	}

	/*
	 * Returns a copy of this object.
	 */
	public PdfObject copy() {
		return new SampledFunction(this);
	}

	/*
	 * Initializes this function.
	 */
	protected void initialize() throws JpdfException, IOException {
		super.initialize();

		if (range == null) {
			throw new JpdfException(ERROR_MESSAGES[1]);
		}
		outputCount = (range.length / 2);

		PdfArray szs = getSizes();
		sizes = new int[szs.size()];
		for (int i = 0; i < szs.size(); i++) {
			sizes[i] = ((PdfNumber) szs.get(i)).intValue();
		}

		PdfArray dcs = getDecode();
		decode = new float[sizes.length * 2];
		if (dcs != null) {
			for (int i = 0; i < decode.length; i++) {
				decode[i] = ((PdfNumber) dcs.get(i)).floatValue();
			}
		} else {
			for (int i = 0; i < decode.length / 2; i++) {
				decode[i + i + 0] = 0;
				decode[i + i + 1] = sizes[i] - 1;
			}
		}

		dcs = getEncode();
		encode = new float[range.length];
		if (dcs == null) {
			encode = range;
		} else {
			for (int i = 0; i < encode.length; i++) {
				encode[i] = ((PdfNumber) dcs.get(i)).floatValue();
			}
		}

		int bps = getBitsPerSample();
		if (bps > 32) {
			throw new JpdfException(ERROR_MESSAGES[0]);
		}

		maxSample = (1 << bps) - 1;

		long sll = 1;
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i] <= 0) {
				throw new JpdfException("Invalid sample table size");
			}
			sll *= sizes[i];
			if (sll > Integer.MAX_VALUE) {
				throw new JpdfException("Invalid sample table size");
			}
		}
		sll *= outputCount;
		if (sll < 0 || sll > Integer.MAX_VALUE) {
			throw new JpdfException("Invalid sample table size");
		}

		samples = new int[(int) sll];
		LzwInputStream is = new LzwInputStream(openInputStream());
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (int) is.readBits(bps);
		}

		is.close();

		if (Constants.flag != 0) {
			PdfFunction.debugMode = !debugMode;
		}
	}

	/*
	 * Calculates output values for this function given these input values.
	 */
	public float[] calculate(float[] input) throws JpdfException, IOException {
		super.calculate(input);

		int domainIndex = 0;
		int domainMultiplier = 1;
		float sampleIndex = 0;

		for (int i = 0; i < input.length; i++, domainIndex += 2, domainMultiplier *= sizes[i - 1]) {
			float x = input[i];
			float dMin = domain[domainIndex];
			float dMax = domain[domainIndex + 1];

			x = clamp(x, dMin, dMax);
			x = interpolate(x, dMin, dMax, decode[domainIndex], decode[domainIndex + 1]);
			x = clamp(x, 0, sizes[i] - 1);

			sampleIndex += domainMultiplier * x;
		}

		int e0 = (int) Math.floor(sampleIndex);
		int e1 = (int) Math.ceil(sampleIndex);
		float[] output = new float[outputCount];

		for (int i = 0, rangeIndex = 0; i < output.length; rangeIndex += 2, i++) {
			float s0 = (float) samples[e0 * outputCount + i];
			float s1 = (float) samples[e1 * outputCount + i];
			float sInterpol = s0 + (sampleIndex - e0) * (s1 - s0);			// Between the two nearest samples, by the distance to each
			float r = interpolate(sInterpol, 0, maxSample, encode[rangeIndex], encode[rangeIndex + 1]);

			output[i] = clamp(r, range[rangeIndex], range[rangeIndex + 1]);
		}

		return output;
	}

	/*
	 * Returns the bit length of each sample.
	 * 
	 * @return the bits per sample of this function.
	 */
	public int getBitsPerSample() throws JpdfException, IOException {
		return ((PdfNumber) getObject(PdfKeys.BITS_PER_SAMPLE)).intValue();
	}

	/*
	 * Returns the array that maps sample values to output values. This is an
	 * optional element; when it is missing the range of this function is used.
	 * 
	 * @return the encoder array.
	 */
	public PdfArray getEncode() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.DECODE);
	}

	/*
	 * Returns the array that maps input values to sample indices. This is an
	 * optional element; when it is missing the pairs [0, size - 1] are used.
	 * 
	 * @return the decoder array.
	 */
	public PdfArray getDecode() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.ENCODE);
	}

	/*
	 * Returns the number of samples in each input dimension.
	 * 
	 * @return an array of sample sizes for each input dimension.
	 */
	public PdfArray getSizes() throws JpdfException, IOException {
		return (PdfArray) getObject(PdfKeys.SIZE);
	}

	/*
	 * Stores the function type of a sampled function.
	 */
	public void applyFilters() throws JpdfException, IOException {
		endsWithNewline(0);
	}

	/*
	 * Returns the interpolation of 'x' in the range 'xmin' to 'xmax' regarding
	 * the interval 'ymin' to 'ymax'. This method is used to map an input value to
	 * an output value.
	 */
	private float interpolate(float x, float xmin, float xmax, float ymin, float ymax) {
		return ymin + ((x - xmin) * (ymax - ymin)) / (xmax - xmin);
	}

	/** 
	 * Sets the number of bits used to represent each sample.
	 * 
	 * @param bitsPerSample the number of bits per sample.
	 */
	public void setBitsPerSample(int bitsPerSample) throws JpdfException, IOException {
		put(PdfKeys.BITS_PER_SAMPLE, new PdfNumber(bitsPerSample));
	}

	/** 
	 * Sets the array read by {@link #getEncode()}.
	 * 
	 * @param encode an array of encode values.
	 */
	public void setEncode(PdfArray encode) throws JpdfException, IOException {
		put(PdfKeys.DECODE, encode);
	}

	/**
	 * Sets the array read by {@link #getDecode()}.
	 * 
	 * @param decode an array of decode values.
	 */
	public void setDecode(PdfArray decode) throws JpdfException, IOException {
		put(PdfKeys.ENCODE, decode);
	}

	/** 
	 * Sets an array of values containing the sizes of all the dimensions of the
	 * sample table.
	 * 
	 * @param sizes an array of sizes for each dimension.
	 */
	public void setSizes(PdfArray sizes) throws JpdfException, IOException {
		put(PdfKeys.SIZE, sizes);
	}
}
