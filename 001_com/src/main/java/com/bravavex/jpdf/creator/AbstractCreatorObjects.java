/*
 * Wraps a PDF object for stream processing and, for page objects, can build a Page around them.
 */
package com.bravavex.jpdf.creator;

import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;

public class AbstractCreatorObjects extends StreamProcessor
{
	protected AbstractCreatorObjects(PdfObject obj)
	{
		super(obj);
	}

	protected AbstractCreatorObjects createPageObject(PdfObject obj)
	{
		// Any object that is not a PdfPage yields null, so callers must check the result.
		if (obj instanceof PdfPage)
			return new Page((PdfPage)obj);
		return null;
	}
}
