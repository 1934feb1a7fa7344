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

	/** Same as updateByte. */
	default void appendByte(byte b) throws SigningException
	{
		updateByte(b);
	}

	/** Same as reset. */
	default void compact() throws SigningException
	{
		reset();
	}

	/** Same as getSignature: the bytes written into the /Contents entry. */
	default byte[] copyBytes() throws IOException, SigningException
	{
		return getSignature();
	}

	/** Same as getDigest: the raw signature value. */
	default byte[] getSignatureBytes()
	{
		return getDigest();
	}

	/** The signing certificate in DER (mixed into the file identifier of a signed document), or null. */
	default byte[] getKey()
	{
		try
		{
			X509Certificate[] chain = getCertificateChain();
			return chain == null || chain.length == 0 ? null : chain[0].getEncoded();
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	/** Same as getKey. */
	default byte[] getEncoded()
	{
		return getKey();
	}
}
