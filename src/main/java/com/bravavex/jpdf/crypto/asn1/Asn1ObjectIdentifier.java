/*
 * Holds an object identifier as its dotted text and converts it to and from DER contents octets.
 * Each arc is written in base 128, seven bits per byte, with the high bit set on every byte of an
 * arc except its last. The first two arcs are packed into one number, first × 40 + second.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN.1 OBJECT IDENTIFIER, kept in dotted form ("2.5.4.3").
 */
public class Asn1ObjectIdentifier extends Asn1Object
{
	private final String id;

	public Asn1ObjectIdentifier(String id)
	{
		this.id = id;
	}

	/** Decodes the contents octets of an OBJECT IDENTIFIER. */
	public Asn1ObjectIdentifier(byte[] contents)
	{
		StringBuilder text = new StringBuilder();
		BigInteger value = BigInteger.ZERO;
		boolean first = true;
		for(int i = 0; i < contents.length; i++)
		{
			value = value.shiftLeft(7).or(BigInteger.valueOf(contents[i] & 0x7f));
			if((contents[i] & 0x80) == 0)
			{
				if(first)
				{
					int head = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
					text.append(head).append('.').append(value.subtract(BigInteger.valueOf(head * 40L)));
					first = false;
				}
				else
					text.append('.').append(value);
				value = BigInteger.ZERO;
			}
		}
		id = text.toString();
	}

	public String getId()
	{
		return id;
	}

	public void encode(DerOutputStream out) throws IOException
	{
		String[] parts = id.split("\\.");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writeBase128(bytes, new BigInteger(parts[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(parts[1])));
		for(int i = 2; i < parts.length; i++)
			writeBase128(bytes, new BigInteger(parts[i]));
		out.writeEncoded(OBJECT_IDENTIFIER, bytes.toByteArray());
	}

	private static void writeBase128(ByteArrayOutputStream out, BigInteger value)
	{
		// Zero has bit length 0 but still needs one byte, hence the max with 1; 113549 has bit
		// length 17, which gives three groups, 6, 119 and 13, written as 0x86 0xF7 0x0D.
		int groups = Math.max(1, (value.bitLength() + 6) / 7);
		for(int i = groups - 1; i >= 0; i--)
		{
			int b = value.shiftRight(i * 7).intValue() & 0x7f;
			out.write(i > 0 ? b | 0x80 : b);
		}
	}

	public String toString()
	{
		return id;
	}
}
