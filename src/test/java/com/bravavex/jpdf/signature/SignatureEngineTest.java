/*
 * Signs a fixed byte range with a freshly generated self-signed key in three ways: with
 * PrivateKeySigner, with AlternatePrivateKeySigner, and with a value computed by a JCA Signature
 * and wrapped by SignatureEngine. Each block is then parsed again and must verify the original
 * bytes but not a copy with one byte changed.
 */
package com.bravavex.jpdf.signature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.TestCertificates;

/** The PKCS#7 engine behind the PDF signature handlers: signing a byte range and verifying it again. */
class SignatureEngineTest {

	private static KeyPair keys;
	private static X509Certificate[] chain;
	private static final byte[] RANGE = "%PDF-1.4 signed byte range".getBytes(StandardCharsets.ISO_8859_1);

	@BeforeAll
	static void createKey() throws Exception {
		keys = TestCertificates.newKeys(2048);
		String name = "CN=Signer, O=Test, C=DE";
		// Subject and issuer are the same name and the certificate is signed with its own key, so
		// the chain is one self-signed certificate; the current time in milliseconds serves as its
		// serial.
		chain = new X509Certificate[] { TestCertificates.issue(name, keys, name, keys.getPrivate(), System.currentTimeMillis()) };
	}

	private static byte[] sign(PdfSigner signer) throws Exception {
		signer.reset();
		// Each signing starts with reset and then feeds RANGE one byte at a time through
		// updateByte.
		for (byte b : RANGE)
			signer.updateByte(b);
		return signer.getSignature();
	}

	private static byte[] tampered() {
		// Works on a clone so RANGE itself stays intact for the later checks.
		byte[] copy = RANGE.clone();
		copy[3]++;
		return copy;
	}

	@Test
	void detachedSignatureVerifiesOnlyTheSignedBytes() throws Exception {
		PrivateKeySigner signer = new PrivateKeySigner(keys.getPrivate(), chain);
		int reserved = signer.getSignatureSize();
		byte[] block = sign(signer);
		assertTrue(block.length <= reserved);
		// /Contents holds the block padded with zeros up to the reserved size
		byte[] contents = Arrays.copyOf(block, reserved + 16);

		PrivateKeySigner verifier = new PrivateKeySigner(contents);
		// The verifier recovers the signer's certificate from the block alone.
		assertEquals(chain[0], verifier.getCertificateChain()[0]);
		assertTrue(verifier.processStream(new ByteArrayInputStream(RANGE)));
		assertFalse(verifier.processStream(new ByteArrayInputStream(tampered())));
	}

	@Test
	void sha1EmbeddedSignatureVerifiesOnlyTheSignedBytes() throws Exception {
		byte[] block = sign(new AlternatePrivateKeySigner("", keys.getPrivate(), chain));

		AlternatePrivateKeySigner verifier = new AlternatePrivateKeySigner(block);
		assertTrue(verifier.processStream(new ByteArrayInputStream(RANGE)));
		assertFalse(verifier.processStream(new ByteArrayInputStream(tampered())));
	}

	@Test
	void externalSignatureValueIsWrappedAndVerified() throws Exception {
		// a custom signer (smart card, server) signs the byte range itself; the engine only wraps the value
		Signature external = Signature.getInstance("SHA256withRSA");
		external.initSign(keys.getPrivate());
		external.update(RANGE);
		byte[] block = new SignatureEngine(chain, "SHA256withRSA", external.sign()).encode(false);

		// The wrapped block verifies through the same PrivateKeySigner parsing as a block that
		// class produced itself.
		PrivateKeySigner verifier = new PrivateKeySigner(block);
		assertTrue(verifier.processStream(new ByteArrayInputStream(RANGE)));
		assertFalse(verifier.processStream(new ByteArrayInputStream(tampered())));
	}
}
