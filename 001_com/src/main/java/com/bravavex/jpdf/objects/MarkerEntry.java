/*
 * Dictionary whose markTerminal sets its type to TERMINAL; it reports typeId 281, which
 * isMarkerEntry compares against outside strict mode.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

public final class MarkerEntry extends PdfDictionary2 {

	public MarkerEntry() {}
	public MarkerEntry(MarkerEntry other) { super(other); }
	public void markTerminal() throws PdfException, java.io.IOException { setType(PdfNames.TERMINAL); }
	public PdfObject copy() { return new MarkerEntry(this); }
	public int typeId() { return 281; }

	public static boolean isMarkerEntry(PdfObject pdfObject) {
		int typeId = pdfObject.typeId();
		if (!PdfObjectBase.strictMode) {
			typeId = typeId == 281 ? 1 : 0;
		}
		return (typeId & 1) != 0;
	}
}
