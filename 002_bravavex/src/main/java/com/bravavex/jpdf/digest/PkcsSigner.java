/*
 * Builds a SignatureSource whose output is the bare signature value, written as an octet string
 * through PdfObjectWriter, instead of a PKCS7 encoding. Both constructors first split the
 * algorithm name into digest and encryption parts with parseName. The key-based constructor also
 * checks the digest name, the chain length, the certificate version and the subject before it
 * creates the signer. After reset and update, getPkcs7 calls sign and serializes the result.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.crypto.asn1.OctetString;
import com.bravavex.jpdf.crypto.asn1.PdfObjectWriter;
import com.bravavex.jpdf.keystore.CertificateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class PkcsSigner implements SignatureSource {

	// Encoded texts, decoded once when the class is loaded.
	private static final int[] KEY = {36, 86, 57, 23, 48};
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private Pkcs7Signer signer;
	private String digestName;
	private String encryptionName;

	/**
	 * Passes the parsed names to Pkcs7Signer with the chain and pfx bytes, without the checks the
	 * key constructor makes.
	 */
	PkcsSigner(String algorithm, byte[] pkcs7pfx, X509Certificate[] chain) throws SigningException {
		parseName(algorithm);
		try {
			signer = new Pkcs7Signer(chain, pkcs7pfx, digestName, encryptionName);
		} catch (Exception e) {
			throw new SigningException(e);
		}
	}

	PkcsSigner(String algorithm, PrivateKey key, X509Certificate[] chain) throws SigningException {
		parseName(algorithm);
		// The checks run in a fixed order, and the first failure throws with its own message from
		// STRINGS.
		if (! digestName.equals(STRINGS[0])) {
			throw new SigningException(STRINGS[4]);
		}
		if (chain.length < 1) {
			throw new SigningException(STRINGS[3]);
		}
		X509Certificate certificate = chain[0];
		if (certificate.getVersion() != 3) {
			throw new SigningException(STRINGS[1]);
		}

		// The value looked up from the parsed subject DN must exist and be exactly two characters
		// once trimmed, else construction fails.
		String cn = (String)CertificateUtils.parseParameters(certificate.getSubjectDN().toString()).get("");
		if ((cn == null) || (cn.trim().length() != 2)) {
			throw new SigningException(STRINGS[2]);
		}

		try {
			// Only the encryption name reaches the signer here; the check above has already fixed
			// the digest name.
			signer = new Pkcs7Signer(key, chain, encryptionName, false);
		} catch (Exception cause) {
			throw new SigningException(cause);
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

	public Calendar getSigningTime() {
		return new GregorianCalendar();
	}

	public byte[] getSignature() {
		return signer.getSignature();
	}

	/**
	 * Signs before encoding, so each call finalizes whatever bytes update has fed since the last
	 * reset.
	 */
	public byte[] getPkcs7() throws IOException, SigningException {
		try {
			signer.sign();
		} catch (SignatureException e) {
			throw new SigningException(e);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PdfObjectWriter writer = new PdfObjectWriter(baos);
		OctetString hex = new OctetString(signer.getSignature());
		writer.writeObject(hex);
		writer.close();
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * Skips five characters past the start of the marker, then splits the rest at the first
	 * underscore, so a remainder of sha1_rsa gives SHA1 and RSA. If the marker is absent, indexOf
	 * gives -1 and the cut starts at index 4. With no underscore, substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private void parseName(String source) {
		int a = source.indexOf(STRINGS[5]) + 5;
		source = source.substring(a);
		int b = source.indexOf('_');
		digestName = source.substring(0, b).toUpperCase();
		encryptionName = source.substring(b+1).toUpperCase();
	}

	/**
	 * Because getPkcs7 signs, the size comes from signing one zero byte; call reset afterwards
	 * before signing real data.
	 */
	public int getSize() throws SigningException, IOException {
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
