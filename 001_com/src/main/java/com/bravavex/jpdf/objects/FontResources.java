/*
 * Groups font entries into kind-tagged dictionaries kept in the WIDTHS array, next to the name,
 * font-name, descriptor and optional-flag entries. The three public adders differ only in the kind
 * name they pass to insertEntry. insertEntry finds or creates the group for that kind and adds the
 * entry once. FontTable creates one of these, calls initialize, and points its DESCRIPTOR at its
 * font array.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

public final class FontResources extends DocumentListener {
	private static final String[] keys = { "", "" };

	public FontResources() {}
	public FontResources(PdfDictionary2 other) { super(other); }
	public PdfObject copy() { return new FontResources(this); }

	/**
	 * Fills FONT_NAME and NAME from the keys table and marks the resource optional; FontTable
	 * calls this right after storing a new instance.
	 */
	public void initialize() throws PdfException, java.io.IOException {
		setFontName(new PdfString(keys[1]));
		setSubtype(new PdfString(keys[0]));
		setOptional(true);
	}

	public void setSubtype(PdfString pdfString) throws PdfException, java.io.IOException { put(PdfNames.NAME, pdfString); }
	public void setFontName(PdfString pdfString) throws PdfException, java.io.IOException { put(PdfNames.FONT_NAME, pdfString); }
	public void setDescriptor(PdfArray pdfArray) throws PdfException, java.io.IOException { put(PdfNames.DESCRIPTOR, pdfArray); }
	public void setWidths(PdfArray pdfArray) throws PdfException, java.io.IOException { put(PdfNames.WIDTHS, pdfArray); }
	public PdfArray getWidths() throws PdfException, java.io.IOException { return (PdfArray) get(PdfNames.WIDTHS); }

	/**
	 * Outside strict mode, true stores ON and returns; false stores OFF.
	 */
	public void setOptional(boolean flag) throws PdfException, java.io.IOException {
		if (flag) {
			put(PdfNames.OPTIONAL, PdfNames.ON);
			if (!PdfObjectBase.strictMode) return;
		}
		put(PdfNames.OPTIONAL, PdfNames.OFF);
	}

	public void addCharEntry(final boolean flag, final FontEntry fontEntry) throws PdfException, java.io.IOException { insertEntry(flag, fontEntry, PdfNames.READ_ONLY); }
	public void addGlyphEntry(final boolean flag, final FontEntry fontEntry) throws PdfException, java.io.IOException { insertEntry(flag, fontEntry, PdfNames.LOCKED); }
	public void addEntry(final boolean flag, final FontEntry fontEntry) throws PdfException, java.io.IOException { insertEntry(flag, fontEntry, PdfNames.REQUIRED); }

	/**
	 * Example: with WIDTHS holding [g0 KIND=LOCKED, g1 KIND=REQUIRED], addEntry scans from index 1
	 * downward, matches g1 and adds the entry to g1's CHILDREN. addCharEntry finds no READ_ONLY
	 * group, so it appends a new g2.
	 */
	private void insertEntry(final boolean flag, final FontEntry fontEntry, final PdfName pdfName) throws PdfException, java.io.IOException {
		PdfArray widths = getWidths();
		if (widths == null) {
			widths = new PdfArray();
			setWidths(widths);
		}
		// reuse the last group of this kind, otherwise append a new one
		PdfDictionary2 group = null;
		// Every non-null element must be a PdfDictionary2 or the cast throws; null slots are
		// skipped.
		for (int index = widths.size() - 1; index >= 0; index--) {
			PdfDictionary2 candidate = (PdfDictionary2) widths.get(index);
			if (candidate == null) continue;
			if (pdfName.matches((PdfName) candidate.get(PdfNames.KIND))) {
				group = candidate;
				break;
			}
		}
		if (group == null) {
			group = new PdfDictionary2();
			widths.add(group);
			group.put(PdfNames.KIND, pdfName);
		}
		PdfArray entries = (PdfArray) group.get(PdfNames.CHILDREN);
		if (entries == null) {
			entries = new PdfArray();
			group.put(PdfNames.CHILDREN, entries);
		}
		// Duplicate guard: adding the same entry twice leaves one copy in CHILDREN.
		if (!entries.contains(fontEntry)) {
			entries.add(fontEntry);
		}
		// KIND_LIST records the group's kind once, however many entries are added.
		PdfArray kinds = (PdfArray) group.get(PdfNames.KIND_LIST);
		if (kinds == null) {
			kinds = new PdfArray();
			group.put(PdfNames.KIND_LIST, kinds);
		}
		if (kinds.contains(pdfName)) return;
		kinds.add(pdfName);
	}
}
