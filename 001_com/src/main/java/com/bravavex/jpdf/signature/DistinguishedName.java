/*
 * Wraps an X.500 name as a java.security.Principal. Each constructor hands its input to the
 * X500Name superclass, getName returns the string form, and getEncoded writes the name out as DER
 * bytes. The byte-array constructor first parses ASN.1 and requires the top object to be a
 * sequence.
 */
package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.crypto.asn1.Asn1InputStream;
import com.bravavex.jpdf.crypto.asn1.Asn1Sequence;
import com.bravavex.jpdf.crypto.asn1.DerOutputStream;
import com.bravavex.jpdf.crypto.asn1.x509.X500Name;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Vector;

public class DistinguishedName extends X500Name implements Principal
{
    public DistinguishedName(
        byte[] encoded)
        throws IOException
    {
        // Only the first ASN.1 object is read; if it is not a sequence, the cast throws
        // ClassCastException.
        super((Asn1Sequence)new Asn1InputStream(new ByteArrayInputStream(encoded)).readObject());
    }
	
	public DistinguishedName(
        X500Name name)
    {
        super((Asn1Sequence) name.toAsn1Object());
    }

	public DistinguishedName(
			Hashtable attributes) 
	{
		super(attributes);
	}

	public DistinguishedName(
			Vector ordering, 
			Hashtable attributes) 
	{
		super(ordering, attributes);
	}

	public DistinguishedName(
			Vector oids, 
			Vector values) 
	{
		super(oids, values);
	}

	public DistinguishedName(String dirName) 
	{
		super(dirName);
	}

    public DistinguishedName(
		boolean    reverse,
        String     dirName)
    {
        super(reverse, dirName);
    }

	public DistinguishedName(
    	boolean						reverse,
        Hashtable					lookUp,
        String						dirName)
	{
    	super(reverse, lookUp, dirName);
	}	
	
	/**
	 * Returns a string representation of the object
	 */
	public String getName() 
	{
		return toString();
	}
	
	/**
	 * Returns the DER encoding of this name.
	 */
	public byte[] getEncoded() 
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DerOutputStream aOut = new DerOutputStream(bOut);
		try {
			aOut.writeObject(this);
		} catch (IOException ioe) {
			// Any encoder failure becomes an unchecked exception carrying only the IOException's
			// toString text.
			throw new RuntimeException(ioe.toString());
		}
		return bOut.toByteArray();
	}
}
