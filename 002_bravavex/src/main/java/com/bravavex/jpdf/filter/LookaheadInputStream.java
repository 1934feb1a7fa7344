/*
 * Abstract filter stream that works with two windows. readBuffer holds raw bytes from the wrapped
 * stream, filled by readAhead and valid from readPos to validBytes. buffer holds decoded output,
 * consumed by read and skip from pos up to count. When the output runs out, fill compacts buffer
 * while keeping any marked region and then calls the subclass's refillSource. If the wrapped
 * stream is itself a LookaheadInputStream, readAhead reads straight from that stream's output
 * buffer and does no copy of its own.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/////////////////////////////////////////////////////////////////////////////
//
//	Classname:		LookaheadInputStream.java
//	Part of:		JPDF
//
/////////////////////////////////////////////////////////////////////////////

public abstract class LookaheadInputStream extends FilterInputStream
{
/////////////////////////////////////////////////////////////////////////////
//
// Methods for subclasses
//
/////////////////////////////////////////////////////////////////////////////

	protected LookaheadInputStream(InputStream inputStream)
	{
		// The defaults are 2048-byte input and output buffers with a 128-byte lookahead.
		this(inputStream, 2048, 2048, 128);
	}

	protected LookaheadInputStream(InputStream inputStream, int bufferSize)
	{
		this(inputStream, 2048, 2048, bufferSize);
	} 

	protected LookaheadInputStream(InputStream inputStream, int inBufferSize,
	                               int outBufferSize, int lookAheadLimit)
	{
		super(inputStream);
		markPos = -1;
		closeStream = true;
		lookahead = lookAheadLimit;
		// The extra lookahead + 1 bytes give compactBuffer room, so its loop only runs when pos +
		// lookahead reaches the end of the buffer.
		buffer = new byte[outBufferSize + lookahead + 1];
		if (in instanceof LookaheadInputStream)
		{
			// The inner stream's output buffer serves directly as input. Consumed positions are
			// passed back through its pos, so the wrapped stream is never marked here.
			readBuffer = ((LookaheadInputStream) in).buffer;
			underlyingMarkable = false;
		}
		else if (draining)
		{
			underlyingMarkable = in.markSupported();
			readBuffer = new byte[underlyingMarkable ? inBufferSize : 1];
		}
		else
		{
			readBuffer = new byte[inBufferSize];
		}
	}

/////////////////////////////////////////////////////////////////////////////
//
// Implementation of InputStream methods
//
/////////////////////////////////////////////////////////////////////////////

	public int available()
	{
		// available fills an empty buffer first, so it reports what the next read can return; it
		// is 0 only after end of input or an error.
		if (count <= pos)
			fill();
		return count - pos;
	}

	public void close() throws IOException
	{
		if (draining)
			drain();
		if (closeStream)
			super.close();
	}

	protected void fill()
	{
		// After end of input or a stored error, fill adds no more bytes, and the readers see count
		// <= pos.
		if (eof || error != null)
			return;
		compactBuffer();
		refillSource();
	}

	public abstract void refillSource();

	/**
	 * This returns true while unread raw bytes remain. A -1 from in.read leaves validBytes below
	 * readPos, so the result is false, and eof is not set here.
	 */
	protected boolean readAhead()
	{
		if (validBytes > readPos)
			return true;
		if (eof)
			return false;
		if (error != null)
			return false;

		if (underlyingMarkable)
		{
			// Marking before each raw read lets drain later rewind the wrapped stream to the first
			// byte that was fetched but not consumed.
			in.mark(readBuffer.length);
		}
		try
		{
			// If the layered underlying in is related to LookaheadInputStream,
			// try to use the same byte buffer to eliminate intermediate
			// buffering.
			if (in instanceof LookaheadInputStream)
			{
				LookaheadInputStream lin = (LookaheadInputStream) in;
				// Passing readPos down tells the inner stream how much it has consumed before its
				// fill compacts its buffer.
				lin.pos = readPos;
				lin.fill();
				readBuffer = lin.buffer;
				readPos = lin.pos;
				validBytes = lin.count;
			}
			else
			{
				readPos = 0;
				validBytes = in.read(readBuffer, readPos, readBuffer.length);
			}
		}
		catch (IOException ioe)
		{
			error = ioe;
			return false;
		}
		return validBytes > readPos;
	}

	/**
	 * With no mark, the whole buffer is dropped, so pos and count become 0. Take a 2177-byte
	 * buffer with markPos 100 and pos 2100: the data shifts so pos is 2000, then 2000 + 128 < 2177
	 * ends the loop. If the mark is already at 0 and there is still no room, the buffer grows to
	 * markLimit + 129, but to at most twice its length minus 129. The mark is dropped once
	 * markLimit fits within the current length.
	 */
	protected void compactBuffer()
	{
		// Make room for the lookahead while keeping the marked region
		while (markPos >= 0 && buffer.length <= pos + lookahead)
		{
			if (markPos > 0)
			{
				pos -= markPos;
				System.arraycopy(buffer, markPos, buffer, 0, pos);
				markPos = 0;
				continue;
			}

			int newBufSize = markLimit + lookahead + 1;
			if (newBufSize <= buffer.length)
			{
				markPos = -1;
				continue;
			}
			int maxBufSize = 2 * buffer.length - lookahead - 1;
			if (newBufSize > maxBufSize)
				newBufSize = maxBufSize;
			byte[] newBuffer = new byte[newBufSize];
			System.arraycopy(buffer, 0, newBuffer, 0, pos);
			buffer = newBuffer;
		}
		if (markPos < 0)
			pos = 0;
		count = pos;
	}

	public void mark(int readLimit)
	{
		markLimit = readLimit;
		markPos = pos;
	}

	public boolean markSupported()
	{
		return true;
	}

	public int read()
	{
		if (count <= pos)
		{
			fill();
			if (count <= pos)
				return -1;
		}
		// The mask returns the byte as 0 to 255, so -1 can only mean end of stream.
		return buffer[pos++] & 0xFF;
	}

	public int read(byte[] array, int offset, int length) throws IOException
	{
		// A null array skips up to length bytes instead of copying them.
		if (array == null)
			return (int) skip(length);
		if (length > 0)
		{
			if (count <= pos)
			{
				fill();
				if (count <= pos)
				{
					// The stored error is thrown only once no buffered bytes are left, so data
					// decoded before the failure is still delivered.
					if (error != null)
						throw error;
					else
						return -1;
				}
			}
			// At most the bytes now buffered are copied, so the result can be shorter than length.
			int newLength = count - pos;
			if (length > newLength)
				length = newLength;
			System.arraycopy(buffer, pos, array, offset, length);
			pos += length;
		}
		return length;
	}

	protected int readPos;
	protected int validBytes;
	protected byte[] readBuffer;
	protected boolean underlyingMarkable;

	protected int pos;
	protected int count;
	protected byte[] buffer;
	protected int lookahead;
	protected int markPos;
	protected int markLimit;
	protected IOException error;
	protected boolean draining;
	protected boolean closeStream;
	protected boolean eof;

	/**
	  * Drain the input stream.
	  */
	public void drain()
	{
		try
		{
			while (true)
			{
				if (eof || error != null)
				{
					if (underlyingMarkable && readPos < validBytes)
					{
						in.reset();
						in.skip(readPos);
						in.mark(0);
					}
					break;
				}
				if (skip(Long.MAX_VALUE) < 0L)
					eof = true;
			}
		}
		catch (IOException ioe)
		{
			if (error == null)
				error = ioe;
		}
		validBytes = 0;
		readPos = 0;
	}

	public void reset() throws IOException
	{
		// reset fails once compactBuffer has dropped the mark or when mark was never called.
		if (markPos < 0)
			throw new IOException(resetMessage);
		pos = markPos;
	}

	private final static String resetMessage;

	// Decodes the message used by reset()
	static
	{
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 23;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 32;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		resetMessage = new String(chars).intern();
	}

	/**
	 * Like read with an array, but only pos advances; it returns -1 at end of input instead of 0.
	 */
	public long skip(long length) throws IOException
	{
		if (length > 0)
		{
			if (count <= pos)
			{
				fill();
				if (count <= pos)
				{
					if (error != null)
						throw error;
					else
						return -1;
				}
			}
			long newLength = count - pos;
			if (length > newLength)
				length = newLength;
			pos += (int) length;
		}
		return length;
	}
public static boolean fastPath = false;
}
