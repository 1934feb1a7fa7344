/*
 * Wraps a byte array as an OCTET STRING; a null array becomes an empty one, so encode then writes
 * the tag with a zero length, and getOctets returns the held array itself.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.IOException;

/**
 * ASN.1 OCTET STRING.
 */
public class OctetString extends Asn1Object
{
	private final byte[] octets;

	public OctetString(byte[] octets)
	{
		this.octets = octets == null ? new byte[0] : octets;
	}

	public byte[] getOctets()
	{
		return octets;
	}

	public void encode(DerOutputStream out) throws IOException
	{
		out.writeEncoded(OCTET_STRING, octets);
	}
}
