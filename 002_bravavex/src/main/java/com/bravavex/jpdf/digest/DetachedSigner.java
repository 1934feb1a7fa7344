/*
 * Adapts Pkcs7Signer to SignatureSource with a fixed algorithm, passing true both when building
 * the signer from a key and chain and when encoding. Bytes are fed with update after reset, and
 * getPkcs7 then returns the encoding. verify runs a whole stream through the same signer.
 */
package com.bravavex.jpdf.digest;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class DetachedSigner implements SignatureSource {

	// Encoded text, decoded once when the class is loaded.
	private static final int[] KEY = {76, 110, 13, 125, 96};
	private static final String ALGORITHM = decode("");

	private Pkcs7Signer signer;

	/**
	 * Leaves signer unset, so every method except getSigningTime needs an instance built by one of
	 * the other constructors.
	 */
	public DetachedSigner() {
	}

	public DetachedSigner(byte[] pkcs7pfx) throws SigningException {
		try {
			signer = new Pkcs7Signer(pkcs7pfx);
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	public DetachedSigner(PrivateKey key, X509Certificate[] chain) throws SigningException {
		try {
			signer = new Pkcs7Signer(key, chain, ALGORITHM, true);
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			chars[k] = (char) (chars[k] ^ KEY[k % KEY.length]);
		}
		return new String(chars).intern();
	}

	public X509Certificate[] getCertificates() {
		return signer.getCertificates();
	}

	/**
	 * Returns the current time on each call, not a time stored with the signature.
	 */
	public Calendar getSigningTime() {
		return new GregorianCalendar();
	}

	public byte[] getSignature() {
		return signer.getSignature();
	}

	public byte[] getPkcs7() {
		return signer.getEncoded(true);
	}

	/**
	 * Measures the encoding after feeding one zero byte; the signer keeps that byte, so call reset
	 * before feeding real data.
	 */
	public int getSize() throws SigningException {
		this.reset();
		this.update((byte)0);
		return this.getPkcs7().length;
	}

	public void reset() {
		signer.reset();
	}

	public void update(byte b) throws SigningException {
		try {
			signer.update(b);
		} catch (SignatureException e) {
			throw new SigningException(e);
		}
	}

	/**
	 * Any exception, including one from reading the stream, surfaces as SigningException.
	 */
	public boolean verify(InputStream pdf) throws SigningException {
		signer.reset();
		try {
			int c = pdf.read();
			while (c != -1) {
				signer.update((byte)c);
				c = pdf.read();
			}
			return signer.verify();
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}
}
