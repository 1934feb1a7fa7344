package com.bravavex.jpdf.objects.image;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfStream;

/**
 * An inline image (BI ... ID ... EI in a content stream): a stream whose dictionary holds the
 * image entries with their abbreviated keys already expanded by the parser.
 */
public abstract class InlineImage extends PdfStream {

	/**
	 * Tells how the parser must find the end of the image data: binary data may contain the end
	 * marker, so it only counts after a line end; data under an ASCII filter (ASCIIHex, ASCII85)
	 * cannot, so any end marker followed by a terminator ends it.
	 *
	 * @return false when the outermost filter is an ASCII filter, true otherwise.
	 */
	public boolean hasBinaryData() {
		// Only the outermost (first) filter decides. No dictionary, no filter or an empty array
		// means binary data.
		Object filter = getMap() == null ? null : getMap().get(PdfNames.FILTER);
		if (filter instanceof PdfArray) {
			PdfArray filters = (PdfArray) filter;
			try {
				filter = filters.size() == 0 ? null : filters.get(0);
			} catch (Exception e) {
				// An array item that cannot be read counts as no filter, so the data is treated as
				// binary.
				filter = null;
			}
		}
		if (filter == null) {
			return true;
		}
		// Every other filter, Flate for one, counts as binary.
		return !(PdfNames.ASCII_HEX_DECODE.equals(filter) || PdfNames.ASCII85_DECODE.equals(filter));
	}
}
