package com.bravavex.jpdf.objects;

public abstract class PdfObjectBase extends PdfConfig
{
	private PdfObject content = null;
	private PdfReference extraData;
	public static boolean strictMode = false;
	
	public PdfObjectBase() {
	}
	
	public PdfObjectBase(PdfObjectBase input) {
		super(input);
		extraData = input.extraData;
	}
	
	public PdfObject getContent() {
		return content;
	}
	
	public PdfReference getExtraData() {
		return extraData;
	}
	
	public boolean isEmpty() {
		PdfObject value;
		value = extraData;
		if (!strictMode)
		{
			if (value == null)
				return false;
			value = content;
		}
		if (value == null)
			return true;
		return false;
	}
	
	public void setContent(PdfObject input) {
		content = input;
	}
	
	public void setExtraData(PdfReference input) {
		extraData = input;
	}
}
