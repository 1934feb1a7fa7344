/*
 * Encrypts with the password and crypt-filter security handlers, using preferences that carry the
 * user password "user" and the owner password "owner", then reopens the resulting encrypt
 * dictionary through DecryptorFactory with each password. Checks that a string, and a string
 * inside an indirect array, round-trip, that the user gets the chosen permissions and the owner
 * gets all of them, and that wrong passwords fail. Also checks how permission bits map for each
 * revision, and that a CMS envelope made for two certificates opens only with the matching private
 * key.
 */
package com.bravavex.jpdf.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavex.jpdf.PdfAuthException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.crypto.cms.ByteContent;
import com.bravavex.jpdf.crypto.cms.CmsException;
import com.bravavex.jpdf.crypto.cms.EnvelopedData;
import com.bravavex.jpdf.crypto.cms.EnvelopedDataGenerator;
import com.bravavex.jpdf.crypto.cms.RecipientInfo;
import com.bravavex.jpdf.encryption.PasswordCredentials;
import com.bravavex.jpdf.encryption.PasswordCredentialsCreation;
import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/** Part 001's security handlers: password encryption, permission bits and the recipients of a public key handler. */
class PdfEncryptionTest {

	/**
	 * The algorithm, the key length and the credentials together decide what the handler writes;
	 * SECURITY_PASSWORD_PROTECTED makes the password handler the default.
	 */
	private static Preferences preferences(int algorithm, int keyLength, Permissions permissions) throws Exception {
		Preferences preferences = new Preferences();
		preferences.setDefaultSecurityType(Preferences.SECURITY_PASSWORD_PROTECTED);
		preferences.setDefaultEncryptionType(algorithm);
		preferences.setDefaultEncryptionKeyLength(keyLength);
		preferences.setDefaultCredentials(new PasswordCredentialsCreation("user", "owner", permissions));
		return preferences;
	}

	/**
	 * Lets the factory pick the handler from the dictionary, then authenticates; a password
	 * matching neither user nor owner makes authenticate throw PdfAuthException.
	 */
	private static SecurityHandler open(EncryptDictionary dictionary, String password) throws Exception {
		SecurityHandler handler = DecryptorFactory.getInstance().createDecryptor(dictionary);
		handler.authenticate(new PasswordCredentials(password), dictionary);
		return handler;
	}

	/**
	 * The reference supplies the object number and generation 0, from which standard PDF
	 * encryption derives each object's key, so a string needs one before encryptObject.
	 */
	private static PdfString string(String text, int number) {
		PdfString s = new PdfString(text.getBytes(StandardCharsets.ISO_8859_1));
		s.setReference(PdfReference.of(number, 0));
		return s;
	}

	@Test
	void defaultCredentialsEncryptAndPasswordsOpenWithTheirPermissions() throws Exception {
		Permissions permissions = new Permissions();
		permissions.setCanPrint(false);
		permissions.setCanModify(false);
		EncryptDictionary dictionary = new EncryptDictionary();
		PdfEncryption writer = new PdfEncryption(preferences(Preferences.ENCRYPTION_RC4, 128, permissions), dictionary);
		// RC4 at 128 bits writes 2 into getKeyBits and revision 3.
		assertEquals(2, dictionary.getKeyBits());
		assertEquals(3, dictionary.getRevision());
		PdfString title = string("Secret title", 9);
		writer.encryptObject(title);
		// encryptObject changes title in place; the check only shows that its bytes are no longer
		// the plain text.
		assertFalse(new String(title.getBytes(), StandardCharsets.ISO_8859_1).equals("Secret title"));

		SecurityHandler user = open(dictionary, "user");
		// title now holds ciphertext, and decrypting it with the user handler must give back the
		// original bytes.
		assertArrayEquals("Secret title".getBytes(StandardCharsets.ISO_8859_1), ((PdfString) user.decryptObject(title)).getBytes());
		assertFalse(user.getPermissions().canPrint());
		assertFalse(user.getPermissions().canModify());
		// Extraction was never denied, so it stays allowed for the user.
		assertTrue(user.getPermissions().canExtract());

		SecurityHandler owner = open(dictionary, "owner");
		// The owner handler grants printing and modifying despite the restrictions stored for the
		// user.
		assertTrue(owner.getPermissions().canPrint());
		assertTrue(owner.getPermissions().canModify());

		assertThrows(PdfAuthException.class, () -> open(dictionary, "wrong"));
		// The empty password must fail as well, because the user password is not empty.
		assertThrows(PdfAuthException.class, () -> open(dictionary, ""));
	}

