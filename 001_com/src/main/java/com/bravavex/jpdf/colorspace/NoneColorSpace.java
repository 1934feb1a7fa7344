/*
 * One-component color space that sends its value through a calculator function into a base color
 * space, except that a colorant of None yields a fully transparent color. The constructor resolves
 * the base space through ColorSpaceFactory, and toRgb relies on both the base space and the
 * function.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.model.shading.CalculatorFunction;

import java.awt.Color;
import java.io.IOException;

/**
 * One-component color space mapped by a function into a base color space;
 * the none colorant gives a transparent color.
 * 
 */
public final class NoneColorSpace extends ColorSpace2 {

	NoneColorSpace(final PdfDocument2 document, final PdfArray array) throws IOException, PdfException {
		// Item 1 must be a name and item 3 a CalculatorFunction; other object types fail the
		// casts.
		colorants = (PdfName) array.getItem(1);
		baseSpace = ColorSpaceFactory.getInstance().fromName(document, array.getItem(2));
		transform = (CalculatorFunction) array.getItem(3);
	}

	public String getName() {
		return NAME;

	}

	public static boolean isSupported(final PdfObject o) {
		int t = o.getType();

		// On the normal path the type becomes 1 only for 131335; with skipChecks set, the labeled
		// break keeps the raw type, and its low bit decides.
		test: {
			do {
				if (!skipChecks) {
					t = (t == 131335 ? 1 : 0);
					break;
				}

				break test;

			}
			while (false);
		}

		return (t & 0x1) > 0;
	}

	public final int getType() {
		return 131335;
	}

	public Color toRgb(final float[] values) throws PdfException, IOException {
		// None is checked first, so the function is never evaluated for it.
		if (PdfNames.NONE.matches(colorants)) {
			return TRANSPARENT;
		}

		final float[] alt = transform.evaluate(values);

		return baseSpace.toRgb(alt);
	}

	public int getNumComponents() {
		return 1;
	}

	private ColorSpace2 baseSpace;
	private PdfName colorants;
	private CalculatorFunction transform;
	/**
	 * ARGB value 0 with alpha honored, which is transparent black.
	 */
	private static final Color TRANSPARENT = new Color(0, true);
	private static final String NAME;

	static {
		//$NON-NLS-1$
		final char[] c = ("").toCharArray();
		for (int l = 0, m = c.length; l < m; l++) {
			final int k;
			switch (l % 5) {
			case 0:
				k = 115;
				break;
			case 1:
				k = 71;
				break;
			case 2:
				k = 15;
				break;
			case 3:
				k = 86;
				break;
			default:
				k = 28;
				break;
			}
			c[l] ^= k;
		}

		NAME = new String(c).intern();

	}
}
