/*
 * Encodes a SEQUENCE by writing each member in order through a nested DerOutputStream into a
 * buffer, so the total length is known before the tag and length are written around it.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ASN.1 SEQUENCE.
 */
public class Asn1Sequence extends Asn1Collection
{
	public Asn1Sequence()
	{}

	public Asn1Sequence(Asn1Encodable[] values)
	{
		for(int i = 0; i < values.length; i++)
			add(values[i]);
	}

	public void encode(DerOutputStream out) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DerOutputStream body = new DerOutputStream(bytes);
		for(int i = 0; i < size(); i++)
			body.writeObject(getObjectAt(i));
		body.close();
		out.writeEncoded(SEQUENCE, bytes.toByteArray());
	}
}
