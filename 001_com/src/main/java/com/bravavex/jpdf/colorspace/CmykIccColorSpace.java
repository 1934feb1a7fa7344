package com.bravavex.jpdf.colorspace;

import com.bravavex.io.IoUtils;
import com.bravavex.io.InvertingInputStream;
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
 * CMYK color space backed by an ICC profile.
 */
public final class CmykIccColorSpace extends TristimulusColorSpace {
	// Decodes the obfuscated string table.
	static {
		String[] local = new String[4];
		char[] ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 56 : 116)
											  : 69) : 123)
						 : 83));
		local[0] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 56 : 116)
											  : 69) : 123)
						 : 83));
		local[1] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 56 : 116)
											  : 69) : 123)
						 : 83));
		local[2] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 56 : 116)
											  : 69) : 123)
						 : 83));
		local[3] = new String(ac).intern();
		strings = local;
	}

	/**
	 * Returns the number of color components.
	 * @return number of channels
	 */
	public int getNumComponents() {
		return 4;
	}

	/**
	 * Converts color components to RGB.
	 * @param components color components
	 * @return RGB representation of color.
	 */
	public Color toRgb(float[] components) {
		boolean bool = ColorSpace2.skipChecks;
	    Color c = getCachedColor(components);
	    if (!bool) {
	    	if (c != null) {
	    		return c;
	    	}
	    	normalizeComponents(components);
	    	c = new Color(CmykIccColorSpace.iccSpace, components, 1.0F);
	    	cacheColor(components, c);
	    }
	    return c;
	}

	/**
	 * Returns color space name.
	 * @return color space name
	 */
	public String getName() {
		return strings[0];
	}

	/**
	 * Returns CMYK color space constant.
	 * @return CMYK color space type
	 */
	public final int getType() {
		return 131331;
	}

	/**
	 * Tests if object describes CMYK color space.
	 * @param colorSpace object to test
	 * @return true if the object's type is the CMYK color space type
	 */
	public static boolean isSupported(PdfObject colorSpace) {
		int type = colorSpace.getType();
		if (!ColorSpace2.skipChecks) {
			type = type == 131331 ? 1 : 0;
		}
		return (type & 1) != 0;
	}

	/**
	 * Returns the ICC color space that was
	 * created in CmykIccColorSpace constructor.
	 * @return color space
	 */
	public static ColorSpace getIccSpace() {
		return iccSpace;
	}

	/**
	 * Creates a new CMYK ICC color space instance.
	 * @param document currently active PDF document
	 */
	CmykIccColorSpace(PdfDocument2 document) {
		boolean bool = ColorSpace2.skipChecks;
		initCache();
		if (CmykIccColorSpace.iccSpace == null) {
			customProfile: {
				if (!bool && document != null) {
					ConversionParams params = document.getRenderer().params;
					if (params != null && params.isIccEnabled()) {
						File file = params.getCmykProfile();
						InputStream inputstream = null;
						try {
							inputstream
								= (new ReadAheadInputStream
								   (new FileInputStream(file)));
							ICC_Profile icc_profile
								= ICC_Profile.getInstance(inputstream);
							CmykIccColorSpace.iccSpace = (new ICC_ColorSpace
														  (icc_profile));
						} catch (Exception exception) {
							document.report(new ErrorEvent
										   (CmykIccColorSpace.strings[3],
											(CmykIccColorSpace.strings[1]
											 + file)));
							break customProfile;
						} finally {
							IoUtils.closeQuietly(inputstream);
						}
						return;
					}
				}
			}
			// Fall back to the bundled profile
			try {
				InputStream inputstream
					= (this.getClass().getResourceAsStream
					   (CmykIccColorSpace.strings[2]));
				ICC_Profile icc_profile
					= (ICC_Profile.getInstance
					   (new InvertingInputStream(inputstream)));
				CmykIccColorSpace.iccSpace = (new ICC_ColorSpace
											  (icc_profile));
				inputstream.close();
			} catch (Exception exception) {
				document.report(new ErrorEvent
							   (CmykIccColorSpace.strings[3],
								CmykIccColorSpace.strings[1]));
			}
		}
	}

	private static ColorSpace iccSpace = null;
	private static final String[] strings;
}
