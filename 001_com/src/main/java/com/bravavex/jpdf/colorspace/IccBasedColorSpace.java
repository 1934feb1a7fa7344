package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;

/**
 * This class implements an ICC based color space.
 */
public final class IccBasedColorSpace extends TristimulusColorSpace {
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
												  ? 69 : 119)
											  : 85) : 2) : 68));
		local[0] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 69 : 119)
											  : 85) : 2) : 68));
		local[1] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 69 : 119)
											  : 85) : 2) : 68));
		local[2] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = 0; ac.length > i; i++)
			ac[i]
			= (char) (ac[i]
					  ^ ((i % 5) != 0 ? ((i % 5) != 1
										  ? ((i % 5) != 2
											  ? ((i % 5) != 3
												  ? 69 : 119)
											  : 85) : 2) : 68));
		local[3] = new String(ac).intern();
		strings = local;
	}

	/**
	 * Returns default color space values.
	 * @return array that contains default values for color components
	 */
	public PdfArray getDefaultValues()
		throws PdfException, IOException {
		boolean bool = ColorSpace2.skipChecks;
		PdfArray pdfarray = (PdfArray) get(PdfNames.RANGE);
		if (!bool) {
			if (pdfarray != null) {
				return pdfarray;
			}
			pdfarray = new PdfArray();
			int i = components;
			// One [0 1] range per component
			while (--i >= 0) {
				pdfarray.add(new PdfNumber(0));
				pdfarray.add(new PdfNumber(1));
			}
		}
		return pdfarray;
	}

	/**
	 * Tests if object describes ICC based color space.
	 * @param object object to test
	 * @return true if the object's type is the ICC based color space type
	 */
	public static boolean isSupported(PdfObject object) {
		int type = object.getType();
		if (!ColorSpace2.skipChecks) {
			type = type == 131338 ? 1 : 0;
		}
		return (type & 1) != 0;
	}

	/**
	 * Returns ICC based color space constant.
	 * @return color space type
	 */
	public final int getType() {
		return 131338;
	}

	/**
	 * Returns the number of color components.
	 * @return number of color components
	 */
	public int getNumComponents() {
		return components;
	}

	/**
	 * Returns JAVA native color space object that was created inside
	 * IccBasedColorSpace() constructor.
	 * @return ICC color space, or null if the profile could not be read
	 */
	public ColorSpace getIccSpace() {
		return iccSpace;
	}

	/**
	 * Converts color components to RGB.
	 * @param components color components
	 * @return RGB representation of color
	 */
	public Color toRgb(float[] components)
		throws PdfException, IOException {
		boolean bool = ColorSpace2.skipChecks;
	    Color c = getCachedColor(components);
	    if (!bool) {
	    	if (c == null) {
	    		if (iccSpace != null) {
	    			c = new Color(iccSpace, components, 1.0F);
	    		} else {
	    			c = alternate.toRgb(components);
	    		}
	    		cacheColor(components, c);
	    	}
	    }
		return c;
	}

	/**
	 * Returns name of color space.
	 * @return color space name
	 */
	public String getName() {
		return strings[0];
	}

	/**
	 * Creates a new ICC based color space instance.
	 * @param document currently active PDF document
	 * @param array color space definition array
	 */
	IccBasedColorSpace(PdfDocument2 document, PdfArray array)
		throws PdfException, IOException {
		boolean bool = ColorSpace2.skipChecks;
		initCache();
		PdfBufferStream pdfbufferstream
			= (PdfBufferStream) array.getItem(1);
		components
			= ((PdfNumber) pdfbufferstream.get(PdfNames.N)).intValue();
		try {
			ICC_Profile icc_profile
				= ICC_Profile.getInstance(pdfbufferstream.getBytes());
			iccSpace = new ICC_ColorSpace(icc_profile);
		} catch (IllegalArgumentException illegalargumentexception) {
			iccSpace = null;
			document.report(new ErrorEvent
						   (IccBasedColorSpace.strings[3],
							IccBasedColorSpace.strings[2]));
			PdfObject pdfobject
				= pdfbufferstream.get(PdfNames.ALTERNATE);
			if (!bool && pdfobject != null) {
				alternate = (ColorSpaceFactory.getInstance().create
							 (document, pdfobject));
				return;
			}
			// No alternate given: pick a device space by component count
			switch (components) {
			case 1:
				alternate
					= (ColorSpaceFactory.getInstance().fromName
					   (document, PdfNames.DEVICE_GRAY));
				return;
			case 3:
				alternate
					= (ColorSpaceFactory.getInstance().fromName
					   (document, PdfNames.DEVICE_RGB));
				return;
			case 4:
				alternate
					= (ColorSpaceFactory.getInstance().fromName
					   (document, PdfNames.DEVICE_CMYK));
				return;
			default:
				break;
			}
			document
				.report(new ErrorEvent(IccBasedColorSpace.strings[3],
								  (IccBasedColorSpace.strings[1]
								   + components)));
		}
	}

	private ColorSpace iccSpace;
	private int components;
	private ColorSpace2 alternate;
	private static final String[] strings;
}
