/*
 * Encodes a SET by DER-encoding each member on its own, sorting those encodings as unsigned byte
 * strings (so a byte 0x80 sorts after 0x7f), and writing them one after another under the SET tag,
 * so the order in which members were added does not affect the output.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * ASN.1 SET (OF): DER writes the member encodings in ascending order.
 */
public class Asn1Set extends Asn1Collection
{
	public Asn1Set()
	{}

	public Asn1Set(Asn1Encodable value)
	{
		add(value);
	}

	public void encode(DerOutputStream out) throws IOException
	{
		byte[][] encodings = new byte[size()][];
		for(int i = 0; i < encodings.length; i++)
			encodings[i] = getObjectAt(i).toAsn1Object().getEncoded();
		Arrays.sort(encodings, Arrays::compareUnsigned);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for(int i = 0; i < encodings.length; i++)
			bytes.write(encodings[i]);
		out.writeEncoded(SET, bytes.toByteArray());
	}
}
