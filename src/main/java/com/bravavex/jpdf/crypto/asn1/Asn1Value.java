package com.bravavex.jpdf.crypto.asn1;

import java.io.IOException;

/**
 * Any other ASN.1 element (INTEGER, NULL, times, tagged values ...), kept as its tag and contents octets.
 */
public class Asn1Value extends Asn1Object
{
	private final int tag;
	private final byte[] contents;

	/**
	 * The array is kept and handed out as given, so a change to it changes what encode writes.
	 */
	public Asn1Value(int tag, byte[] contents)
	{
		this.tag = tag;
		this.contents = contents;
	}

	public int getTag()
	{
		return tag;
	}

	public byte[] getContents()
	{
		return contents;
	}

	public void encode(DerOutputStream out) throws IOException
	{
		out.writeEncoded(tag, contents);
	}
}
