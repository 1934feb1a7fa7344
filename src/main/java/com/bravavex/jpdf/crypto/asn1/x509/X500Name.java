/*
 * Adds nothing to X509Name: every constructor passes its arguments unchanged to the matching
 * X509Name constructor, so parsing, DER encoding and printing behave exactly as there, and an
 * X500Name can be used wherever an X509Name is expected.
 */
package com.bravavex.jpdf.crypto.asn1.x509;

import com.bravavex.jpdf.crypto.asn1.Asn1Sequence;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The 001 name of the X.500 distinguished name (see X509Name).
 */
public class X500Name extends X509Name
{
	public X500Name(Asn1Sequence sequence)
	{
		super(sequence);
	}

	public X500Name(Hashtable attributes)
	{
		super(attributes);
	}

	public X500Name(Vector ordering, Hashtable attributes)
	{
		super(ordering, attributes);
	}

	public X500Name(Vector oids, Vector values)
	{
		super(oids, values);
	}

	public X500Name(String dirName)
	{
		super(dirName);
	}

	public X500Name(boolean reverse, String dirName)
	{
		super(reverse, dirName);
	}

	public X500Name(boolean reverse, Hashtable lookUp, String dirName)
	{
		super(reverse, lookUp, dirName);
	}
}
