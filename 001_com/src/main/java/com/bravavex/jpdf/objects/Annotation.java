/*
 * Wraps a PDF dictionary with typed accessors for annotation entries, each reading or writing one
 * PdfNames key through the inherited get, getTyped and put. The getters cast the stored value, so
 * a value of another type throws ClassCastException. getDashes and getPattern differ from the
 * rest: outside strict mode they build a default array when the key is absent and return it
 * without storing it, so each later read builds a fresh one.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.model.shading.CalculatorFunction;

public final class Annotation extends PdfDictionary2 implements PdfTyped {
	/** Constants */
	public static final int MODE_SEVEN = 7;
	public static final int MODE_SIX = 6;
	public static final int MODE_FIVE = 5;
	public static final int MODE_FOUR = 4;
	public static final int MODE_THREE = 3;
	public static final int MODE_TWO = 2;
	public static final int MODE_ONE = 1;

	public Annotation() {}
	public Annotation(PdfDictionary2 other) { super(other); }
	public PdfObject copy() { return new Annotation(this); }

	/** Getters and Setters */
	public PdfArray getMatrix() throws PdfException, java.io.IOException { return (PdfArray) get(PdfNames.MATRIX); }
	public PdfName getTarget() throws PdfException, java.io.IOException { return (PdfName) get(PdfNames.TARGET); }
	public void setHidden(boolean flag) throws PdfException, java.io.IOException { put(PdfNames.HIDDEN, new PdfBoolean(flag)); }
	public PdfArray getRects() throws PdfException, java.io.IOException { return (PdfArray) get(PdfNames.RECTS); }
	public CalculatorFunction getDecoration() throws PdfException, java.io.IOException { return (CalculatorFunction) getTyped(PdfNames.DECORATION, Constants.sentinelDecoration); }
	/**
	 * Unboxes the ROTATION entry, so that entry must hold a PdfNumber; getPattern relies on this
	 * when it builds its default.
	 */
	public int getRotation() throws PdfException, java.io.IOException { return ((PdfNumber) get(PdfNames.ROTATION)).intValue(); }
	public void setMatrix(PdfArray pdfArray) throws PdfException, java.io.IOException { put(PdfNames.MATRIX, pdfArray);}
	public void setTarget(PdfName pdfName) throws PdfException, java.io.IOException { put(PdfNames.TARGET, pdfName); }
	public void setRects(PdfArray pdfArray) throws PdfException, java.io.IOException { put(PdfNames.RECTS, pdfArray); }
	public void setDashes(final PdfArray pdfArray) throws PdfException, java.io.IOException { put(PdfNames.DASHES, pdfArray); }

	public PdfArray getDashes() throws PdfException, java.io.IOException {
		boolean strictMode = PdfObjectBase.strictMode;

		PdfArray pdfArray = (PdfArray) get(PdfNames.DASHES);
		// In strict mode an absent entry comes back as null, so callers must handle that case
		// themselves.
		if (!strictMode) {
			if (pdfArray == null) {
				// The default is two false booleans; it is not put into the dictionary, so this
				// read persists nothing.
				pdfArray = new PdfArray(2);
				pdfArray.add(new PdfBoolean(false));
				pdfArray.add(new PdfBoolean(false));
			}
		}
		return pdfArray;
	}

	public PdfArray getPattern() throws PdfException, java.io.IOException {
		boolean strictMode = PdfObjectBase.strictMode;

		PdfArray pdfArray = (PdfArray) get(PdfNames.PATTERN);
		if (!strictMode) {
			// The default's length depends on the rotation, which is read through getRotation, so
			// the ROTATION entry must be present on this path.
			if (pdfArray == null) {
				pdfArray = new PdfArray(4);
				switch (getRotation()) {
					// Rotation 1 gives [0 1 0 1]; any other rotation, for example 0 or 2, gives [0
					// 1]. The capacity of 4 covers the longer form.
					case MODE_ONE:
						pdfArray.add(new PdfNumber(0));
						pdfArray.add(new PdfNumber(1));
						pdfArray.add(new PdfNumber(0));
						pdfArray.add(new PdfNumber(1));
						break;
					default:
						pdfArray.add(new PdfNumber(0));
						pdfArray.add(new PdfNumber(1));
						break;
				}
			}
		}
		return pdfArray;
	}

	public void setDecoration(CalculatorFunction calculatorFunction) throws PdfException, java.io.IOException { put(PdfNames.DECORATION, calculatorFunction); }
	public void setRotation(int i) throws PdfException, java.io.IOException { put(PdfNames.ROTATION, new PdfNumber(i)); }
}
