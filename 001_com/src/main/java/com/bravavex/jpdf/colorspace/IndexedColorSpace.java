/*
 * Indexed color space that reads a base color space, the highest index hival and a lookup table
 * held in a string or a stream. loadPalette converts each table entry into a Color once, through
 * the base space. After that, toRgb only clamps the index and reads the prebuilt palette, so
 * conversions never go back to the base space.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

/**
 * Color space that looks up colors in a palette built over a base color space.
 * 
 */
public final class IndexedColorSpace extends ColorSpace2 {

	IndexedColorSpace(final PdfDocument2 document, final PdfArray array) throws IOException, PdfException {
		boolean skip = skipChecks;
		baseSpace = ColorSpaceFactory.getInstance().fromName(document, array.getItem(1));
		// hival must lie in 0..255, so the palette holds at most 256 entries; any other value
		// raises PdfException with the NAMES[1] message.
		hival = ((PdfNumber) array.getItem(2)).intValue();
		if (hival < 0 || hival > 255) {
			throw new PdfException(NAMES[1]);
		}

		final PdfObject data = array.getItem(3);
		boolean s = PdfString.isString(data);

		// The do-while(false) lets a string table load and break out early; otherwise the data
		// must be a stream, and anything else throws.
		do {
			if (!skip) {
				if (s) {
					loadPalette(((PdfString) data).toBytes());
					break;
				}

				s = PdfBufferStream.isStream(data);
			}

			if (s) {
				final InputStream is = ((PdfBufferStream) data).openStream();
				// The builder is presized to components times (hival + 1) bytes, the table size
				// loadPalette reads. The stream is read byte by byte until -1, then closed and
				// loaded.
				final ByteArrayBuilder abb = new ByteArrayBuilder(baseSpace.getNumComponents() * (hival + 1));

				for (;;) {
					final int b = is.read();

					if (b == -1) {
						is.close();

						if (!skip) {
							loadPalette(abb.toByteArray());
							break;
						}
					} else {
						abb.appendByte((byte) b);
					}
				}
			} else {
				throw new PdfException(NAMES[1]);
			}
		}
		while (false);

	}

	public String getName() {
		return NAMES[0];
	}

	public Color getColor(final int index) {
		return palette[index];
	}

	public Color toRgb(final float[] values) {
		// Clamps to [0, hival], then truncates: with hival 15, 3.7 gives 3, -2 gives 0 and 20
		// gives 15.
		final int idx = (int) Math.max(0F, Math.min(hival, values[0]));
		return getColor(idx);
	}

	public int getNumComponents() {
		return 1;
	}

	public static boolean isSupported(final PdfObject o) {
		int l = o.getType();
		if (!skipChecks) {
			l = (l == 131333 ? 1 : 0);
		}

		return (l & 0x1) > 0;
	}

	public final int getType() {
		return 131333;
	}

	private void loadPalette(final byte[] in) throws PdfException, IOException {
		boolean skip = skipChecks;
		final Color[] p = new Color[hival + 1];
		final int n = baseSpace.getNumComponents();
		final float[] t = new float[n];
		boolean check = !skip;

		// Entry i takes n bytes starting at i * n, each scaled to 0..1; with n = 3 and bytes FF 00
		// 00, entry 0 becomes (1, 0, 0) before the base toRgb.
		for (int i = 0;; i++) {
			if (check && i > hival) {
				break;
			}

			check = true;
			int j = 0;

			if (skip) {
				t[j] = component(in, i * n + j);
				j++;
			}

			for (;;) {
				if (j < n) {
					t[j] = component(in, i * n + j);
					j++;
					continue;
				}

				p[i] = baseSpace.toRgb(t);

				if (!skip) {
					break;
				}

				j++;
			}
		}

		// The palette field is replaced only after every entry is built, so an exception from the
		// base space leaves the previous value in place.
		palette = p;
	}

	private static float component(final byte[] in, final int pos) {
		// Bytes past the end of a short table read as 0 rather than failing.
		return pos < in.length ? (in[pos] & 0xff) / 255F : 0F;
	}

	private Color[] palette;
	private int hival;
	private ColorSpace2 baseSpace;

	private static final String[] NAMES;

	static {
		final String[] names = new String[2];
		//$NON-NLS-1$
		final char[] c = ("").toCharArray();
		for (int l = 0, m = c.length; l < m; l++) {
			final int k;
			switch (l % 5) {
			case 0:
				k = 62;
				break;
			case 1:
				k = 41;
				break;
			case 2:
				k = 93;
				break;
			case 3:
				k = 46;
				break;
			default:
				k = 37;
				break;
			}
			c[l] ^= k;
		}

		names[0] = new String(c).intern();
		//$NON-NLS-1$
		final char[] c2 = ("").toCharArray();
		for (int n = 0, o = c2.length; n < o; n++) {
			final int k;
			switch (n % 5) {
			case 0:
				k = 62;
				break;
			case 1:
				k = 41;
				break;
			case 2:
				k = 93;
				break;
			case 3:
				k = 46;
				break;
			default:
				k = 37;
				break;
			}
			c2[n] ^= k;
		}

		names[1] = new String(c2).intern();

		NAMES = names;

	}
}
