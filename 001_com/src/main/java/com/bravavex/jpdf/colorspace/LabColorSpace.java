/*
 * CIE L*a*b* color space. The constructor reads the white point, an optional black point and the
 * a/b range from the parameter dictionary. toRgb clamps the three components and looks them up in
 * the inherited color cache; on a miss it converts Lab to XYZ, passes that through xyzToRgb and
 * stores the result with cacheColor, so repeated values skip the math.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.io.IOException;

public final class LabColorSpace extends TristimulusColorSpace {
	private float[] whitePoint;
	private float[] blackPoint = { 0F, 0F, 0F };
	private float[] range = { -100F, 100F, -100F, 100F };

	LabColorSpace(final PdfArray array) throws IOException, PdfException {
		boolean skip = skipChecks;
		final PdfDictionary2 d = (PdfDictionary2) array.getItem(1);
		// WhitePoint is required; BlackPoint defaults to 0, 0, 0, and Range defaults to -100..100
		// for both a and b.
		whitePoint = ((PdfArray) d.get(PdfNames.WHITE_POINT)).toFloatArray();
		PdfArray temp = (PdfArray) d.get(PdfNames.BLACK_POINT);

		do {
			if (!skip) {
				if (temp != null) {
					blackPoint = temp.toFloatArray();
				}

				temp = (PdfArray) d.get(PdfNames.RANGE);
			}

			if (temp != null) {
				range = temp.toFloatArray();
			}

			// initCache runs only after all fields are set, before any toRgb call can use the
			// cache.
			initCache();
		}
		while (false);

		// When PdfConfig.debugFlag is nonzero, the static skipChecks flag is set to the inverse of
		// its value on entry, which changes the branches that the color space classes here take
		// afterwards.
		if (PdfConfig.debugFlag != 0) {
			skipChecks = !skip;
		}

	}

	public String getName() {
		return NAME;
	}

	public Color toRgb(final float[] values) {
		boolean skip = skipChecks;
		// L is clamped to 0..100, a to range[0..1] and b to range[2..3]; the clamped values are
		// written back into the caller's array, which also serves as the cache key.
		float l = values[0];
		int s = (l < 0F ? -1 : (l == 0F ? 0 : 1));

		do {
			if (!skip) {
				if (s < 0) {
					l = 0F;
					values[0] = l;
				}

				s = (l > 100F ? 1 : (l == 100F ? 0 : -1));
			}

			if (s > 0) {
				l = 100F;
				values[0] = l;
			}
		}
		while (false);

		float a = values[1];
		s = (a < range[0] ? -1 : (a == range[0] ? 0 : 1));

		do {
			if (!skip) {
				if (s < 0) {
					a = range[0];
					values[1] = a;
					break;
				}

				s = (a > range[1] ? 1 : (a == range[1] ? 0 : -1));
			}

			if (s > 0) {
				a = range[1];
				values[1] = a;
			}
		}
		while (false);

		float b = values[2];
		s = (b < range[2] ? -1 : (b == range[2] ? 0 : 1));

		do {
			if (!skip) {
				if (s < 0) {
					b = range[2];
					values[2] = b;
					break;
				}

				s = (b > range[3] ? 1 : (b == range[3] ? 0 : -1));
			}

			if (s > 0) {
				b = range[3];
				values[2] = b;
			}
		}
		while (false);

		final Color color = getCachedColor(values);
		Color c = color;

		do {
			if (!skip) {
				if (color == null) {
					// With a zero black point and L = 100, a = b = 0, l1 is 1 and labInverse(1) is
					// 1, so X, Y and Z equal the white point.
					final float l1 = (l + 16F) / 116F;
					c = xyzToRgb(blackPoint[0] + whitePoint[0] * labInverse(l1 + a / 500F),
							blackPoint[1] + whitePoint[1] * labInverse(l1),
							blackPoint[2] + whitePoint[2] * labInverse(l1 - b / 200F));
					cacheColor(values, c);
					break;
				}

				c = color;
			}
		}
		while (false);

		return c;

	}

	public int getNumComponents() {
		return 3;
	}

	/**
	 * Returns the internal array, so a caller that changes it alters the clamping in toRgb.
	 */
	public float[] getRange() {
		return range;
	}

	public static boolean isSupported(final PdfObject o) {
		int l = o.getType();
		if (!skipChecks) {
			l = (l == 131339 ? 1 : 0);
		}

		return (l & 0x1) > 0;
	}

	public final int getType() {
		return 131339;
	}

	// Inverse of the CIE Lab companding function.
	private float labInverse(final float v) {
		// At or above the threshold 6/29 the value is cubed; below it the linear part 3(6/29)^2 *
		// (v - 4/29) applies, so L = 0 gives l1 = 4/29 and a result of 0.
		float s = v;
		float f = labThreshold;
		if (!skipChecks) {
			if (s >= f) {
				return v * v * v;
			}

			s = labScale;
			f = v - labOffset;
		}

		return s * f;
	}

	private static final float labScale = 0.12841855F;
	private static final float labOffset = 0.13793103F;
	private static final float labThreshold = 0.20689656F;
	private static final String NAME;

	static {
		//$NON-NLS-1$
		final char[] c = ("").toCharArray();
		for (int t = 0, u = c.length; t < u; t++) {
			final int k;
			switch (t % 5) {
			case 0:
				k = 84;
				break;
			case 1:
				k = 17;
				break;
			case 2:
				k = 54;
				break;
			case 3:
				k = 125;
				break;
			default:
				k = 110;
				break;
			}
			c[t] ^= k;
		}

		NAME = new String(c).intern();

	}
}
