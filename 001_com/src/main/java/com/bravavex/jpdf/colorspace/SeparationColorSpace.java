/*
 * Color space whose input components go through a calculator function and then into the base color
 * space's toRgb. The constructor keeps item 1 to count components, resolves item 2 through
 * ColorSpaceFactory and takes item 3 as the function.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.model.shading.CalculatorFunction;

import java.awt.Color;
import java.io.IOException;

/**
 * Color space whose components are mapped by a function into a base color space.
 * 
 */
public final class SeparationColorSpace extends ColorSpace2 {

	public SeparationColorSpace(final PdfDocument2 document, final PdfArray array) throws PdfException, IOException {
		source = array.getItem(1);
		baseSpace = ColorSpaceFactory.getInstance().fromName(document, array.getItem(2));
		transform = (CalculatorFunction) array.getItem(3);
	}

	public String getName() {
		return NAME;

	}

	public Color toRgb(final float[] values) throws PdfException, IOException {
		// The function output is passed unchanged as the base space's components.
		final float[] alt = transform.evaluate(values);

		return baseSpace.toRgb(alt);
	}

	public static boolean isSupported(final PdfObject o) {
		int t = o.getType();
		if (!skipChecks) {
			t = (t == 131332 ? 1 : 0);
		}

		return (t & 0x1) > 0;
	}

	public final int getType() {
		return 131332;
	}

	public int getNumComponents() {
		// A single name counts as one component and an array as one per entry, so an array of four
		// names gives 4; with skipChecks set, a name gives 1 and anything else 0.
		boolean s = PdfName.isName(source);
		if (!skipChecks) {
			if (s) {
				return 1;
			}

			return ((PdfArray) source).size();
		}

		return (s ? 1 : 0);
	}

	private PdfObject source;
	private ColorSpace2 baseSpace;
	private CalculatorFunction transform;
	private static final String NAME;

	static {
		//$NON-NLS-1$
		final char[] c = ("").toCharArray();
		for (int m = 0, n = c.length; m < n; m++) {
			final int k;
			switch (m % 5) {
			case 0:
				k = 108;
				break;
			case 1:
				k = 55;
				break;
			case 2:
				k = 62;
				break;
			case 3:
				k = 96;
				break;
			default:
				k = 3;
				break;
			}
			c[m] ^= k;
		}

		NAME = new String(c).intern();

	}
}
