package com.bravavex.jpdf.keystore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Certificate utilities of the 002 key store manager: chain order and .p7b certificate files. */
class CertificateUtilsTest {

	private static X509Certificate intermediate, leaf;

	private static KeyPair newKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private static X509Certificate issue(String subject, KeyPair subjectKeys, String issuer, PrivateKey issuerKey, long serial)
			throws Exception {
		long now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(serial),
				new Date(now - 60000), new Date(now + 86400000L), new X500Name(subject), subjectKeys.getPublic());
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
	}

	@BeforeAll
	static void createChain() throws Exception {
		KeyPair rootKeys = newKeys(), intermediateKeys = newKeys();
		intermediate = issue("CN=Intermediate, O=Test", intermediateKeys, "CN=Root, O=Test", rootKeys.getPrivate(), 0x1a);
		leaf = issue("CN=Signer, O=Test", newKeys(), "CN=Intermediate, O=Test", intermediateKeys.getPrivate(), 0x2b);
	}

	@Test
	void chainWithoutRootStartsAtCertificateWhoseIssuerIsMissing() {
		assertArrayEquals(new X509Certificate[] { leaf, intermediate },
				CertificateUtils.buildCertificateChain(new X509Certificate[] { leaf, intermediate }));
	}

	@Test
	void p7bCertificatesAreStoredUnderHexSerial() throws Exception {
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addCertificates(new JcaCertStore(Arrays.asList(leaf, intermediate)));
		byte[] p7b = generator.generate(new CMSAbsentContent()).getEncoded();

		KeyStore store = CertificateUtils.loadPkcs7KeyStore(new ByteArrayInputStream(p7b));
		assertEquals(2, store.size());
		assertEquals(intermediate, store.getCertificate("1a"));
		assertEquals(leaf, store.getCertificate("2b"));
	}
}
