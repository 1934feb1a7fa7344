package com.bravavex.jpdf.drawing;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annotation.widget.Widget;

import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * Adds page-level drawing, geometry and resource lookup to the accessor contract.
 */
public interface PdfPage extends com.bravavex.jpdf.drawing.PdfAccessor
{
	
	/**
	 * Gets a graphics context for drawing on this page.
	 */
	JPdfGraphics2D getGraphics2D()
		throws IOException, PdfException;
	
	/**
	 * Returns a PdfStreamWriter, not a size value.
	 */
	PdfStreamWriter getPageSize()
		throws IOException, PdfException;
	
	/**
	 * Gets the PageFormat of this page.
	 */
	PageFormat getPageFormat()
		throws PdfException, IOException;
	
	PdfArray getTransform()
		throws PdfException, IOException;
	
	/**
	 * Takes the same PdfArray form that getTransform returns.
	 */
	void setTransform(PdfArray arr)
		throws PdfException, IOException;
	
	void setClip(Widget shape)
		throws PdfException, IOException;
	
	ContentParser getResources()
		throws IOException, PdfException;
	
	boolean isReady()
		throws PdfException, IOException;
	
	/**
	 * Looks up a named entry inside the resource dictionary identified by dictionaryName.
	 */
	PdfObject resolve(PdfName dictionaryName, PdfName name)
		throws IOException, PdfException;

	/** The document the page belongs to. */
	PdfDocument2 getDocument();

	/**
	 * Adds an annotation (e.g. a link) to the page. Drawing surfaces that are not
	 * pages (form XObjects) carry no annotations and refuse.
	 */
	default void addAnnotation(PdfDictionary annotation)
		throws PdfException, IOException
	{
		throw new PdfException(new UnsupportedOperationException());
	}
}
