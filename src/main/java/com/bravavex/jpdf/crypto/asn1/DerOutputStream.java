package com.bravavex.jpdf.crypto.asn1;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 values in DER.
 */
public class DerOutputStream extends FilterOutputStream
{
	public DerOutputStream(OutputStream out)
	{
		super(out);
	}

	/** Writes a definite length in the short or long form. */
	public void writeLength(int length) throws IOException
	{
		// Below 128 the length is one byte. Otherwise a count byte with the high bit set comes
		// first, then the length big-endian: 300 gives 0x82 0x01 0x2C.
		if(length < 0x80)
		{
			out.write(length);
			return;
		}
		int count = 0;
		for(int v = length; v != 0; v >>>= 8)
			count++;
		out.write(0x80 | count);
		for(int i = count - 1; i >= 0; i--)
			out.write(length >>> (i * 8));
	}

	/** Writes one element: tag, length and contents. */
	public void writeEncoded(int tag, byte[] contents) throws IOException
	{
		// Only the low 8 bits of tag are written, as a single identifier octet.
		out.write(tag);
		writeLength(contents.length);
		out.write(contents);
	}

	/** Writes an ASN.1 value (an Asn1Encodable). */
	public void writeObject(Object object) throws IOException
	{
		// A null object is written as the DER NULL element: its tag, then length 0.
		if(object == null)
		{
			out.write(Asn1Object.NULL);
			out.write(0);
			return;
		}
		if(!(object instanceof Asn1Encodable))
			throw new IOException("not an ASN.1 value: " + object.getClass().getName());
		((Asn1Encodable)object).toAsn1Object().encode(this);
	}
}
