package com.bravavex.jpdf.document;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.encryption.PasswordCredentialsCreation;
import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.objects.PdfDocument2;

/** J3 and J4, part 001: the output options of Preferences reach the written document. */
class SaveOptionsTest {

	// A new document of one page whose content is written through the page, saved with the preferences.
	private static String save(Preferences preferences) throws Exception {
		PdfDocument2 doc = new PdfDocument2(preferences);
		PdfStreamWriter writer = new PageTree(doc).createPage(new PageFormat()).getContentWriter();
		writer.writeLine("0 0 m 100 100 l S");
		writer.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveCopy(out);
		return out.toString("ISO-8859-1");
	}

	@Test
	void versionAndCompressionComeFromThePreferences() throws Exception {
		Preferences preferences = new Preferences();
		preferences.setDefaultPDFVersion(1.6f);
		String text = save(preferences);
		assertTrue(text.contains("/Version /1.6"), text);
		assertTrue(text.contains("/FlateDecode"), text);
	}

	@Test
	void defaultCredentialsEncryptThePageContent() throws Exception {
		Preferences preferences = new Preferences();
		preferences.setCompressed(false);
		preferences.setDefaultSecurityType(Preferences.SECURITY_PASSWORD_PROTECTED);
		preferences.setDefaultEncryptionType(Preferences.ENCRYPTION_RC4);
		preferences.setDefaultCredentials(new PasswordCredentialsCreation("user", "owner", new Permissions()));
		String text = save(preferences);
		assertTrue(text.contains("/Encrypt"), text);
		assertFalse(text.contains("100 100 l"), text);
	}
}
