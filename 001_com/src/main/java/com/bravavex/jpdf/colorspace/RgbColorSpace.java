package com.bravavex.jpdf.colorspace;

import com.bravavex.io.IoUtils;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.render.ConversionParams;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * RGB color space, backed by an ICC profile when one is configured.
 */
public final class RgbColorSpace extends TristimulusColorSpace {
	// Decodes the obfuscated string table.
	static {
		String[] local = new String[3];
		char[] ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 47 : 47)
											  : 111) : 125)
						 : 82));
		local[0] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 47 : 47)
											  : 111) : 125)
						 : 82));
		local[1] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 47 : 47)
											  : 111) : 125)
						 : 82));
		local[2] = new String(ac).intern();
		strings = local;
	}

	/**
	 * Converts color components to the RGB representation.
	 * @param components color components
	 * @return RGB representation of color
	 */
	public Color toRgb(float[] components) {
		boolean bool = ColorSpace2.skipChecks;
	    Color c = getCachedColor(components);
		if (!bool) {
			if (c == null) {
				if (RgbColorSpace.colorSpace == null) {
					int r = ColorSpace2.toByte(components[0]);
					int g = ColorSpace2.toByte(components[1]);
					int b = ColorSpace2.toByte(components[2]);
					c = new Color((r << 16) + (g << 8) + b);
					if (!bool) {
						cacheColor(components, c);
						return c;
					}
				}
				ColorSpace2.clampComponents(components);
				c = (new Color
					 (RgbColorSpace.colorSpace, components, 1.0F));
				cacheColor(components, c);
			}
		}
		return c;
	}

	/**
	 * Tests if object describes RGB color space.
	 * @param colorSpace object to test
	 * @return true if the object's type is the RGB color space type
	 */
	public static boolean isSupported(PdfObject colorSpace) {
		int type = colorSpace.getType();
		if (!ColorSpace2.skipChecks) {
			type = type == 131330 ? 1 : 0;
		}
		return (type & 1) != 0;
	}

	/**
	 * Returns RGB color space constant.
	 * @return color space type
	 */
	public final int getType() {
		return 131330;
	}

	/**
	 * Returns the number of color components.
	 * @return number of channels
	 */
	public int getNumComponents() {
		return 3;
	}

	/**
	 * Returns RGB color space name.
	 * @return color space name
	 */
	public String getName() {
		return strings[2];
	}

	/**
	 * Returns color space object that was created inside
	 * RgbColorSpace(PdfDocument2) constructor.
	 * @return color space
	 */
	public static ColorSpace getColorSpace() {
	    return colorSpace;
	}

	/**
	 * Creates a new RGB color space instance.
	 * @param document currently active PDF document
	 */
	RgbColorSpace(PdfDocument2 document) {
		boolean bool = ColorSpace2.skipChecks;
		initCache();
		if (RgbColorSpace.colorSpace == null) {
			if (!bool && document != null) {
				ConversionParams params = document.getRenderer().params;
				if (params != null && params.isIccEnabled()) {
					File file = params.getRgbProfile();
					InputStream inputstream = null;
					try {
						inputstream
							= (new ReadAheadInputStream
							   (new FileInputStream(file)));
						ICC_Profile icc_profile
							= ICC_Profile.getInstance(inputstream);
						RgbColorSpace.colorSpace = (new ICC_ColorSpace
													(icc_profile));
						return;
					} catch (Exception exception) {
						document.report(new ErrorEvent
									   (RgbColorSpace.strings[1],
										(RgbColorSpace.strings[0]
										 + file)));
					} finally {
						IoUtils.closeQuietly(inputstream);
					}
				}
			}
			RgbColorSpace.colorSpace
				= (ColorSpace.getInstance
				   (ColorSpace.CS_sRGB));
		}
	}

	private static final String[] strings;
	private static ColorSpace colorSpace = null;
}
