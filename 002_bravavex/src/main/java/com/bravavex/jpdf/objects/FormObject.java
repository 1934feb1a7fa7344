package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Stream object with a bounding box and a transformation matrix.
 */
public class FormObject extends PdfStream implements PatternObject {
	/**
	 * Tests the 0x8000 bit of the object's type code.
	 */
	public static boolean isFormObject(PdfObject object) { return hasFormFlag(object); }
	public static boolean hasFormFlag(PdfObject ob) {
		int flag = ob.getTypeCode() & 0x8000;
		if (mode == 0) {
			flag = flag != 0 ? 1 : 0;
		}
		return (flag & 1) != 0;
	}

	public FormObject() {
	}

	public FormObject(PdfDictionary pd, ByteArrayBuilder da) {
		super(pd, da);
	}

	protected FormObject(FormObject form) {
		super(form);
	}

	/**
	 * Method copy
	 */
	public PdfObject copy() {
		return new FormObject(this);
	}

	/**
	 * Method getBox
	 */
	public PdfRectangle getBox() throws JpdfException, IOException {
		return (PdfRectangle) get(PdfKeys.BOX);
	}

	/**
	 * Method getTransform
	 */
	public AffineTransform getTransform() throws JpdfException, IOException {
		PdfArray array = (PdfArray) get(PdfKeys.MATRIX);
		if (mode == 0) {
			if (array == null) {
				return PdfKeys.DEFAULT_MATRIX;
			}
		}
		return array.toTransform();
	}

	/**
	 * Method getTypeCode
	 */
	public int getTypeCode() {
		return 34048;
	}

	/**
	 * Method setBox
	 */
	public void setBox(PdfRectangle bo) throws JpdfException, IOException {
		put(PdfKeys.BOX, bo);
	}

	/**
	 * Method setTransform
	 */
	public void setTransform(AffineTransform af) throws JpdfException, IOException {
		PdfArray ma = new PdfArray(af);
		put(PdfKeys.MATRIX, ma);
	}

	/**
	 * Applies the inherited filters and then sets the form type.
	 */
	public void applyFilters() throws JpdfException, IOException {
		super.applyFilters();
		setType(PdfKeys.FORM_TYPE);
	}
}
