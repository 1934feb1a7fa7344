/*
 * Holds an annotation style as a typed dictionary whose setters write entries through setObject. A
 * border width is stored twice, as the same number under each of two border-width keys, and clear
 * removes only the annotation-style entry.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfAnnotationStyle extends PdfDictionary2
		implements PdfTyped
{
	public PdfAnnotationStyle()
	{
		super();
	}

	public PdfAnnotationStyle(PdfDictionary2 copyFrom)
	{
		super(copyFrom);
	}

	public void setBorderWidth(float width)
			throws PdfException, IOException
	{
		setObject(PdfNames.borderWidth, new PdfNumber(width));
		setObject(PdfNames.secondBorderWidth, new PdfNumber(width));
	}

	public void setAppearance(PdfName topBorderAppearance)
			throws PdfException, IOException
	{
		setObject(PdfNames.appearance, topBorderAppearance);
	}

	public void clear()
			throws PdfException, IOException
	{
		clearEntry(PdfNames.annotationStyle);
	}
}
