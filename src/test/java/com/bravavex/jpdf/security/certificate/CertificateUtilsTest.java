/*
 * Tests certificate helpers on a root, intermediate and leaf chain created once for the whole
 * class: ordering a shuffled chain signer first, spotting a self-signed root, splitting a
 * distinguished name into attributes, formatting digest fingerprints and loading a PKCS#7
 * certificate bundle into a key store. The issue helper takes the subject name, the subject's key
 * pair, the issuer name, the issuer's private key and a number.
 */
package com.bravavex.jpdf.security.certificate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.bravavex.jpdf.TestCertificates.issue;
import static com.bravavex.jpdf.TestCertificates.newKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Certificate utilities of the key store screens and signature handlers. */
class CertificateUtilsTest {

	private static X509Certificate root, intermediate, leaf;
	private static PrivateKey leafKey;

	@BeforeAll
	static void createChain() throws Exception {
		KeyPair rootKeys = newKeys(1024), intermediateKeys = newKeys(1024), leafKeys = newKeys(1024);
		// Each certificate is signed with the private key of the one above it, and the root signs
		// itself.
		root = issue("CN=Root, O=Test", rootKeys, "CN=Root, O=Test", rootKeys.getPrivate(), 1);
		intermediate = issue("CN=Intermediate, O=Test", intermediateKeys, "CN=Root, O=Test", rootKeys.getPrivate(), 2);
		// The quoted CN holds a comma, which the parsing test uses to check that quoting keeps
		// "Doe, John" as one value.
		leaf = issue("CN=\"Doe, John\", O=Test, C=DE", leafKeys, "CN=Intermediate, O=Test", intermediateKeys.getPrivate(), 3);
		leafKey = leafKeys.getPrivate();
	}

	@Test
	void chainFromPkcs12StoreIsOrderedSignerFirst() throws Exception {
		// the user's key and its certificates, kept in a PKCS#12 key store
		char[] password = "secret".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("signer", leafKey, password, new Certificate[] { leaf, intermediate, root });
		// The store is saved and loaded again so the chain comes from a real PKCS#12 round trip.
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		store.store(saved, password);
		KeyStore loaded = KeyStore.getInstance("PKCS12");
		loaded.load(new ByteArrayInputStream(saved.toByteArray()), password);
		Certificate[] entries = loaded.getCertificateChain("signer");

		// The order given is intermediate, root, leaf; buildCertificateChain must return leaf,
		// intermediate, root whatever the input order.
		X509Certificate[] shuffled = { (X509Certificate) entries[1], (X509Certificate) entries[2], (X509Certificate) entries[0] };
		assertArrayEquals(new X509Certificate[] { leaf, intermediate, root }, CertificateUtils.buildCertificateChain(shuffled));
		assertTrue(CertificateUtils.isSelfSigned(root));
	}

	@Test
	void subjectNameSplitsIntoParameters() {
		Map parameters = CertificateUtils.parseParameters(leaf.getSubjectDN().toString());
		assertEquals("Doe, John", parameters.get("CN"));
		assertEquals("Test", parameters.get("O"));
		assertEquals("DE", parameters.get("C"));
	}

	@Test
	void fingerprintIsSpacedUpperCaseHex() throws Exception {
		// The SHA-1 digest of "abc" is the well-known test vector, printed as upper-case hex bytes
		// separated by single spaces.
		assertEquals("A9 99 3E 36 47 06 81 6A BA 3E 25 71 78 50 C2 6C 9C D0 D8 9D",
				CertificateUtils.computeFingerprint("abc".getBytes(StandardCharsets.US_ASCII), "SHA-1"));
		// a digest that starts with a zero byte keeps it (both parts)
		byte[] data = null;
		// Tries "0", "1", "2" and so on until one has a SHA-1 digest whose first byte is zero;
		// data starts null so the first pass always enters the loop.
		for (int i = 0; data == null || java.security.MessageDigest.getInstance("SHA-1").digest(data)[0] != 0; i++)
			data = Integer.toString(i).getBytes(StandardCharsets.US_ASCII);
		String fingerprint = CertificateUtils.computeFingerprint(data, "SHA-1");
		assertTrue(fingerprint.startsWith("00 "));
		// 20 digest bytes give 20 two-digit groups and 19 spaces, 40 + 19 = 59, so a dropped
		// leading zero would shorten the text.
		assertEquals(59, fingerprint.length());
		// The fingerprint method in the keystore package must produce the same text.
		assertEquals(fingerprint, com.bravavex.jpdf.keystore.CertificateUtils.fingerprint(data, "SHA-1"));
	}

	@Test
	void p7bCertificatesBecomeKeyStoreEntries() throws Exception {
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addCertificates(new JcaCertStore(Arrays.asList(leaf, intermediate, root)));
		// The generator holds certificates but no signers or content, which yields a
		// certificate-only SignedData of the kind kept in .p7b files.
		byte[] p7b = generator.generate(new CMSAbsentContent()).getEncoded();

		KeyStore store = CertificateUtils.loadKeyStoreFromPkcs7(new ByteArrayInputStream(p7b));
		// All three certificates become entries.
		assertEquals(3, store.size());
		// The intermediate is expected under alias 2, and entry 3 holds a certificate without a
		// private key.
		assertEquals(intermediate, store.getCertificate("2"));
		assertTrue(store.isCertificateEntry("3"));
	}
}
