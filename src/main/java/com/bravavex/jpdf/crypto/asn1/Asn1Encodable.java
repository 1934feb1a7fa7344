package com.bravavex.jpdf.crypto.asn1;

/**
 * Anything that has an ASN.1 form and can be written in DER.
 */
public interface Asn1Encodable
{
	/**
	 * Asn1Object.equals compares the DER encoding of this result, so any implementation can be
	 * compared.
	 */
	Asn1Object toAsn1Object();
}