	@Test
	void theStringsOfAnIndirectArrayAreEncryptedAndDecrypted() throws Exception {
		EncryptDictionary dictionary = new EncryptDictionary();
		PdfEncryption writer = new PdfEncryption(preferences(Preferences.ENCRYPTION_RC4, 128, new Permissions()), dictionary);
		PdfArray array = new PdfArray();
		array.add(new PdfString("Secret".getBytes(StandardCharsets.ISO_8859_1)));
		// Only the array carries a reference and its inner string has none, so the array's object
		// number has to serve for its items.
		array.setReference(PdfReference.of(12, 0));
		writer.encryptObject(array);
		// The string inside the array was replaced or changed in place by encrypting the array.
		assertFalse(new String(((PdfString) array.getItem(0)).getBytes(), StandardCharsets.ISO_8859_1).equals("Secret"));

		PdfArray plain = (PdfArray) open(dictionary, "user").decryptObject(array);
		assertArrayEquals("Secret".getBytes(StandardCharsets.ISO_8859_1), ((PdfString) plain.getItem(0)).getBytes());
	}

	@Test
	void cryptFilterDictionaryOpensWithItsMethod() throws Exception {
		EncryptDictionary dictionary = new EncryptDictionary();
		CryptSecurityHandler writer = new CryptSecurityHandler(preferences(Preferences.ENCRYPTION_RC4, 128, new Permissions()), dictionary);
		// The crypt-filter handler writes 4 for both getKeyBits and the revision.
		assertEquals(4, dictionary.getKeyBits());
		assertEquals(4, dictionary.getRevision());
		// StmF names the crypt filter; the handlers ask for its method
		assertTrue(dictionary.get(PdfName.of("StmF")) instanceof PdfName);
		// The name under StmF resolves to the method V2.
		assertEquals(PdfName.of("V2"), dictionary.getDefaultStreamFilter());
		PdfString title = string("Version 4", 10);
		writer.encryptObject(title);

		SecurityHandler user = open(dictionary, "user");
		// For this dictionary the factory returns the crypt-filter handler again, not the plain
		// password handler.
		assertTrue(user instanceof CryptSecurityHandler);
		assertArrayEquals("Version 4".getBytes(StandardCharsets.ISO_8859_1), ((PdfString) user.decryptObject(title)).getBytes());
	}

