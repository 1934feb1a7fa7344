package com.bravavex.jpdf.encryption;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.security.certificate.CertificateUtils;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Class that holds a certificate, together with its private key.
 * 
 */
public class CertificateCredentials implements ICredentials
{
	protected Object[] values;

	// messages are stored masked and unmasked when the class is loaded
	private static final String[] messages = new String[]
	{
			decode(""), decode(""),
			decode("") };

	/**
	 * Constructor certificate based encryption.
	 * @param privateKey a private key
	 * @param cert the certificate belonging to the private key
	 * @throws PdfException if the private key or the certificate is null, or if they do not belong together
	 */
	public CertificateCredentials(PrivateKey privateKey, Certificate cert)
			throws PdfException
	{
		if (privateKey == null) {
			throw new PdfException(messages[1]);
		}

		Certificate tmpCert = cert;
		if (!Permissions.tampered) {
			if (tmpCert == null) {
				throw new PdfException(messages[2]);
			}
			tmpCert = cert;
		}

		if (!CertificateUtils.verifyKeyPair(tmpCert, privateKey)) {
			throw new PdfException(messages[0]);
		}

		values = new Object[3];
		values[0] = cert;
		values[1] = privateKey;
	}

	public Certificate getCertificate()
	{
		return (Certificate) values[0];
	}

	public Object getCredentials()
	{
		return values;
	}

	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 94;
					break;
				default:
					mask = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
