/*
 * Root of the ASN.1 value types. Subclasses supply encode, and getEncoded runs it into a byte
 * buffer to get the DER bytes that equality and hashing compare.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the ASN.1 values: each one writes itself in DER (tag, length, contents).
 */
public abstract class Asn1Object implements Asn1Encodable
{
	public static final int OCTET_STRING = 0x04;
	public static final int NULL = 0x05;
	public static final int OBJECT_IDENTIFIER = 0x06;
	public static final int UTF8_STRING = 0x0c;
	public static final int SEQUENCE = 0x30;
	public static final int SET = 0x31;
	public static final int PRINTABLE_STRING = 0x13;
	public static final int T61_STRING = 0x14;
	public static final int IA5_STRING = 0x16;
	public static final int UNIVERSAL_STRING = 0x1c;
	public static final int BMP_STRING = 0x1e;

	/** Writes the DER encoding of this value. */
	public abstract void encode(DerOutputStream out) throws IOException;

	public Asn1Object toAsn1Object()
	{
		return this;
	}

	/** The DER encoding of this value. */
	public byte[] getEncoded() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DerOutputStream out = new DerOutputStream(bytes);
		encode(out);
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Two values are equal when their DER encodings match byte for byte, whatever their classes,
	 * and an encoding failure on either side counts as unequal.
	 */
	public boolean equals(Object o)
	{
		if(o == this)
			return true;
		if(!(o instanceof Asn1Encodable))
			return false;
		try
		{
			return java.util.Arrays.equals(getEncoded(), ((Asn1Encodable)o).toAsn1Object().getEncoded());
		}
		catch(IOException ex)
		{
			return false;
		}
	}

	public int hashCode()
	{
		try
		{
			// Hashes the same encoding that equals compares, so equal values share a hash; an
			// encoding failure gives 0.
			return java.util.Arrays.hashCode(getEncoded());
		}
		catch(IOException ex)
		{
			return 0;
		}
	}
}