	@Test
	void permissionBitsFollowTheRevision() {
		SecurityHandlerFactory factory = SecurityHandlerFactory.getInstance();
		// revision 3: print (bit 3) without high quality (bit 12), fill forms (bit 9) without annotations (bit 6)
		AccessPermissions r3 = factory.createPermissionsFromFlags(3, 0xFFFFF0C0 | 4 | 0x100);
		// 0xFFFFF0C0 leaves bits 1 to 6 and 9 to 12 clear and sets every other bit; adding 4 sets
		// bit 3, and 0x100 sets bit 9.
		assertTrue(r3.canPrint());
		assertFalse(r3.canPrintHighQuality());
		assertTrue(r3.canFillForms());
		assertFalse(r3.canModifyAnnotations());
		assertFalse(r3.canModify());
		assertFalse(r3.canAssemble());
		// revision 2 has no bits 9-12: forms follow annotations (bit 6), assembly follows modify (bit 4)
		AccessPermissions r2 = factory.createPermissionsFromFlags(2, 0xFFFFFFC0 | 8 | 32);
		// 0xFFFFFFC0 sets every bit from 7 up; 8 is bit 4 and 32 is bit 6, while print, bit 3,
		// stays clear.
		assertFalse(r2.canPrint());
		assertTrue(r2.canFillForms());
		assertTrue(r2.canAssemble());

		Permissions lowQuality = new Permissions();
		lowQuality.setPrintQuality(Permissions.QUALITY_LOW);
		lowQuality.setCanExtract(false);
		int p = factory.createPermissionsFor(3, lowQuality).getPermissionBits().intValue();
		// Expected: every permission bit except extract (16) and high-quality print (0x800), with
		// bits 1 and 2 clear and the base mask supplying bits 7, 8 and 13 upward.
		assertEquals(0xFFFFF0C0 | 4 | 8 | 32 | 0x100 | 0x200 | 0x400, p);
		// -4 is 0xFFFFFFFC, every bit but 1 and 2, so default revision-3 permissions allow
		// everything.
		assertEquals(-4, factory.createPermissions(3).getPermissionBits().intValue());
	}

	@Test
	void recipientEntryOpensOnlyWithTheRecipientsKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair reader = generator.generateKeyPair();
		KeyPair other = generator.generateKeyPair();
		X509Certificate readerCertificate = certificate(reader, 21);
		X509Certificate otherCertificate = certificate(other, 22);

		// the 20 byte seed and the permission bits, as the public key handler envelopes them
		byte[] content = new byte[24];
		for (int i = 0; i < 20; i++)
			content[i] = (byte) i;
		content[20] = (byte) 0xFC;
		content[21] = content[22] = content[23] = (byte) 0xFF;
		EnvelopedDataGenerator envelope = new EnvelopedDataGenerator();
		envelope.addRecipient(readerCertificate);
		envelope.addRecipient(otherCertificate);
		// The content is encrypted with AES-128 in CBC mode, and the content key is wrapped once
		// for each added certificate.
		byte[] encoded = envelope.generate(new ByteContent(content), org.bouncycastle.cms.CMSAlgorithm.AES128_CBC.getId(), null).getEncoded();

		List<BigInteger> serials = new ArrayList<BigInteger>();
		RecipientInfo forReader = null;
		// Each recipient entry names its certificate's serial number, and the loop keeps the entry
		// whose serial matches the reader's certificate.
		for (RecipientInfo info : new EnvelopedData(encoded).getRecipientStore().getRecipients()) {
			serials.add(info.getRecipientId().getSerialNumber());
			if (info.getRecipientId().getSerialNumber().equals(readerCertificate.getSerialNumber()))
				forReader = info;
		}
		// Entries come back in the order the recipients were added.
		assertEquals(List.of(BigInteger.valueOf(21), BigInteger.valueOf(22)), serials);
		assertArrayEquals(content, forReader.getContent(reader.getPrivate(), null));
		// A copy into an effectively final local is needed because forReader is reassigned inside
		// the loop and cannot be captured by the lambda.
		RecipientInfo wrong = forReader;
		// The reader's entry cannot be unwrapped with the other key pair's private key.
		assertThrows(CmsException.class, () -> wrong.getContent(other.getPrivate(), null));
	}

	/**
	 * Builds a self-signed certificate, with the same name as subject and issuer, valid from one
	 * day (86,400,000 ms) before now to one day after, and signed SHA256withRSA with its own
	 * private key.
	 */
	private static X509Certificate certificate(KeyPair keys, long serial) throws Exception {
		X500Name name = new X500Name("CN=Recipient " + serial);
		long now = System.currentTimeMillis();
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(serial),
				new Date(now - 86400000L), new Date(now + 86400000L), name, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
	}
}
