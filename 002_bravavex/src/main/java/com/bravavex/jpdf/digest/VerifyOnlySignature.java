/*
 * Exposes an external Signer as a SignatureSource for producing a signature. Certificates, signing
 * time, the encoded bytes, the size and byte updates are passed to the signer, and its failures
 * are turned into SigningException. Filter and SubFilter names are formed by prefixing the
 * signer's provider and algorithm with a slash. The raw signature and verify are not available,
 * and both always throw with the same message.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.x.Signer;
import com.bravavex.jpdf.objects.PdfName;

import java.io.InputStream;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

/**
 * Wraps an external signer as a signature source.
 *
 */
public final class VerifyOnlySignature implements SignatureSource {

	// Encoded text, decoded once when the class is loaded.
	private static final int[] KEY = {109, 113, 70, 12, 121};
	private static final String MESSAGE = decode("");

	private Signer source;

/**
 * Creates an instance of VerifyOnlySignature
 *
 * @param source Specifies the signer.
 */
	public VerifyOnlySignature(Signer source)
	{
		super();
		this.source = source;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ KEY[k % KEY.length]);
		}
		return new String(chars).intern();
	}

	public X509Certificate[] getCertificates() {
		return source.getCertificates();
	}

	public java.util.Calendar getSigningTime() {
		return source.getSigningTime();
	}

	/**
	 * Throws an unchecked RuntimeException, unlike verify, which throws SigningException.
	 */
	public byte[] getSignature() {
		throw new RuntimeException(MESSAGE);
	}

	public byte[] getPkcs7() throws SigningException {
			try {
				return source.getPkcs7();
			} catch (Exception e) {
				throw new SigningException(e);
			}
	}

	/**
	 * PdfName.of receives the slash-prefixed text, so a provider named X becomes /X.
	 */
	public PdfName getProviderName() {
		return PdfName.of("/" + source.getProvider());
	}

	public PdfName getAlgorithmName() {
		return PdfName.of("/" + source.getAlgorithm());
	}

	/** The /Filter name (same as getProviderName). */
	public com.bravavex.jpdf.objects.PdfName2 getFilter() {
		return PdfName.of("/" + source.getProvider());
	}

	/** The /SubFilter name (same as getAlgorithmName). */
	public com.bravavex.jpdf.objects.PdfName2 getSignerName() {
		return PdfName.of("/" + source.getAlgorithm());
	}

	/**
	 * Only SignatureException is wrapped here, while reset and update wrap any exception.
	 */
	public int getSize() throws SigningException {
		try {
			return source.getSize();
		} catch (SignatureException e) {
			throw new SigningException(e);
		}
	}

	public void reset() throws SigningException {
		try {
			source.reset();
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	public void update(byte b) throws SigningException {
		try {
			source.update(b);
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	public boolean verify(InputStream pdf) throws SigningException {
		throw new SigningException(MESSAGE);
	}

}
