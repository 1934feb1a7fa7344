/*
 * Saves one-page documents made through PageTree under different Preferences and searches the
 * saved text for the PDF version, Flate compression and encryption. Clones of the preferences and
 * of PrintSettings must keep their values. The last test encrypts an image XObject, finds its raw
 * bytes in the saved file and decrypts them with the document's security filter.
 */
package com.bravavex.jpdf.document;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.encryption.PasswordCredentialsCreation;
import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.graphic.ImageConvertor;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;

/** Part 001: the output options of Preferences reach the written document. */
class SaveOptionsTest {

	// A new document of one page whose content is written through the page, saved with the preferences.
	private static String save(Preferences preferences) throws Exception {
		PdfDocument2 doc = new PdfDocument2(preferences);
		PdfStreamWriter writer = new PageTree(doc).createPage(new PageFormat()).getContentWriter();
		writer.writeLine("0 0 m 100 100 l S");
		writer.close();
		return save(doc);
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so offsets in the string equal byte offsets, which
	 * the image test relies on.
	 */
	private static String save(PdfDocument2 doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveCopy(out);
		return out.toString("ISO-8859-1");
	}

	private static Preferences passwordRc4() throws Exception {
		Preferences preferences = new Preferences();
		// With compression off, unencrypted content would appear as plain text, so its absence
		// after saving can only come from encryption.
		preferences.setCompressed(false);
		preferences.setDefaultSecurityType(Preferences.SECURITY_PASSWORD_PROTECTED);
		preferences.setDefaultEncryptionType(Preferences.ENCRYPTION_RC4);
		preferences.setDefaultCredentials(new PasswordCredentialsCreation("user", "owner", new Permissions()));
		return preferences;
	}

	@Test
	void versionAndCompressionComeFromThePreferences() throws Exception {
		Preferences preferences = new Preferences();
		// Only the version is set and compression keeps its default, which the Flate filter in the
		// output shows to be on.
		preferences.setDefaultPDFVersion(1.6f);
		String text = save(preferences);
		assertTrue(text.contains("/Version /1.6"), text);
		assertTrue(text.contains("/FlateDecode"), text);
	}

	@Test
	void aCloneOfThePreferencesKeepsTheirOptions() throws Exception {
		Preferences preferences = new Preferences();
		preferences.setDefaultPDFVersion(1.6f);
		preferences.setCompressed(false);
		String text = save((Preferences) preferences.clone());
		assertTrue(text.contains("/Version /1.6"), text);
		// The clone carries the uncompressed setting, so no Flate filter appears.
		assertFalse(text.contains("/FlateDecode"), text);

		com.bravavex.jpdf.PrintSettings settings = new com.bravavex.jpdf.PrintSettings();
		settings.setCopies(3);
		// The PrintSettings clone keeps its copy count.
		assertEquals(3, ((com.bravavex.jpdf.PrintSettings) settings.clone()).getCopies());
	}

	@Test
	void defaultCredentialsEncryptThePageContent() throws Exception {
		String text = save(passwordRc4());
		assertTrue(text.contains("/Encrypt"), text);
		// The line written through the content writer no longer appears in the file.
		assertFalse(text.contains("100 100 l"), text);
	}

	// Part 001's image XObject is a stream of its own model, encrypted by the engine's filter
	@Test
	void anImageIsEncryptedWithTheDocumentKeyAndDecryptsBack() throws Exception {
		PdfDocument2 doc = new PdfDocument2(passwordRc4());
		Page page = new PageTree(doc).createPage(new PageFormat());
		BufferedImage picture = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
		// One coloured pixel keeps the image data from being all one value.
		picture.setRGB(2, 1, 0x3366cc);
		Graphics2D g = page.getGraphics2D(true);
		g.drawImage(ImageConvertor.getInstance().loadImage(picture).getImageTransformed(), new AffineTransform(), null);
		g.dispose();
		PdfDictionary xobjects = (PdfDictionary) page.getResourceDictionary().get(PdfNames.XOBJECT);
		// The first and only XObject resource of the page is the image just drawn.
		PdfBufferStream image = (PdfBufferStream) xobjects.get((PdfName) xobjects.keyIterator().next());
		// The plain bytes are taken before saving so that they can be compared with what was
		// written.
		byte[] plain = image.getData().toByteArray();

		String text = save(doc);
		// the image's data stands before its endstream, followed by a line end
		int end = text.indexOf("endstream", text.indexOf("/Subtype /Image")) - 2;
		// The slice has the same length as plain and ends at end, since RC4 leaves the length of
		// the data unchanged.
		byte[] written = text.substring(end - plain.length, end).getBytes(StandardCharsets.ISO_8859_1);
		assertFalse(Arrays.equals(plain, written));

		// The copy keeps the image's dictionary but takes the saved bytes, so the decryption works
		// on exactly what a reader would find.
		PdfBufferStream read = (PdfBufferStream) image.copy();
		read.setData(new ByteArrayBuilder(written));
		PdfBufferStream decrypted = (PdfBufferStream) doc.getSecurity().getSecurityFilter().decrypt(read);
		assertArrayEquals(plain, decrypted.getData().toByteArray());
		// Both the raw data and the decoded stream contents must match the original image.
		assertArrayEquals(image.openStream().readAllBytes(), decrypted.openStream().readAllBytes());
	}
}
