/*
 * Checks that two sampled-function classes, one in this package and one in the postscript function
 * package, interpolate linearly between entries of a sample table. A shared helper writes the
 * table's description into each function's dictionary and returns its sample bytes, which setData
 * receives before evaluate is called.
 */
package com.bravavex.jpdf.model.shading;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

/** The sampled functions of both parts (shadings), on a table of two 8-bit samples. */
class SampledFunctionTest {

	/**
	 * Sets Domain and Range to [0 1], Size to [2] and 8 bits per sample, so the two sample bytes 0
	 * and 255 give outputs 0 and 1 at the two ends of the domain.
	 */
	private static ByteArrayBuilder twoSamples(PdfDictionary2 function) throws Exception {
		function.put(PdfNames.DOMAIN, new PdfArray(new int[] { 0, 1 }));
		function.put(PdfNames.RANGE, new PdfArray(new int[] { 0, 1 }));
		function.put(PdfNames.SIZE, new PdfArray(new int[] { 2 }));
		function.put(PdfNames.BITS_PER_SAMPLE, new PdfNumber(8));
		return new ByteArrayBuilder(new byte[] { 0, (byte) 255 });
	}

	@Test
	void aValueBetweenTwoSamplesIsWeightedByItsDistanceToEach() throws Exception {
		SampledFunction first = new SampledFunction();
		first.setData(twoSamples(first));
		// Worked: input 0.25 lies a quarter of the way from the first sample to the second, so 0 +
		// 0.25 × (1 − 0) = 0.25.
		assertEquals(0.25f, first.evaluate(new float[] { 0.25f })[0], 1e-4);

		// The second class is written out in full because its simple name is the same as the class
		// in this test's own package.
		com.bravavex.jpdf.function.postscript.SampledFunction second = new com.bravavex.jpdf.function.postscript.SampledFunction();
		second.setData(twoSamples(second));
		assertEquals(0.25f, second.evaluate(new float[] { 0.25f })[0], 1e-4);
	}
}
