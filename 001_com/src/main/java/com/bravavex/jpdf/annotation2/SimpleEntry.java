/*
 * Annotation entry with type code 2316 and no fields of its own beyond the SIMPLE_ENTRY defaults,
 * which the public constructor and reset both write through putDefault without calling the
 * superclass reset. isType matches only code 2316 while branchFlag is 0, and copy wraps this
 * object's dictionary in a new instance.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class SimpleEntry
	extends Annotation
{
	public SimpleEntry()
		throws IOException, PdfException
	{
		putDefault(PdfNames.SIMPLE_ENTRY);
	}

	public void reset()
		throws PdfException, IOException
	{
		putDefault(PdfNames.SIMPLE_ENTRY);
	}

	SimpleEntry(PdfDictionary2 pdfDictionary2)
	{
		super(pdfDictionary2);
	}

	public static boolean isType(PdfObject pdfObject)
	{
		int typeInt = pdfObject.getType();
		if(Annotation.branchFlag == 0)
			return ((typeInt == 2316)?1:0 & 1) != 0;
		return (typeInt & 1) != 0;
	}

	public PdfObject copy()
	{
		return new SimpleEntry(this);
	}

	/**
	 * @undocumented
	 */
	public int getType()
	{
		return 2316;
	}
}
