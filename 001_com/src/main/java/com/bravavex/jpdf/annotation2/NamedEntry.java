/*
 * Annotation entry with type code 2317 that stores a PdfString under NAME through setName and
 * reads it back with getName, which casts whatever is stored there. The public constructor adds no
 * defaults; reset applies the superclass reset and then the NAMED_ENTRY defaults, and the
 * package-private constructor wraps an existing dictionary for copy.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public final class NamedEntry
	extends Annotation
{
	public NamedEntry()
	{
	}

	public void reset()
		throws PdfException, IOException
	{
		super.reset();
		putDefault(PdfNames.NAMED_ENTRY);
	}

	NamedEntry(PdfDictionary2 pdfDictionary2)
	{
		super(pdfDictionary2);
	}

	public static boolean isType(PdfObject pdfObject)
	{
		int typeInt = pdfObject.getType();
		if(Annotation.branchFlag == 0)
			return ((typeInt == 2317)?1:0 & 1) != 0;
		return (typeInt & 1) != 0;
	}

	/**
	 * @undocumented
	 */
	public PdfObject copy()
	{
		return new NamedEntry(this);
	}

	/**
	 * @undocumented
	 */
	public int getType()
	{
		return 2317;
	}

	public void setName(PdfString pdfString)
		throws PdfException, IOException
	{
		put(PdfNames.NAME, pdfString);
	}

	public PdfString getName()
		throws PdfException, IOException
	{
		return (PdfString) get(PdfNames.NAME);
	}
}
