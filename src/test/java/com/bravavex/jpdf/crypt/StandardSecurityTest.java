/*
 * Checks the standard security handler from end to end. A handler built from print settings fills
 * a CryptContext with its entries and encrypts strings and streams in place. Filters opened from
 * that same context with a password then decrypt the same objects and report the permissions that
 * password grants. One test recomputes the 40-bit file key, the U entry and an object key by hand
 * with MD5 and RC4. Another round-trips through the crypt filters, and the last opens entries
 * written by the PdfEncryption classes.
 */
package com.bravavex.jpdf.crypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.crypto.PdfEncryption;
import com.bravavex.jpdf.encryption.PasswordCredentialsCreation;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.crypt.CryptFactory;
import com.bravavex.jpdf.security.EncryptionRecord;
import com.bravavex.jpdf.security.Permissions;
import com.bravavex.jpdf.security.TextValue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Part 002's standard security handler: passwords, permissions and the RC4/AES crypt filters. */
class StandardSecurityTest {

	// the 32 padding bytes of the password algorithms (PDF 32000-1, 7.6.3.3)
	private static final byte[] PADDING = { 0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00,
			0x4E, 0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E,
			(byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A };

	/**
	 * Created once for the whole class and shared by every context, so the first file identifier
	 * in its trailer, which feeds the key derivation, is the same in every test.
	 */
	private static PdfDocument2 document;

	@BeforeAll
	static void newDocument() throws Exception {
		document = new PdfDocument2(new PrintSettings());
	}

	/**
	 * Returns a fresh, empty context bound to the shared document; the handler constructors fill
	 * it with the O, U, P and version entries that the tests then read back.
	 */
	private static CryptContext encryptionDictionary() throws Exception {
		CryptContext context = new CryptContext();
		context.setDocument(document);
		return context;
	}

	/**
	 * The owner password is "owner" and the user password is "user"; the algorithm argument goes
	 * to setFlags and the key length to setPermissions.
	 */
	private static PrintSettings settings(int algorithm, int keyLength, Permissions permissions) throws Exception {
		PrintSettings settings = new PrintSettings();
		settings.setEncryption(new EncryptionRecord("owner", "user", permissions));
		settings.setFlags(algorithm);
		settings.setMode(33);
		settings.setPermissions(keyLength);
		return settings;
	}

	/**
	 * A wrong password makes this throw PdfGeneralException, as the last asserts of the first test
	 * show, so a filter that is returned has accepted the password.
	 */
	private static SecurityFilter open(CryptContext context, String password) throws Exception {
		SecurityFilter filter = CryptFactory.getInstance().createFilter(context);
		filter.initialize(new TextValue(password), context);
		return filter;
	}

	/**
	 * The indirect reference gives the object number and generation 0, which the per-object key is
	 * built from, so decrypting needs the same number as encrypting.
	 */
	private static PdfString string(String text, int number) {
		PdfString s = new PdfString(text.getBytes(StandardCharsets.ISO_8859_1));
		s.setFlags(IndirectReference.getInstance(number, 0));
		return s;
	}

	private static PdfStream stream(String text, int number) {
		PdfStream s = new PdfStream(new PdfDictionary2(), new ByteArrayBuilder(text.getBytes(StandardCharsets.ISO_8859_1)));
		s.setFlags(IndirectReference.getInstance(number, 0));
		return s;
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so ciphertext compares byte for byte with the plain
	 * text.
	 */
	private static String text(PdfString s) {
		return new String(s.getBytes(), StandardCharsets.ISO_8859_1);
	}

	private static String text(PdfStream s) {
		return new String(s.getData().toByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void encryptionRecordEncryptsAndPasswordsOpenWithTheirPermissions() throws Exception {
		Permissions permissions = new Permissions();
		permissions.setAllowPrint(false);
		permissions.setAllowModify(false);
		CryptContext context = encryptionDictionary();
		SecurityFilter writer = new StandardEncryptionHandler(settings(65, 128, permissions), context);
		// The context now holds the entries derived from the 128-bit settings: 2 from getKeyBits,
		// revision 3 and a key length of 128.
		assertEquals(2, context.getKeyBits());
		assertEquals(3, context.getRevision());
		assertEquals(128, context.getKeyLength());

		PdfString title = string("Secret title", 7);
		PdfStream content = stream("0 0 m 10 10 l S", 8);
		writer.encrypt(title);
		writer.encrypt(content);
		// Encryption replaces the bytes of the same objects, which is why the decrypt calls below
		// get these very instances.
		assertFalse(text(title).equals("Secret title"));
		assertFalse(text(content).equals("0 0 m 10 10 l S"));

		SecurityFilter user = open(context, "user");
		assertEquals("Secret title", text((PdfString) user.decrypt(title)));
		assertEquals("0 0 m 10 10 l S", text((PdfStream) user.decrypt(content)));
		// Only print and modify were switched off, so extraction keeps its default and is allowed
		// for the user password.
		assertFalse(user.getFilterSpec().getAccess().canPrint());
		assertFalse(user.getFilterSpec().getAccess().canModify());
		assertTrue(user.getFilterSpec().getAccess().canExtract());

		// The owner password grants every permission even though the P entry forbids printing and
		// modifying.
		SecurityFilter owner = open(context, "owner");
		assertEquals("Secret title", text((PdfString) owner.decrypt(title)));
		assertTrue(owner.getFilterSpec().getAccess().canPrint());
		assertTrue(owner.getFilterSpec().getAccess().canModify());

		// Both a wrong password and an empty one are refused.
		assertThrows(PdfGeneralException.class, () -> open(context, "wrong"));
		assertThrows(PdfGeneralException.class, () -> open(context, ""));
	}

	@Test
	void fortyBitEntriesFollowTheSpecAlgorithms() throws Exception {
		CryptContext context = encryptionDictionary();
		new StandardEncryptionHandler(settings(65, 40, new Permissions()), context);
		assertEquals(1, context.getKeyBits());
		assertEquals(2, context.getRevision());

		// algorithm 2: MD5 of the padded password, O, P (low byte first) and the first file identifier
		byte[] o = context.getBytes(PdfKeys.OWNER_KEY);
		// P is a signed 32-bit value and enters the hash low byte first, for example -4 becomes FC
		// FF FF FF.
		int p = context.getPermissions().intValue();
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The padded password is "user" followed by the first 28 padding bytes, which is 32 bytes
		// in all.
		byte[] padded = PADDING.clone();
		System.arraycopy("user".getBytes(StandardCharsets.ISO_8859_1), 0, padded, 0, 4);
		System.arraycopy(PADDING, 0, padded, 4, 28);
		md5.update(padded);
		md5.update(o);
		md5.update(new byte[] { (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24) });
		md5.update(document.getTrailer().getFileId().getBytes());
		// A 40-bit key is the first 5 bytes of the digest.
		byte[] key = new byte[5];
		System.arraycopy(md5.digest(), 0, key, 0, 5);
		// algorithm 4: U is the padding encrypted with the file key
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		assertArrayEquals(rc4.doFinal(PADDING), context.getBytes(PdfKeys.USER_KEY));

		// object key (algorithm 1): MD5 of the file key, object number and generation, 5 + 5 bytes
		PdfString s = string("abc", 3);
		// The filter opened with the user password encrypts the string in place, and the test then
		// compares that result with its own RC4 computation.
		open(context, "user").encrypt(s);
		// digest() reset the MessageDigest, so it can be reused for the object key.
		md5.update(key);
		// The object number is 3 in three bytes, low byte first, followed by generation 0 in two
		// bytes.
		md5.update(new byte[] { 3, 0, 0, 0, 0 });
		// The key is the 5 bytes of the file key plus 5, which gives 10 bytes of the digest.
		byte[] objectKey = new byte[10];
		System.arraycopy(md5.digest(), 0, objectKey, 0, 10);
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objectKey, "ARCFOUR"));
		assertArrayEquals(rc4.doFinal("abc".getBytes(StandardCharsets.ISO_8859_1)), s.getBytes());
	}

	@Test
	void cryptFiltersRoundTripWithRc4() throws Exception {
		CryptContext context = encryptionDictionary();
		// The crypt filter handler gives revision 4 and selects the V2 (RC4) filter for streams.
		SecurityFilter writer = new StandardCryptFilter(settings(65, 128, new Permissions()), context);
		assertEquals(4, context.getKeyBits());
		assertEquals(4, context.getRevision());
		assertEquals(PdfKeys.V2, context.getStreamFilter());

		PdfString title = string("Crypt filter title", 11);
		PdfStream content = stream("BT /F1 12 Tf (Hi) Tj ET", 12);
		// written streams carry the crypt filter that marks them as encrypted
		content.put(PdfKeys.FILTER, PdfKeys.CRYPT_FILTER);
		writer.encrypt(title);
		writer.encrypt(content);

		SecurityFilter reader = open(context, "user");
		// The opened filter reports 65, the same number passed as the algorithm argument.
		assertEquals(65, reader.getRevision());
		assertEquals("Crypt filter title", text((PdfString) reader.decrypt(title)));
		assertEquals("BT /F1 12 Tf (Hi) Tj ET", text((PdfStream) reader.decrypt(content)));
	}

	@Test
	void passwordEntriesWrittenByPartOneOpenInPartTwo() throws Exception {
		// This Permissions class comes from the encryption package, not from the security package
		// used in the other tests.
		com.bravavex.jpdf.encryption.Permissions permissions = new com.bravavex.jpdf.encryption.Permissions();
		permissions.setCanPrint(false);
		Preferences preferences = new Preferences();
		preferences.setDefaultSecurityType(Preferences.SECURITY_PASSWORD_PROTECTED);
		preferences.setDefaultEncryptionType(Preferences.ENCRYPTION_RC4);
		preferences.setDefaultEncryptionKeyLength(128);
		preferences.setDefaultCredentials(new PasswordCredentialsCreation("user", "owner", permissions));
		EncryptDictionary dictionary = new EncryptDictionary();
		dictionary.setDocument(document);
		// PdfEncryption writes its entries into the EncryptDictionary, and CryptContext then reads
		// them from that dictionary, so both classes must agree on the entries and the key
		// derivation.
		PdfEncryption handler = new PdfEncryption(preferences, dictionary);
		PdfString title = string("Shared", 4);
		handler.encryptObject(title);

		CryptContext context = new CryptContext(dictionary);
		context.setDocument(document);
		SecurityFilter user = open(context, "user");
		assertEquals("Shared", text((PdfString) user.decrypt(title)));
		assertFalse(user.getFilterSpec().getAccess().canPrint());
		assertTrue(open(context, "owner").getFilterSpec().getAccess().canPrint());
	}
}
