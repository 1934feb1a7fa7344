/*
 * Holds a character string with its ASN.1 tag, and the tag alone picks the byte form for both
 * decoding and encoding: UTF-8, UTF-16BE for BMP (two bytes per character), UTF-32BE for Universal
 * (four bytes), and ISO-8859-1, one byte per character, for every other tag.
 */
package com.bravavex.jpdf.crypto.asn1;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * ASN.1 character string (UTF8String, PrintableString, IA5String, T61String, BMPString, UniversalString).
 */
public class Asn1String extends Asn1Object
{
	private final int tag;
	private final String value;

	public Asn1String(int tag, String value)
	{
		this.tag = tag;
		this.value = value;
	}

	/** Decodes the contents octets of a string of the given tag. */
	public Asn1String(int tag, byte[] contents)
	{
		this.tag = tag;
		if(tag == UTF8_STRING)
			value = new String(contents, StandardCharsets.UTF_8);
		else if(tag == BMP_STRING)
			value = new String(contents, StandardCharsets.UTF_16BE);
		else if(tag == UNIVERSAL_STRING)
			value = new String(contents, java.nio.charset.Charset.forName("UTF-32BE"));
		else
			value = new String(contents, StandardCharsets.ISO_8859_1);
	}

	public String getString()
	{
		return value;
	}

	public void encode(DerOutputStream out) throws IOException
	{
		byte[] contents;
		if(tag == UTF8_STRING)
			contents = value.getBytes(StandardCharsets.UTF_8);
		else if(tag == BMP_STRING)
			contents = value.getBytes(StandardCharsets.UTF_16BE);
		else if(tag == UNIVERSAL_STRING)
			contents = value.getBytes(java.nio.charset.Charset.forName("UTF-32BE"));
		else
			contents = value.getBytes(StandardCharsets.ISO_8859_1);
		// Encoding uses the same charset for each tag as the decoding constructor; in the
		// ISO-8859-1 branch a character above U+00FF becomes '?' through getBytes.
		out.writeEncoded(tag, contents);
	}

	public String toString()
	{
		return value;
	}
}
