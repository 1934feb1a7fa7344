/*
 * Adapts Pkcs7Signer to SignatureSource like the detached variant, but takes the algorithm from
 * the caller and passes false when building from a key and when encoding. Callers reset, feed
 * bytes with update, then read getPkcs7. verify reruns a whole stream through the signer.
 */
package com.bravavex.jpdf.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class EmbeddedSigner implements SignatureSource {

	private Pkcs7Signer signer;

	/**
	 * Leaves signer unset, so the other methods need an instance built by another constructor.
	 */
	public EmbeddedSigner() {
	}

	public EmbeddedSigner(byte[] pkcs7pfx) throws SigningException {
		try {
			signer = new Pkcs7Signer(pkcs7pfx);
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	public EmbeddedSigner(String algorithm, PrivateKey key, X509Certificate[] chain) throws SigningException {
		try {
			signer = new Pkcs7Signer(key, chain, algorithm, false);
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	public X509Certificate[] getCertificates() {
		return signer.getCertificates();
	}

	public Calendar getSigningTime() {
		return new GregorianCalendar();
	}

	public byte[] getSignature() {
		return signer.getSignature();
	}

	public byte[] getPkcs7() {
		return signer.getEncoded(false);
	}

	/**
	 * Encodes after a single zero byte to measure the output length; that byte stays in the signer
	 * until reset.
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
	 * Only IOException and SignatureException are wrapped; other runtime exceptions propagate
	 * unchanged.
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
		} catch (IOException e) {
			throw new SigningException(e);
		} catch (SignatureException e) {
			throw new SigningException(e);
		}
	}

}
