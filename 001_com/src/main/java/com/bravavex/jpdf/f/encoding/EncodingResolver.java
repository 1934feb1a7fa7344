package com.bravavex.jpdf.f.encoding;

import com.bravavex.jpdf.objects.PdfName;

public final class EncodingResolver {
	/**
	 * Returns an Encoding instance based on the given name or
	 * null if it cannot be resolved.
	 */
	public static Encoding resolve(final PdfName name) {
		// decision order: ByteMap -> CMap

		Encoding encoding;

		encoding = ByteMapEncoding.fromName(name);
		
		if (BaseEncoding.counter==0) {
			if (encoding == null) {
				encoding = CMapEncoding.fromString(name.toString());
			}
		}

		return encoding;
	}
}
