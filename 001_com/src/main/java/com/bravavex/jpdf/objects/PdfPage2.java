/*
 * Keeps page state as typed entries of a buffer stream. Each setter wraps its value, with numbers
 * in a PdfNumber, under a PdfNames key, and each getter casts the entry back. With strictMode off,
 * most getters throw a PdfException when their entry is missing, while getTransform2 falls back to
 * the identity transform. The metadata object read by readObject is the base for resolve's
 * two-level lookup. The graphics, page format, array transform and clip operations are not
 * supported and throw.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.IOException;

public final class PdfPage2 extends PdfBufferStream implements PdfTyped, PdfPage
{
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ORIENT_PORTRAIT = 1;
	public static final int ORIENT_LANDSCAPE = 2;
	
	public static int initCount = 1;
	
	public PdfPage2()
	{
	}
	
	/**
	 * Sets the page number first, then the type entry; both are stored through the stream's entry
	 * methods.
	 */
	public PdfPage2(int index)
		throws PdfException, IOException
	{
		setPageNumber(index);
		initEntry(PdfNames.PAGE_TYPE);
	}
	
	public PdfPage2(PdfPage2 input)
	{
		super(input);
	}
	
	public PdfObject copy()
	{
		return new PdfPage2(this);
	}
	
	public void setPageNumber(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.PAGE_NUMBER, new PdfNumber(input));
	}
	
	public int getPageNumber()
		throws PdfException, IOException
	{
		return (((PdfNumber)getValue(PdfNames.PAGE_NUMBER))).intValue();
	}
	
	public void setMatrixArray(PdfArray input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.MATRIX, input);
	}
	
	/**
	 * With strictMode off, missing metadata raises an error instead of returning null.
	 */
	public BilevelImagePage readObject()
		throws IOException, PdfException
	{
		BilevelImagePage page;
		page = getMetadata();
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (page == null)
				throw new PdfException(encodedStrings[2]);
		return page;
	}
	
	/** The document of the pattern (as {@link PrintablePage#getCatalog()}). */
	public PdfDocument2 getCatalog()
	{
		return getDocument();
	}
	
	/** Stores the resources of the pattern (the counterpart of {@link #readObject()}). */
	public void writeObject(BilevelImagePage resources)
		throws IOException, PdfException
	{
		setMetadata(resources);
	}
	
	/**
	 * With strictMode off, a missing MATRIX yields a new identity transform, so callers may change
	 * the result freely.
	 */
	public AffineTransform getTransform2()
		throws PdfException, IOException
	{
		PdfArray matrix = (PdfArray)getValue(PdfNames.MATRIX);
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (matrix == null)
				return new AffineTransform();
		return matrix.toAffineTransform();
	}
	
	/**
	 * Example: a translation by (10, 20) gives getMatrix [1, 0, 0, 1, 10, 20], in the order m00,
	 * m10, m01, m11, m02, m12. These are stored as six PdfNumbers, which getTransform2 turns back
	 * into a transform through toAffineTransform.
	 */
	public void setTransform(AffineTransform matrix)
		throws PdfException, IOException
	{
		double[] array = new double[6];
		matrix.getMatrix(array);
		
		PdfArray pdfMatrix = new PdfArray();
		pdfMatrix.add(new PdfNumber(array[0]));
		pdfMatrix.add(new PdfNumber(array[1]));
		pdfMatrix.add(new PdfNumber(array[2]));
		pdfMatrix.add(new PdfNumber(array[3]));
		pdfMatrix.add(new PdfNumber(array[4]));
		pdfMatrix.add(new PdfNumber(array[5]));
		
		setMatrixArray(pdfMatrix);
	}
	
	public void setStroke(Annotation input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.STROKE, input);
	}
	
	public Annotation getStroke()
		throws PdfException, IOException
	{
		return (Annotation)getValue(PdfNames.STROKE);
	}
	
	public void setAlpha(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.ALPHA, new PdfNumber(input));
	}
	
	public void setCompositeMode(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.COMPOSITE_MODE, new PdfNumber(input));
	}
	
	public void setLineWidth(float input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.LINE_WIDTH, new PdfNumber(input));
	}
	
	/**
	 * With strictMode off, throws if LINE_WIDTH was never set; there is no default value.
	 */
	public float getLineWidth()
		throws PdfException, IOException
	{
		PdfNumber value;
		value = (PdfNumber)getValue(PdfNames.LINE_WIDTH);
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (value == null)
				throw new PdfException(encodedStrings[7]);
		return value.floatValue();
	}
	
	/**
	 * Opacity follows the same rule: an unset entry is an error, not zero or one.
	 */
	public float getOpacity()
		throws PdfException, IOException
	{
		PdfNumber value;
		value = (PdfNumber)getValue(PdfNames.OPACITY);
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (value == null)
				throw new PdfException(encodedStrings[9]);
		return value.floatValue();
	}
	
	public void setOpacity(float input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.OPACITY, new PdfNumber(input));
	}
	
	public void setFontResources(BilevelImagePage input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.FONT_RESOURCES, input);
	}
	
	/**
	 * Rotation has no default either; an unset entry throws with strictMode off.
	 */
	public int getRotation()
		throws PdfException, IOException
	{
		PdfNumber value;
		value = (PdfNumber)getValue(PdfNames.ROTATION);
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (value == null)
				throw new PdfException(encodedStrings[8]);
		return value.intValue();
	}
	
	public void setRotation(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.ROTATION, new PdfNumber(input));
	}
	
	public void setPageCount(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.PAGE_COUNT, new PdfNumber(input));
	}

	/** Gives the new pattern its own empty content buffer, which getPageSize() then writes. */
	public void initialize()
	{
		setData(new com.bravavex.io.ByteArrayBuilder());
	}
	
	public PdfStreamWriter getPageSize()
		throws PdfException, IOException
	{
		return new PdfStreamWriter(this);
	}
	
	public void setClipPath(PdfRectangle input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.CLIP_PATH, input);
	}
	
	public PdfRectangle getClipPath()
		throws PdfException, IOException
	{
		PdfRectangle value;
		value = (PdfRectangle)getValue(PdfNames.CLIP_PATH);
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (value == null)
				throw new PdfException(encodedStrings[4]);
		return value;
	}
	
	/**
	 * Builds a color space from the RESOURCES entry through the shared factory, passing the
	 * document as context.
	 */
	public ColorSpace2 getFontMetrics()
		throws PdfException, IOException
	{
		return ColorSpaceFactory.getInstance().create(getDocument(), getValue(PdfNames.RESOURCES));
	}
	
	/**
	 * This class offers no Graphics2D, so the call always throws.
	 */
	public JPdfGraphics2D getGraphics2D()
		throws PdfException
	{
		throw new PdfException(encodedStrings[6]);
	}
	
	public PageFormat getPageFormat()
		throws PdfException
	{
		throw new PdfException(encodedStrings[1]);
	}
	
	/**
	 * No PdfArray transform is kept here; getTransform2 reads the MATRIX entry instead.
	 */
	public PdfArray getTransform()
	{
		return null;
	}
	
	public void setTransform(PdfArray input)
		throws PdfException
	{
		throw new PdfException(encodedStrings[0]);
	}
	
	public void setClip(Widget input)
		throws PdfException
	{
		throw new PdfException(encodedStrings[5]);
	}
	
	/**
	 * Each call builds a new ContentParser over this stream.
	 */
	public ContentParser getResources()
		throws IOException, PdfException
	{
		return new ContentParser(this);
	}
	
	/**
	 * Looks up key1 in the metadata and then key2 inside that dictionary. With strictMode off, the
	 * result is null if either key is absent, and missing metadata throws through readObject.
	 */
	public PdfObject resolve(PdfName key1, PdfName key2)
		throws IOException, PdfException
	{
		boolean strict = PdfObjectBase.strictMode;
		PdfDictionary2 dictionary = (PdfDictionary2)readObject().getEntry(key1);
		PdfObject result = dictionary;
		if (!strict)
		{
			if (result == null)
				return null;
			result = dictionary.getEntry(key2);
		}
		if (!strict)
		{
			if (result == null)
				return null;
		}
		return result;
	}
	
	/**
	 * With strictMode off, an unset PAGE_COUNT throws instead of returning zero.
	 */
	public int getPageCount()
		throws PdfException, IOException
	{
		PdfNumber value;
		value = (PdfNumber)getValue(PdfNames.PAGE_COUNT);
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			if (value == null)
				throw new PdfException(encodedStrings[3]);
		return value.intValue();
	}
	
	/**
	 * With strictMode off, returns true when the stream holds no data bytes, that is when its
	 * length is zero or less.
	 */
	public boolean isReady()
	{
		int status;
		status = getDataLength();
		boolean strict = PdfObjectBase.strictMode;
		if (!strict)
			status = status <= 0 ? 1 : 0;
		return (status & 1) != 0;
	}
	
	private static final String[] encodedStrings;
	/**
	 * Exception messages for the getters and the unsupported operations above, used by index,
	 * built once when the class loads and interned.
	 */
	static
	{
		// Every char of the stored strings is XORed with a key that repeats every five chars.
		String[] source = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[source.length];
		for (int entry = 0; entry < source.length; entry++)
		{
			char[] chars = source[entry].toCharArray();
			for (int ref = 0; ref < chars.length; ref++)
				chars[ref] ^= (ref % 5 == 0 ? '^' : (ref % 5 == 1 ? 'x' : (ref % 5 == 2 ? 'A' : (ref % 5 == 3 ? '^' : ','))));
			decoded[entry] = new String(chars).intern();
		}
		encodedStrings = decoded;
	}
}
