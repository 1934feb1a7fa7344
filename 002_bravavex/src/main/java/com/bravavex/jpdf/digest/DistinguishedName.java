/*
 * Gives an X509Name the Principal interface; the constructors delegate to X509Name. getEncoded
 * writes the name through PdfObjectWriter, and getName returns the same text as toString.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.crypto.asn1.Asn1InputStream;
import com.bravavex.jpdf.crypto.asn1.Asn1Sequence;
import com.bravavex.jpdf.crypto.asn1.PdfObjectWriter;
import com.bravavex.jpdf.crypto.asn1.x509.X509Name;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Vector;

public class DistinguishedName extends X509Name implements Principal {

/**
 * Parses the bytes as one ASN.1 object, which must be a sequence or the cast throws
 * ClassCastException.
 */
public DistinguishedName(byte[] encoded) throws IOException {
	super((Asn1Sequence)new Asn1InputStream(new ByteArrayInputStream(encoded)).readObject());
}

public DistinguishedName(boolean canonical, Hashtable map, String oidOrder) {
	super(canonical, map, oidOrder);
}

public DistinguishedName(boolean canonical, String distinguishedName) {
	super(canonical, distinguishedName);
}

public DistinguishedName(Hashtable map) {
	super(map);
}

public DistinguishedName(String distinguishedName) {
	super(distinguishedName);
}

public DistinguishedName(Vector nameParts, Hashtable attributeMap) {
	super(nameParts, attributeMap);
}

public DistinguishedName(Vector names, Vector values) {
	super(names, values);
}

/**
 * Goes through the source's ASN.1 form, so any X509Name, not only a DistinguishedName, can be
 * converted.
 */
public DistinguishedName(X509Name source) {
	super((Asn1Sequence)source.toAsn1Object());
}

public byte[] getEncoded() {
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	PdfObjectWriter writer = new PdfObjectWriter(baos);
	try {
		writer.writeObject(this);
	} catch (IOException e) {
        // Only the exception text is kept; the IOException is not attached as the cause.
        throw new RuntimeException(e.toString());
	}
	return baos.toByteArray();
}
	
public String getName() {
	return this.toString();
}
}
