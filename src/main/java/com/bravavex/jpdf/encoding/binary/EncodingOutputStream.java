package com.bravavex.jpdf.encoding.binary;

import com.bravavex.jpdf.crypto.asn1.DerOutputStream;

import java.io.OutputStream;

/**
 * DER writer (the 001 name of crypto.asn1.DerOutputStream).
 */
public class EncodingOutputStream extends DerOutputStream
{
	/**
	 * Adds no behaviour; all encoding is done by DerOutputStream.
	 */
	public EncodingOutputStream(OutputStream out)
	{
		super(out);
	}
}
