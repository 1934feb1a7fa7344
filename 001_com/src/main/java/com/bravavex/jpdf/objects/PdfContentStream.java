/*
 * Packs numbered PDF objects into one stream and reads them back by position. After reset(), each
 * putObject call appends an " index offset" pair to a header buffer and the object's bytes to a
 * body buffer. flush() then stores the header length as OFFSET and the count as SIZE, writes the
 * header followed by the body, and drops both buffers. getObject checks a position against SIZE
 * and reads the header pairs through readObjectAt; positions beyond this stream are looked up in
 * the PREV stream.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.DocumentLoader;

import java.io.IOException;
import java.io.OutputStream;

public final class PdfContentStream extends PdfBufferStream
{
	/**
	 * Header text of index/offset pairs; null until reset() and again after flush().
	 */
	private transient ByteArrayBuilder contentBuffer = null;
	/**
	 * Number of putObject calls since reset(); flush() stores it as SIZE.
	 */
	private transient int objectCount;
	/**
	 * Serialized objects, each followed by a space; the offsets in the header are positions within
	 * this buffer.
	 */
	private transient ByteArrayBuilder objectBuffer = null;
	
	/**
	 * With strictMode off, true only for objects whose type code is 1284, the code getTypeCode
	 * returns for this class.
	 */
	public static final boolean hasFlag(PdfObject property)
	{
		int flags = property.getTypeCode();
		if (!PdfObjectBase.strictMode)
			flags = (flags == 1284 ? 1 : 0);
		return (flags & 1) != 0;
	}
	
	public int getObjectCount()
	{
		return objectCount;
	}
	
	public PdfContentStream()
	{
	}
	
	public PdfContentStream(PdfContentStream source)
	{
		super(source);
	}
	
	/**
	 * Pending buffers are flushed first so the copy is built from written stream data; if flush
	 * fails, the error is printed and the copy is still made.
	 */
	public PdfObject copy()
	{
		try
		{
			flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new PdfContentStream(this);
	}
	
	/**
	 * With strictMode off, another PdfContentStream is equal when its hashCode matches; an object
	 * of any other type is never equal.
	 */
	public boolean equals(Object input)
	{
		boolean strict = PdfObjectBase.strictMode;
		int result = (input instanceof PdfContentStream ? 1 : 0);
		if (!strict)
		{
			if (result == 0)
				return false;
			result = hashCode();
		}
		if (strict)
			return result != 0;
		return (result == input.hashCode());
	}
	
	/**
	 * With strictMode off, does nothing when no objects are pending, that is before reset() or
	 * after an earlier flush. OFFSET must equal the header length because readObjectAt adds it to
	 * each body-relative offset to find an object.
	 */
	public void flush()
		throws PdfException, IOException
	{
		if (!PdfObjectBase.strictMode)
		{
			if (objectBuffer == null)
				return;
		}
		OutputStream os = openOutputStream();
		setOffset(contentBuffer.length());
		setSize(objectCount);
		os.write(contentBuffer.toByteArray());
		os.write(objectBuffer.toByteArray());
		os.close();
		objectBuffer = null;
		contentBuffer = null;
	}
	
	private PdfContentStream getPrevious()
		throws PdfException, IOException
	{
		return (((PdfContentStream)getValue(PdfNames.PREV)));
	}
	
	private int getFirstOffset()
		throws PdfException, IOException
	{
		return (((PdfNumber)getValue(PdfNames.OFFSET))).intValue();
	}
	
	public int getSize()
		throws PdfException, IOException
	{
		return (((PdfNumber)getValue(PdfNames.SIZE))).intValue();
	}
	
	/**
	 * Example with SIZE 3 and strictMode off: index 2 is read from this stream, while index 3 or
	 * more, or a negative index, goes to PREV; if there is no PREV, a PdfException is thrown.
	 */
	public PdfObject getObject(int index)
		throws PdfException, IOException
	{
		boolean strict = PdfObjectBase.strictMode;
		int first = 0;
		int end = first + getSize();
		int left = first;
		int right = index;
		checkRange:
		{
			if (!strict)
			{
				if (left > right)
					break checkRange;
				left = index;
				right = end;
			}
			if (strict)
				return readObjectAt(left - right);
			if (left < right)
				return readObjectAt(index - first);
		}
		// Indexes outside this stream are looked up in the previous one
		PdfContentStream previous = getPrevious();
		PdfObject result = previous;
		if (!strict)
		{
			if (result == null)
				throw new PdfException(encodedStrings[1]);
			result = previous.getObject(index);
		}
		return result;
	}
	
	public final int getTypeCode()
	{
		return 1284;
	}
	
	public void reset()
		throws PdfException, IOException
	{
		super.reset();
		initEntry(PdfNames.XREF_TYPE);
		objectCount = 0;
		objectBuffer = new ByteArrayBuilder(1024);
		contentBuffer = new ByteArrayBuilder(1024);
	}
	
	/**
	 * Skips index header pairs, reads the next pair as object number and body offset, then reopens
	 * the stream and skips OFFSET plus that offset to load the object. Example: after putObject(7,
	 * a) and putObject(9, b) the header is " 7 0 9 L", where L is one past a's bytes; index 1
	 * skips the pair (7, 0) and loads b from OFFSET + L.
	 */
	private PdfObject readObjectAt(int index)
		throws PdfException, IOException
	{
		boolean strict = PdfObjectBase.strictMode;
		if (index >= getSize())
			throw new PdfException(encodedStrings[0]);
		ReadAheadInputStream is = new ReadAheadInputStream(getInputStream());
		DocumentLoader loader = new DocumentLoader(is);
		boolean counting;
		if (strict)
			counting = false;
		else
			counting = true;
		while (true)
		{
			if (counting)
			{
				// index counts down once for each skipped pair; when it reaches zero, the wanted
				// pair comes next.
				if (index-- <= 0)
				{
					int objectIndex = ((PdfNumber)loader.load()).intValue();
					int objectOffset = ((PdfNumber)loader.load()).intValue() + getFirstOffset();
					is.close();
					
					is = new ReadAheadInputStream(getInputStream());
					is.skip(objectOffset);
					
					loader = new DocumentLoader(is);
					PdfObject object = loader.load();
					PdfObject result = object;
					if (!strict)
					{
						if (!strict)
						{
							// The loaded object is tagged with a reference made of the object
							// number from the header and generation 0; a name is first replaced by
							// a new PdfName copy, and that copy carries the reference.
							if (PdfName.isName(result))
								object = new PdfName((PdfName)object);
							object.setExtraData(PdfReference.create(objectIndex, 0));
							result = object;
						}
						return result;
					}
					counting = true;
					continue;
				}
				counting = false;
				continue;
			}
			// Skip the number and offset of an earlier entry
			loader.load();
			loader.load();
			counting = true;
		}
	}
	
	private void setOffset(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.OFFSET, new PdfNumber(input));
	}
	
	public void setSize(int input)
		throws PdfException, IOException
	{
		setEntry(PdfNames.SIZE, new PdfNumber(input));
	}
	
	/**
	 * With strictMode off, throws unless reset() has created the buffers. The recorded offset is
	 * the body length before this object is written, so it points at the object's first byte.
	 * notifyParent then clears the cached hash and may register the root with the document.
	 */
	public void putObject(int index, PdfObject object)
		throws PdfException, IOException
	{
		ByteArrayBuilder buffer = objectBuffer;
		if (!PdfObjectBase.strictMode)
		{
			if (buffer == null)
				throw new PdfException(encodedStrings[2]);
			contentBuffer.appendChar(' ').appendInt(index).appendChar(' ').appendInt(objectBuffer.length());
			object.writeTo(objectBuffer);
			objectBuffer.appendChar(' ');
		}
		objectCount++;
		notifyParent();
	}
	
	private static final String[] encodedStrings;
	/**
	 * Exception messages for the methods above, used by index, built once when the class loads and
	 * interned.
	 */
	static
	{
		// Every char of the stored strings is XORed with a key that repeats every five chars.
		String[] source = { "", "", "" };
		String[] decoded = new String[source.length];
		for (int entry = 0; entry < source.length; entry++)
		{
			char[] chars = source[entry].toCharArray();
			for (int ref = 0; ref < chars.length; ref++)
				chars[ref] ^= (ref % 5 == 0 ? 'Z' : (ref % 5 == 1 ? '5' : (ref % 5 == 2 ? 'R' : (ref % 5 == 3 ? 'Z' : 'c'))));
			decoded[entry] = new String(chars).intern();
		}
		encodedStrings = decoded;
	}
}
