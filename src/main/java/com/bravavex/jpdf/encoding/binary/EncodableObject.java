package com.bravavex.jpdf.encoding.binary;

import com.bravavex.jpdf.crypto.asn1.Asn1Encodable;

/**
 * A value with a DER form (the 001 name of crypto.asn1.Asn1Encodable).
 */
public interface EncodableObject extends Asn1Encodable
{
}
