/*
 * Base for fonts that report themselves as composite, measuring glyph widths through a RangeTable
 * and reading a default width and a CID map from the dictionary.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

import java.io.IOException;

public abstract class CompositeFont
extends FontBase
{
	protected CodeLookup createWidthTable() throws PdfException, IOException
	{
		return new RangeTable(this);
	}
	
	public CompositeFont(){}
	
	public CompositeFont(CompositeFont obj)
	{
		super(obj);
	}
	
	public boolean isComposite()
	{
		return true;
	}
	
	public int getDefaultWidth() throws PdfException, IOException
	{
		PdfNumber number = (PdfNumber) getObject(PdfNames.DefaultWidth);
		// A missing DefaultWidth yields 1000, and an entry that is not a number throws
		// ClassCastException.
		return number == null ? 1000 : number.intValue();
	}
	
	public PdfArray getCidMap() throws PdfException, IOException
	{
		return (PdfArray) getObject(PdfNames.CidMap);
	}
}
