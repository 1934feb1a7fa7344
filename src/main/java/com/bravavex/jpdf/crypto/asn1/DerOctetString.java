package com.bravavex.jpdf.crypto.asn1;

/**
 * OCTET STRING in its DER (primitive) form.
 */
public class DerOctetString extends OctetString
{
	/**
	 * This adds nothing to OctetString. A null array still encodes as empty contents.
	 */
	public DerOctetString(byte[] octets)
	{
		super(octets);
	}
}
