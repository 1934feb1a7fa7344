/*
 * Filters a byte stream so that read() returns only bytes whose offset lies inside ranges taken
 * from a PdfSignature and silently skips the rest. The constructor gathers (start, length) number
 * pairs, and loadRanges turns them into half-open intervals that isInRange scans for every byte.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ImageStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;

import java.io.IOException;
import java.io.InputStream;

final class ByteRangeInputStream extends InputStream
{
	private InputStream source;
	private int position;
	private int[] ranges;
	
	public ByteRangeInputStream(InputStream is, PdfSignature signature) throws PdfException, IOException
	{
		source = is;
		// Starts at -1 because read() increments before testing, so the first source byte is
		// offset 0.
		position = -1;
		
		PdfArray list = new PdfArray();
		list.addAll( signature.getChain() );
		PdfArray xRef = signature.getReferences();
		if(xRef != null)
		{
			// Walks the references from last to first, appending each non-null rect array after
			// the chain values.
			for(int i = xRef.size(); i-- > 0; )
			{
				PdfArray a = ((ImageStream) xRef.getItem(i)).getRectArray();
				if(a != null) list.addAll(a);
			}
		}
		loadRanges(list);
	}
	
	public void close() throws IOException
	{
		source.close();
		source = null;
		ranges = null;
		position = 0;
	}
	
	public int read() throws IOException
	{
		do
		{
			// Example: with ranges [0,100,150,200], offsets 0–99 and 150–199 pass, while byte 120
			// is read from the source and discarded.
			position++;
			int nextByte = source.read();
			if(nextByte == -1) return -1;
			if(isInRange(position) == true) return nextByte;
		}
		while(true);
	}
	
	public void rejectBulkRead(byte[] b, int offset) throws IOException
	{
		throw new IOException(errorMessage);
	}
	
	
	/**
	 * Tests intersection of byte range with the byte specified by the given index.
	 * @param index
	 * @return true if the given index is in range.
	 */
	private boolean isInRange(int index)
	{
		// Both branches step by two and every pair is checked, so ranges may overlap or come
		// unsorted.
		for(int i = 0; i < ranges.length;)
		{
			int start = ranges[i];
			int end = ranges[i + 1];
			
			if(start <= index)
			{
				if(index < end) return true;
				i += 2;
			}
			else
				i += 2;
		}
		return false;
	}
	
	private void loadRanges(PdfArray list) throws PdfException, IOException
	{
		ranges = new int[list.size()];
		for(int i = 0; i < ranges.length;)
		{
			int start = ((PdfNumber)list.getItem(i)).intValue();
			ranges[i++] = start;
			int length = ((PdfNumber)list.getItem(i)).intValue();
			// Stores the exclusive end, so the pair (150, 50) becomes [150, 200).
			ranges[i++] = start + length;
		}
	}
	
	private static final String errorMessage;
	static
	{
		String s = "";
		char[] sp = s.toCharArray();
		for(int i = 0; i < sp.length; i++)
			sp[i] ^= ((i % 5) == 0 ? 0x10 : ((i % 5) == 1) ? 0x76 : ((i % 5) == 2 ) ? '~' : ((i % 5) == 3) ? 'g' : '?'); 
		s = new String(sp);
		errorMessage = s.intern();
	}
}
