/*
 * Converts three-component RGB values to AWT colors through one ColorSpace shared statically by
 * all instances. The first construction loads it from the render options' input file when they are
 * forced. If that is not forced or fails, it uses Java's built-in space from
 * ColorSpace.getInstance. toColor converts through the shared space with clamped components, or
 * packs the bytes directly while the space is still null, and caches the result. isRgbSpace tests
 * objects by type id.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.io.BufferedInput;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.events.PdfError;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.File;
import java.io.FileInputStream;

public final class RgbColorSpace extends AbstractColorSpace {

	private static final String [] strings;

	/**
	 * Null from class initialization until the first constructor sets it; getSpace may therefore
	 * return null.
	 */
	private static ColorSpace rgbSpace;

	private RgbColorSpace(RgbColorSpace x) {
		super(x);
	}

	RgbColorSpace(PdfDocument document) {
		initialize();
		if (RgbColorSpace.rgbSpace==null) {
			int intent;
			boolean IsForced;
			final File inputFile;
			BufferedInput bufferedInput;
			RenderOptions renderOptions = null;
			ICC_Profile icc_Profile;
			if (document != null) {
				renderOptions = document.getSettings().renderOptions;
			}
			// A missing document or missing options counts as not forced.
			IsForced = renderOptions ==null ? false : renderOptions.isForced();
			if (IsForced) {
				inputFile = renderOptions.getInputFile();

				bufferedInput = null;
				try {
					bufferedInput = new BufferedInput(new FileInputStream(inputFile));
					icc_Profile = ICC_Profile.getInstance(bufferedInput);
					RgbColorSpace.rgbSpace = new ICC_ColorSpace(icc_Profile);
					// Returning keeps the loaded profile; on failure a warning names the file and
					// control falls through to the built-in space.
					return;
				} catch (Exception e) {
					document.reportWarning(new PdfError(strings[1], strings[2]+inputFile));
				} finally {
					StreamUtils.closeQuietly(bufferedInput);
				}
				intent = 1000;

			} else {
				intent = 1000;
			}
			// fall back to the built-in sRGB space
			RgbColorSpace.rgbSpace = ColorSpace.getInstance(intent);
		}
	}

	@Override
	public PdfObject copy() {
		return new RgbColorSpace(this);
	}

	@Override
	public Color toColor(float[] r) {
		int mode=ColorMapping.mode;
		Color cached;
		Color created;
		cached = getCachedColor(r);
		if (mode==0) {
			if (cached==null) {
				// Reached only before any constructor has set the space. Each component goes
				// through toColorByte and is packed as 0xRRGGBB; for example, bytes 255, 128 and 0
				// give 0xFF8000.
				if (RgbColorSpace.rgbSpace == null) {
					int red = ColorMapping.toColorByte(r[0]);
					int green = ColorMapping.toColorByte(r[1]);
					int blue = ColorMapping.toColorByte(r[2]);
					created = new Color((red<<16)+(green<<8)+blue);
					if (mode==0) {
						cacheColor(r,created);
						return created;
					}
				}
				// Clamping rewrites the array in place first, because Color(ColorSpace, float[],
				// float) throws IllegalArgumentException for components outside 0..1.
				ColorMapping.clampComponents(r);
				created = new Color(RgbColorSpace.rgbSpace, r, 1.0F);
				cacheColor(r,created);
				return created;
			}
		}
		// Reached on a cache hit, or in any mode other than 0, where the cached value, possibly
		// null, is returned unchanged.
		return cached;
	}

	public static ColorSpace getSpace() {
		return RgbColorSpace.rgbSpace;
	}

	public int getNumComponents() {
		return 3;
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public final int getTypeId() {
		return 131330;
	}

	/**
	 * In modes other than 0, the even id 131330 fails the low-bit test.
	 */
	public static boolean isRgbSpace(PdfObject object) {
		int typeId = object.getTypeId();
		if (ColorMapping.mode == 0) {
			typeId = typeId == 131330 ? 1 : 0;
		}
		return (typeId & 1) != 0;
	}

	static {
		// the strings are stored masked with a five-character XOR key
		strings = new String[]{"", "", ""};
		int index=0;
		int count=strings.length;
		// Unlike the other spaces, this loop indexes entries directly by index and XORs each char
		// with a key chosen by position mod 5.
		for (;index<count;index++) {
			char[] chars=strings[index].toCharArray();
			int length=chars.length;
			for (int position=0;position<length;position++) {
				char current=chars[position];
				char decoded;
				switch (position%5) {
					case 0:
						decoded=(char)(current^0x25);
						break;
					case 1:
						decoded=(char)(current^0x1b);
						break;
					case 2:
						decoded=(char)(current^0x78);
						break;
					case 3:
						decoded=(char)(current^0x22);
						break;
					case 4:
						decoded=(char)(current^0x66);
						break;
					default:
						decoded=current;
				}
				chars[position]=decoded;
			}
			strings[index]=new String(chars).intern();
		}
		// Leaves the shared space unset, so the first constructor performs the load.
		rgbSpace = null;
	}

}
