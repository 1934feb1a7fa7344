package com.bravavex.jpdf;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Keys and certificates made for the tests: RSA key pairs and certificates valid for a day. */
public final class TestCertificates {

	/**
	 * No instances; the class has static helpers only.
	 */
	private TestCertificates() {
	}

	/**
	 * bits is the RSA modulus size, for example 1024 or 2048.
	 */
	public static KeyPair newKeys(int bits) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(bits);
		return generator.generateKeyPair();
	}

	/** @return a certificate of the subject's public key, signed by the issuer's key */
	public static X509Certificate issue(String subject, KeyPair subjectKeys, String issuer, PrivateKey issuerKey, long serial)
			throws Exception {
		// The certificate is valid from one minute before now (60000 ms) to one day after
		// (86400000 ms = 24 h), so a check made right after issuing finds it valid.
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(serial),
				new Date(now - 60000), new Date(now + 86400000L), new X500Name(subject), subjectKeys.getPublic());
		// The certificate is signed with SHA256withRSA by issuerKey. For a self-signed
		// certificate, pass the subject's own private key and the same name twice.
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
	}
}
