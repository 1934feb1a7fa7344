/*
 * Builds a two-certificate chain once for all tests, then checks two things: chain ordering starts
 * at the leaf when the root is absent, and a certs-only PKCS#7 blob loads into a key store with
 * one entry per certificate, keyed by serial number.
 */
package com.bravavex.jpdf.keystore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.bravavex.jpdf.TestCertificates.issue;
import static com.bravavex.jpdf.TestCertificates.newKeys;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Certificate utilities of the 002 key store manager: chain order and .p7b certificate files. */
class CertificateUtilsTest {

	private static X509Certificate intermediate, leaf;

	@BeforeAll
	static void createChain() throws Exception {
		KeyPair rootKeys = newKeys(1024), intermediateKeys = newKeys(1024);
		// The intermediate is signed with the root key, but no root certificate is ever issued, so
		// the chain under test has no self-signed end.
		intermediate = issue("CN=Intermediate, O=Test", intermediateKeys, "CN=Root, O=Test", rootKeys.getPrivate(), 0x1a);
		leaf = issue("CN=Signer, O=Test", newKeys(1024), "CN=Intermediate, O=Test", intermediateKeys.getPrivate(), 0x2b);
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
		// With no signers and absent content, the generator yields a certs-only SignedData, the
		// form a .p7b file takes.
		byte[] p7b = generator.generate(new CMSAbsentContent()).getEncoded();

		KeyStore store = CertificateUtils.loadPkcs7KeyStore(new ByteArrayInputStream(p7b));
		assertEquals(2, store.size());
		// Serials 0x1a and 0x2b appear as lower-case hex aliases without a prefix.
		assertEquals(intermediate, store.getCertificate("1a"));
		assertEquals(leaf, store.getCertificate("2b"));
	}
}
