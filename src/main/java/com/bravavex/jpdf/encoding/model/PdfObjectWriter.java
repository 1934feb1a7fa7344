package com.bravavex.jpdf.encoding.model;

import java.io.OutputStream;

/**
 * DER writer (the 002 name of crypto.asn1.PdfObjectWriter).
 */
public class PdfObjectWriter extends com.bravavex.jpdf.crypto.asn1.PdfObjectWriter
{
	/**
	 * Adds no behaviour; all writing is done by the crypto.asn1 class.
	 */
	public PdfObjectWriter(OutputStream out)
	{
		super(out);
	}
}
