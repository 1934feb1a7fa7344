/*
 * Decodes BER or DER bytes into the package's value objects, one element per readObject call. It
 * reads the identifier octet, then the length, then the contents, and build turns the tag and
 * contents into a typed object. SEQUENCE, SET and constructed OCTET STRING contents are decoded
 * again by a nested stream. Indefinite-length contents are gathered by reading inner elements
 * recursively and re-encoding them in DER.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads BER/DER encoded ASN.1 values.
 */
public class Asn1InputStream extends FilterInputStream
{
	public Asn1InputStream(InputStream in)
	{
		super(in);
	}

	public Asn1InputStream(byte[] data)
	{
		super(new ByteArrayInputStream(data));
	}

	/** Reads the next value, or returns null at the end of the stream. */
	public Asn1Object readObject() throws IOException
	{
		int tag = in.read();
		if(tag < 0)
			return null;
		// For a high tag number only the first identifier octet is kept, so such an element falls
		// to build's default case as a plain Asn1Value tagged with that octet.
		if((tag & 0x1f) == 0x1f)
		{
			// high tag number: skip the base 128 tag number bytes, keep the first octet as the tag
			int b;
			do
			{
				b = in.read();
				if(b < 0)
					throw new EOFException();
			}
			while((b & 0x80) != 0);
		}
		int length = readLength();
		byte[] contents;
		if(length < 0)
			contents = readIndefinite();
		else
		{
			contents = new byte[length];
			int done = 0;
			// read may return fewer bytes than asked for, so the loop repeats until all the bytes
			// arrive, and an early end of stream throws.
			while(done < length)
			{
				int n = in.read(contents, done, length - done);
				if(n < 0)
					throw new EOFException();
				done += n;
			}
		}
		return build(tag, contents);
	}

	private int readLength() throws IOException
	{
		int length = in.read();
		if(length < 0)
			throw new EOFException();
		// 0x80 marks indefinite length, which is passed back to readObject as -1.
		if(length == 0x80)
			return -1;
		if(length > 0x80)
		{
			// In the long form the low seven bits give the count of length bytes, read big-endian,
			// so 0x82 0x01 0x00 gives 256.
			int count = length & 0x7f;
			if(count > 4)
				throw new IOException("DER length too long");
			length = 0;
			for(int i = 0; i < count; i++)
			{
				int b = in.read();
				if(b < 0)
					throw new EOFException();
				length = (length << 8) | b;
			}
			// A four-byte length with its top bit set overflows int and comes out negative.
			if(length < 0)
				throw new IOException("negative DER length");
		}
		return length;
	}

	/** Contents of an indefinite length element: the encodings of the inner values up to the end-of-contents. */
	private byte[] readIndefinite() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DerOutputStream out = new DerOutputStream(bytes);
		while(true)
		{
			Asn1Object object = readObject();
			if(object == null)
				throw new EOFException();
			// The end-of-contents marker 00 00 decodes as an Asn1Value with tag 0 and no contents,
			// which ends the loop without the marker being copied.
			if(object instanceof Asn1Value && ((Asn1Value)object).getTag() == 0 && ((Asn1Value)object).getContents().length == 0)
				break;
			out.writeObject(object);
		}
		out.close();
		return bytes.toByteArray();
	}

	private static Asn1Object build(int tag, byte[] contents) throws IOException
	{
		switch(tag)
		{
			case Asn1Object.SEQUENCE:
			case Asn1Object.SET:
			{
				Asn1Collection list = tag == Asn1Object.SEQUENCE ? new Asn1Sequence() : new Asn1Set();
				Asn1InputStream inner = new Asn1InputStream(new ByteArrayInputStream(contents));
				Asn1Object item;
				while((item = inner.readObject()) != null)
					list.add(item);
				return list;
			}
			case Asn1Object.OCTET_STRING:
				return new DerOctetString(contents);
			case 0x24:
			{
				// constructed OCTET STRING (BER): join the parts
				ByteArrayOutputStream joined = new ByteArrayOutputStream();
				Asn1InputStream inner = new Asn1InputStream(new ByteArrayInputStream(contents));
				Asn1Object item;
				while((item = inner.readObject()) != null)
					if(item instanceof OctetString)
						joined.write(((OctetString)item).getOctets());
				return new DerOctetString(joined.toByteArray());
			}
			case Asn1Object.OBJECT_IDENTIFIER:
				return new Asn1ObjectIdentifier(contents);
			case Asn1Object.UTF8_STRING:
			case Asn1Object.PRINTABLE_STRING:
			case Asn1Object.T61_STRING:
			case Asn1Object.IA5_STRING:
			case Asn1Object.BMP_STRING:
			case Asn1Object.UNIVERSAL_STRING:
				return new Asn1String(tag, contents);
			default:
				return new Asn1Value(tag, contents);
		}
	}
}
