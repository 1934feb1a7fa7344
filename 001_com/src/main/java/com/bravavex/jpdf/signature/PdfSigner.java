package com.bravavex.jpdf.signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;

public interface PdfSigner
{
	/**
	 * Feeds the given stream content to the signer and verifies it.
	 */
	boolean processStream(InputStream source) throws SigningException;
	
	X509Certificate[] getCertificateChain() throws SigningException;
	
	java.util.Calendar getSigningTime();
	
	byte[] getSignature() throws IOException, SigningException;
	
	void updateByte(byte b) throws SigningException;
	
	void reset() throws SigningException;
	
	byte[] getDigest();
	
	/**
	 * Gets the size of the signature block.
	 * @return the calculated size.
	 */
	int getSignatureSize() throws SigningException, IOException;
}
