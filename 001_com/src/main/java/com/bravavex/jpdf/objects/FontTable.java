/*
 * Keeps font entries in the OCGS array and links that array to a FontResources descriptor stored
 * under D. getOrAddEntry looks an entry up by name. Outside strict mode, when the entry is
 * missing, it creates, names, registers and appends one, then makes sure a descriptor exists that
 * points at the same array.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;

public final class FontTable extends DocumentHolder {
	public FontTable() {}
	public FontTable(FontTable other) { super(other); }
	public PdfArray getChildren() throws PdfException, java.io.IOException { return (PdfArray) get(PdfNames.OCGS); }
	public void setChildren(PdfArray pdfArray) throws PdfException, java.io.IOException { put(PdfNames.OCGS, pdfArray); }
	public PdfObject copy() { return new FontTable(this); }

	public FontEntry getOrAddEntry(String name) throws PdfException, java.io.IOException {
		boolean strictMode = PdfObjectBase.strictMode; {
		PdfArray fonts = getChildren();
		// Outside strict mode the array is created when absent, then registered with the owner and
		// stored again on every call, even when it already existed.
		if (!strictMode) {
			fonts = fonts != null ? fonts : new PdfArray();
			getOwner().register(fonts);
			setChildren(fonts);
		}

		FontEntry fontEntry = findEntry(name);
		if (!strictMode) {
			if (fontEntry != null) {
				return fontEntry;
			}
			fontEntry = new FontEntry();
		}

		// The name is set before the entry joins the array, so findEntry can match it on the next
		// lookup.
		fontEntry.markHidden();
		fontEntry.setName(new PdfString(name));
		getOwner().register(fontEntry);
		fonts.add(fontEntry);
		FontResources fontResources = getDescriptor();
		// An existing descriptor is left as it is; only a newly created one is initialized and
		// given the array.
		if (!strictMode) {
			if (fontResources != null) {
				return fontEntry;
			}
			fontResources = new FontResources();
			setDescriptor(fontResources);
			fontResources.initialize();
		}
		fontResources.setDescriptor(fonts);
		return fontEntry;
		}
	}

	/** Same as {@link #getOrAddEntry(String)}. */
	public FontEntry getEntry(String name) throws PdfException, java.io.IOException { return getOrAddEntry(name); }

	public FontResources getDescriptor() throws PdfException, java.io.IOException { return (FontResources) getTyped(PdfNames.D, Constants.sentinelFontResources); }
	public void setDescriptor(FontResources fontResources) throws PdfException, java.io.IOException { put(PdfNames.D, fontResources); }

	public FontEntry findEntry(String name) throws PdfException, java.io.IOException {
		PdfArray fonts = getChildren();
		if (fonts == null) return null;
		// Scans from the end, so when two entries share a name the later one wins. Elements that
		// are not FontEntry are skipped, and each FontEntry scanned needs a NAME.
		for (int index = fonts.size() - 1; index >= 0; index--) {
			PdfObject pdfObject = fonts.get(index);
			if (pdfObject instanceof FontEntry && ((FontEntry) pdfObject).getName().toString().equals(name)) {
				return (FontEntry) pdfObject;
			}
		}
		return null;
	}
}
