/*
 * Runs both JCE listings and captures what they print to standard output. Each run must name every
 * installed provider and include its info text. The MessageDigest.SHA-256 service entry must
 * appear only when the listing is asked for entries.
 */
package com.bravavex.jpdf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;

import com.bravavex.jpdf.objects.PdfDocument2;

import org.junit.jupiter.api.Test;

/** The JCE provider listing of the signer service (001 SignerModule, 002 Security2). */
class JceInfoTest {

	/**
	 * Swaps System.out for an autoflushing UTF-8 buffer while the listing runs and restores it in
	 * finally, so a listing that throws still leaves output going back to the console.
	 */
	private static String printed(Runnable listing) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			listing.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private static void assertListsEveryProvider(String text, boolean entries) {
		for (Provider provider : Security.getProviders()) {
			assertTrue(text.contains(provider.getName()), provider.getName());
			assertTrue(text.contains(provider.getInfo()), provider.getInfo());
		}
		// The SHA-256 entry must appear exactly when entries is true, so the false run proves that
		// the short listing leaves services out.
		assertTrue(text.contains("MessageDigest.SHA-256") == entries);
	}

	@Test
	void signerModuleListsProvidersAndTheirServices() throws Exception {
		// The document's signer module field is cast to SignerModule, which makes it the object
		// under test.
		SignerModule signer = (SignerModule) new PdfDocument2().signerModule;
		assertListsEveryProvider(printed(() -> signer.showJCEInfo(false)), false);
		assertListsEveryProvider(printed(() -> signer.showJCEInfo(true)), true);
	}

	@Test
	void securityServiceListsProvidersAndTheirServices() throws Exception {
		Security2 security = (Security2) new PdfDocument2().namesDict;
		assertListsEveryProvider(printed(() -> security.printProviders(false)), false);
		assertListsEveryProvider(printed(() -> security.printProviders(true)), true);
	}
}
