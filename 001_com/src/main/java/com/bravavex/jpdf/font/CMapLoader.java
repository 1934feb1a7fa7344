package com.bravavex.jpdf.font;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and loads the CMap from a character map file.
 */
 final class CMapLoader {
	/** Hold a single instance of this factory for use. */
	private final static CMapLoader instance;
	/** Caches CMap instances, indexed by CMap name. */
	private ClassMap cache = new ClassMap(14);

	/**
	 * Gets a factory instance.  This will always be the same shared one.
	 */
	 public static CMapLoader getInstance() {
		return instance;
	}

	// Construct the singleton
	static {
		instance = new CMapLoader();
	}

	/**
	 * Get a CMap instance with the specified name.  The name should not
	 * contain any path or extension.
	 */
	 public CMap load(PdfName name) throws PdfException,
	 	IOException {
		// Load from cache if present, else load the CMap and cache it
		CMap cMap = (CMap) cache.get(name);
		if (cMap == null) {
			cMap = loadResource(name.toString());
			cache.put(name, cMap);
		}
		return cMap;
	}

	/**
	 * Load the CMap with the specified name from the jar.
	 * @param name Name of the CMap, without extension.
	 */
	 private CMap loadResource(String name) throws PdfException,
	 	IOException {
		String file = name + strings[0];
		InputStream cmapStream = getClass().getResourceAsStream(strings[3] + file);
		if (cmapStream != null)
			try {
				return new CMap(cmapStream);
			} finally {
				if (cmapStream != null)
					cmapStream.close();
			}
		else
			DebugLog.info(strings[2], strings[1] + file);
		return null;
	}

	// Avoid instantiation
	private CMapLoader() {}

	private static final String[] strings = new String[4];

	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
	}

	/**
	 * Decodes an XOR-masked string literal.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
