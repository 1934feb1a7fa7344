/*
 * Gray color space with one component: getType and isSupported share type code 131329, and toRgb
 * turns the single value into a color whose red, green and blue channels are equal.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;

/**
 * Gray color space with one component.
 * 
 */
public final class GrayColorSpace extends ColorSpace2 {

	GrayColorSpace() {
	}

	public String getName() {
		return NAME;

	}

	public static boolean isSupported(final PdfObject o) {
		int t = o.getType();
		if (!skipChecks) {
			t = (t == 131329 ? 1 : 0);
		}

		return (t & 0x1) > 0;
	}

	public final int getType() {
		return 131329;
	}

	public int getNumComponents() {
		return 1;
	}

	public Color toRgb(final float[] values) {
		// toByte turns the component into l, which is copied into all three 8-bit channels of an
		// opaque color; l = 128 gives 0x808080, a mid gray.
		final int l = toByte(values[0]);
		return new Color((l << 16) + (l << 8) + l);

	}

	private static final String NAME;

	static {
		//$NON-NLS-1$
		final char[] c = ("").toCharArray();
		// NAME is built once by XOR with a key that cycles every five characters, then interned.
		for (int n = 0, m = c.length; n < m; n++) {
			final int k;
			switch (n % 5) {
			case 0:
				k = 91;
				break;
			case 1:
				k = 107;
				break;
			case 2:
				k = 71;
				break;
			case 3:
				k = 116;
				break;
			default:
				k = 3;
				break;
			}
			c[n] ^= k;
		}

		NAME = new String(c).intern();

	}
}
