/*
 * Font entry store whose NAME identifies it and whose DICT sub-dictionary holds three flag
 * dictionaries: locked, read-only and required. Each flag setter creates DICT and its own
 * sub-dictionary on first use and stores them before writing. Repeated calls therefore reuse the
 * same objects and only overwrite the state value. FontTable names and registers these entries,
 * and FontResources groups them by kind.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

public final class FontEntry extends PropertyStore {
	public FontEntry() {}
	public FontEntry(FontEntry other) { super(other); }

	public void setName(PdfString pdfString) throws PdfException, java.io.IOException { put(PdfNames.NAME, pdfString); }
	public PdfString getName() throws PdfException, java.io.IOException { return (PdfString) get(PdfNames.NAME); }
	public void markHidden() throws PdfException, java.io.IOException { setType(PdfNames.HIDDEN_MARK); }

	/**
	 * Outside strict mode, true writes ON and returns early, while false writes OFF. For example,
	 * setLocked(false) on a fresh entry creates DICT and LOCKED and leaves LOCKED_STATE set to
	 * OFF.
	 */
	public void setLocked(boolean flag) throws PdfException, java.io.IOException {
		boolean strictMode = PdfObjectBase.strictMode;
		PdfDictionary2 dict = getDict();
		if (dict == null) {
			dict = new PdfDictionary2();
			setDict(dict);
		}
		PdfDictionary2 locked = (PdfDictionary2) dict.get(PdfNames.LOCKED);
		if (locked == null) {
			locked = new PdfDictionary2();
			dict.put(PdfNames.LOCKED, locked);
		}

		if (flag) {
			locked.put(PdfNames.LOCKED_STATE, PdfNames.ON);
			if (!strictMode) return;
		}
		locked.put(PdfNames.LOCKED_STATE, PdfNames.OFF);
	}

	/**
	 * Follows the same create-then-write sequence as setLocked, keyed by READ_ONLY and
	 * READ_ONLY_STATE.
	 */
	public void setReadOnly(boolean flag) throws PdfException, java.io.IOException {
		boolean strictMode = PdfObjectBase.strictMode;
		PdfDictionary2 dict = getDict();
		if (dict == null) {
			dict = new PdfDictionary2();
			setDict(dict);
		}
		PdfDictionary2 readOnly = (PdfDictionary2) dict.get(PdfNames.READ_ONLY);
		if (readOnly == null) {
			readOnly = new PdfDictionary2();
			dict.put(PdfNames.READ_ONLY, readOnly);
		}

		if (flag) {
			readOnly.put(PdfNames.READ_ONLY_STATE, PdfNames.ON);
			if (!strictMode) return;
		}
		readOnly.put(PdfNames.READ_ONLY_STATE, PdfNames.OFF);
	}

	public void setRequired(boolean flag) throws PdfException, java.io.IOException {
		boolean strictMode = PdfObjectBase.strictMode;
		PdfDictionary2 dict = getDict();
		if (dict == null) {
			dict = new PdfDictionary2();
			setDict(dict);
		}
		PdfDictionary2 required = (PdfDictionary2) dict.get(PdfNames.REQUIRED);
		if (required == null) {
			required = new PdfDictionary2();
			dict.put(PdfNames.REQUIRED, required);
		}

		if (flag) {
			required.put(PdfNames.REQUIRED_STATE, PdfNames.ON);
			if (!strictMode) return;
		}
		required.put(PdfNames.REQUIRED_STATE, PdfNames.OFF);
	}

	public PdfDictionary2 getDict() throws PdfException, java.io.IOException { return (PdfDictionary2) get(PdfNames.DICT); }
	public void setDict(PdfDictionary2 pdfDictionary) throws PdfException, java.io.IOException { put(PdfNames.DICT, pdfDictionary); }
	public PdfObject copy() { return new FontEntry(this); }
	/**
	 * This is the value that isFontEntry checks for.
	 */
	public int typeId() { return 280; }

	public static boolean isFontEntry(PdfObject pdfObject) {
		int typeId = pdfObject.typeId();
		// Outside strict mode the raw id becomes 1 when it equals 280 and 0 otherwise, so an id of
		// 280 passes the low-bit test below and any other id fails.
		if (!PdfObjectBase.strictMode) {
			typeId = typeId == 280 ? 1 : 0;
		}
		return (typeId & 1) != 0;
	}
}
