/*
 * Reports a PDF document's encryption details without changing them. Every method asks the
 * context's security handler afresh and returns its answer unchanged, so nothing is cached here.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

public class PdfDocumentSecurity extends AbstractModule {

	PdfDocumentSecurity(PdfDocument2 doc) {
		super(doc);
	}

	/**
	 * True when the security handler reports the document as encrypted.
	 */
	public boolean isCiphered() throws PdfException {
		return (getContext ().getSecurityHandler ().isEncrypted ());
	}
	
	public Permissions getPermissions() throws PdfException, IOException {
		return (getContext ().getSecurityHandler ().getPermissions ());
	}

	public int getSecurityType() throws PdfException, IOException
	{
		return (getContext ().getSecurityHandler ().getSecurityType ());
	}
	
	public int getEncryptionType() throws PdfException, IOException
	{
		return (getContext ().getSecurityHandler ().getEncryptionType ());
	}
	
	public int getEncryptionKeyLength() throws PdfException, IOException
	{
		return (getContext ().getSecurityHandler ().getEncryptionKeyLength ());
	}
}
