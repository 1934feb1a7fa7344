/*
 * Pattern color space with no components: getType and isSupported use type code 131334, while
 * toRgb and getPaint return PdfNames.DEFAULT_COLOR whatever values or index they receive.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;

/**
 * Color space without components that always yields the default color.
 * 
 */
public final class PatternColorSpace extends ColorSpace2 implements PdfPatternPaint {

	public String getName() {
		return NAME;

	}

	public Color toRgb(final float[] values) {
		return PdfNames.DEFAULT_COLOR;
	}

	public java.awt.Paint getPaint(final int index) {
		return PdfNames.DEFAULT_COLOR;
	}

	/**
	 * Unless skipChecks is set, only type 131334 yields true; otherwise the low bit of the raw
	 * type decides.
	 */
	public static boolean isSupported(final PdfObject o) {
		int t = o.getType();
		if (!skipChecks) {
			t = (t == 131334 ? 1 : 0);
		}

		return (t & 0x1) > 0;
	}

	public final int getType() {
		return 131334;
	}

	public int getNumComponents() {
		return 0;
	}

	private static final String NAME;

	static {
		//$NON-NLS-1$
		final char[] c = ("").toCharArray();
		for (int n = 0, m = c.length; n < m; n++) {
			final int k;
			switch (n % 5) {
			case 0:
				k = 103;
				break;
			case 1:
				k = 33;
				break;
			case 2:
				k = 87;
				break;
			case 3:
				k = 125;
				break;
			default:
				k = 35;
				break;
			}
			c[n] ^= k;
		}

		NAME = new String(c).intern();

	}
}
