package com.bravavex.jpdf.crypto.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DER writer under the name the 002 part uses (see DerOutputStream).
 */
public class PdfObjectWriter extends DerOutputStream
{
	public PdfObjectWriter(OutputStream out)
	{
		super(out);
	}

	/** Same as writeObject. */
	public void write(Asn1Encodable object) throws IOException
	{
		writeObject(object);
	}
}
