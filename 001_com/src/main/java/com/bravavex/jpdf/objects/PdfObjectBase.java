/*
 * Base for PDF objects: holds the strictMode switch, which all objects share, and exposes the
 * object's reference as extra data through getReference and setReference.
 */
package com.bravavex.jpdf.objects;

public abstract class PdfObjectBase extends PdfBaseObject
{
	public static boolean strictMode = false;
	
	public PdfObjectBase() {
	}
	
	public PdfObjectBase(PdfObjectBase input) {
		super(input);
	}
	
	public PdfReference getExtraData() {
		return getReference();
	}
	
	/**
	 * With strictMode off, true only when the object has a reference but no parent.
	 */
	public boolean isEmpty() {
		PdfObject value;
		value = getExtraData();
		if (!strictMode)
		{
			if (value == null)
				return false;
			value = getParent();
		}
		if (value == null)
			return true;
		return false;
	}
	
	public void setExtraData(PdfReference input) {
		setReference(input);
	}
}
