package com.bravavex.jpdf.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Calendar;

/**
 * Provides an interface to digital signing and validation.
 *
 */
public interface SignatureSource {

/**
 * Gets the signing certificate chain.
 *
 * @return See above.
 */
	X509Certificate[] getCertificates() throws SigningException;

/**
 * Get the signing time, if known.
 *
 * @return See above.
 */
	java.util.Calendar getSigningTime();

/**
 * Gets the binary signature if any.
 *
 * @return See above.
 */
	byte[] getSignature();

/**
 * Gets the encrypted fragment.
 *
 * @return See above.
 *
 * @throws IOException If IO fails.
 */
	byte[] getPkcs7() throws java.io.IOException, SigningException;

/**
 * Estimates the PKCS7 signature size.
 *
 * @return See above.
 *
 * @throws SigningException If signing, certificate validation, or DER/BER generation fails.
 * @throws IOException       If IO fails.
 */
	int getSize() throws SigningException, java.io.IOException;

/**
 * Resets the signing API.
 */
	void reset() throws SigningException;

/**
 * Updates the signature with the next input byte.
 *
 * @param b Next input byte.
 *
 * @throws SigningException If signing, certificate validation, or DER/BER generation fails.
 */
	void update(byte b) throws SigningException;

/**
 * Verifies an input stream of bytes according to the signature
 * method selected at instance construction.
 *
 * @param pdf  Input byte stream.
 *
 * @return Returns <code>true</code> if the signature is valid, or
 *     <code>false</code> if it is not.
 *
 * @throws SigningException If signing, certificate validation, or DER/BER generation fails.
 */
	boolean verify(InputStream pdf) throws SigningException;


/** Same as update. */
	default void append(byte b) throws SigningException {
		update(b);
	}

/** Same as reset. */
	default void finish() throws SigningException {
		reset();
	}

/** Same as getPkcs7: the bytes written into the /Contents entry. */
	default byte[] getBytes() throws java.io.IOException, SigningException {
		return getPkcs7();
	}

/** The signing certificate in DER (mixed into the file identifier of a signed document), or null. */
	default byte[] getName() {
		try {
			X509Certificate[] chain = getCertificates();
			return chain == null || chain.length == 0 ? null : chain[0].getEncoded();
		} catch (Exception e) {
			return null;
		}
	}
}
