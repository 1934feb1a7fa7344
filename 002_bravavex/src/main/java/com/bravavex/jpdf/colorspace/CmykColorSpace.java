/*
 * Converts four-component CMYK values to AWT RGB colors through one ICC color space that every
 * instance shares in a static field. The first construction loads that space. When the document's
 * render options are forced, it reads the profile file they name; otherwise, or if that read
 * fails, it reads a bundled resource through an InvertingInputStream. Later constructions skip
 * loading once the field is set. toColor reads and fills the inherited color cache, and
 * isCmykSpace tests objects by type id.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.io.BufferedInput;
import com.bravavex.io.InvertingInputStream;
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
import java.io.InputStream;

public final class CmykColorSpace extends AbstractColorSpace {

	/**
	 * Filled by the static block: index 0 is returned by getName, 1 names the bundled profile
	 * resource, and 2 and 3 make up warning messages.
	 */
	private static final String [] strings;

	/**
	 * Stays null until a constructor loads a profile; toColor and getSpace read it without a null
	 * check.
	 */
	private static ColorSpace cmykSpace;

	/**
	 * Used only by copy(); it leaves the shared space untouched.
	 */
	private CmykColorSpace(CmykColorSpace colorSpace) {
		super(colorSpace);
	}

	CmykColorSpace(PdfDocument document) {
		initialize();
		if (cmykSpace == null) {
			RenderOptions options = null;
			if (document != null) {
				options = document.getSettings().renderOptions;
			}
			if (options != null && options.isForced()) {
				final File outputFile = options.getOutputFile();
				BufferedInput bufferedInput = null;
				try {
					bufferedInput = new BufferedInput(new FileInputStream(outputFile));
					final ICC_Profile profile = ICC_Profile.getInstance(bufferedInput);
					cmykSpace = new ICC_ColorSpace(profile);
					// Returning here skips the bundled fallback, so a readable forced profile wins
					// over the resource.
					return;
				} catch (Exception e) {
					document.reportWarning(new PdfError(strings[3], strings[2] + outputFile));
				} finally {
					StreamUtils.closeQuietly(bufferedInput);
				}
			}
			// fall back to the bundled profile
			InputStream inputStream = null;
			try {
				inputStream = this.getClass().getResourceAsStream(strings[1]);
				final ICC_Profile profile = ICC_Profile.getInstance(new InvertingInputStream(inputStream));
				cmykSpace = new ICC_ColorSpace(profile);
			} catch (Exception e) {
				document.reportWarning(new PdfError(strings[3], strings[2]));
			} finally {
				StreamUtils.closeQuietly(inputStream);
			}
		}
	}

	@Override
	public PdfObject copy() {
		return new CmykColorSpace(this);
	}

	@Override
	public Color toColor(float[] components) {
		// In mode 0 a cached color is returned at once; on a miss adjustComponents first rewrites
		// the array in place, so the later conversion and cacheColor see the adjusted values. In
		// other modes the cache is ignored and the conversion always runs.
		int mode=ColorMapping.mode;
		final Color cached;
		cached = getCachedColor(components);
		if (mode==0) {
			if (cached==null) {
				adjustComponents(components);
			} else {
				return cached;
			}
		}
		float [] rgb;

		// ICC_ColorSpace.toRGB returns three floats in 0..1, which is the range the float Color
		// constructor accepts.
		rgb = cmykSpace.toRGB(components);

		final Color color;
		color = new Color(rgb[0],rgb[1],rgb[2]);

		cacheColor(components,color);

		return color;
	}

	public static ColorSpace getSpace() {
		return cmykSpace;
	}

	public int getNumComponents() {
		return 4;
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public final int getTypeId() {
		return 131331;
	}



	/**
	 * In mode 0 the id is reduced to 1 for 131331 and to 0 for anything else. In other modes the
	 * raw id's low bit decides: 131331 is odd and passes, while 131330 is even and fails.
	 */
	public static boolean isCmykSpace(PdfObject object) {
		int typeId = object.getTypeId();
		if (ColorMapping.mode == 0) {
			typeId = typeId == 131331 ? 1 : 0;
		}
		return (typeId & 1) != 0;
	}


	static {
		// the strings are stored masked with a five-character XOR key
		strings = new String[]{
				"", "", "", ""  };
		int index=0;
		int count=strings.length;
		for (;index<count;index++) {
			// With four entries, index%5 equals index, so each entry is rewritten once in place.
			int slot=index%5;
			int position;
			char current;
			char[] chars=strings[slot].toCharArray();
			int length=chars.length;
			for (position=0;position<length;position++) {
				current=chars[position];
				char decoded;

				// Each char is XORed with one of five key values chosen by position mod 5; for
				// example, position 7 uses case 2.
				switch (position%5) {
					case 0:
						decoded=(char)(current^0x45);
						break;
					case 1:
						decoded=(char)(current^0x29);
						break;
					case 2:
						decoded=(char)(current^0x30);
						break;
					case 3:
						decoded=(char)(current^6);
						break;
					case 4:
						decoded=(char)(current^0x6f);
						break;
					default:
						decoded = current;
				}
				chars[position]=decoded;
			}
			// The result is interned, so equal decoded text shares one String instance.
			strings[slot]=new String(chars).intern();
		}
	}

}
