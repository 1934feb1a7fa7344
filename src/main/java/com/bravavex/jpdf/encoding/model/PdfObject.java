package com.bravavex.jpdf.encoding.model;

import com.bravavex.jpdf.crypto.asn1.Asn1Encodable;

/**
 * A value with a DER form (the 002 name of crypto.asn1.Asn1Encodable; not a PDF object).
 */
public interface PdfObject extends Asn1Encodable
{
}
