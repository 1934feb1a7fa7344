/*
 * Encrypts and decrypts PDF strings and streams with a key that is either derived from user and
 * owner passwords or recovered from certificate recipient envelopes, and produces the matching
 * encryption entries when writing. For reading, the context constructor loads the stored key
 * blobs, file identifier and version, and initialize then routes to password or certificate
 * authentication; both paths end by setting the key on keyProvider and choosing cryptFilter. For
 * writing, the settings constructor calls configureRevision to fix version and revision, then
 * either initializeFromUserOwner or initializeEncryption. Password derivation chains padPassword,
 * repeated digests and multi-pass ciphering over the shared fields ownerKeyBlob, userKeyBlob,
 * fileId and cryptFilter, so those must be set before the key methods run.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.crypto.cms.ByteContent;
import com.bravavex.jpdf.crypto.cms.CmsException;
import com.bravavex.jpdf.crypto.cms.EnvelopedData;
import com.bravavex.jpdf.crypto.cms.EnvelopedDataGenerator;
import com.bravavex.jpdf.crypto.cms.RecipientInfo;
import com.bravavex.jpdf.objects.ByteString;
import com.bravavex.jpdf.objects.crypt.CryptFactory;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.keystore.CertificateUtils;
import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.security.ValueProvider;
import com.bravavex.jpdf.security.CertificateIdentity;
import com.bravavex.jpdf.security.Permissions;
import com.bravavex.jpdf.security.TextValue;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Content encryption and decryption for document extraction and writing
 *
 */
public class StandardEncryptionHandler extends BaseCryptFilter {
	/**
	 * Fixed 32-byte constant used in three ways: as filler after a short password in padPassword,
	 * as the digest prefix and the 16-byte tail in computeEncryptionKey, and as the plaintext that
	 * computeEncryptionKey ciphers for version 2.
	 */
	static private final byte[] seed = new byte[] { (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E,
			(byte) 0x75, (byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA,
			(byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E,
			(byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A };
	/**
	 * Filter spec carrying the permission bits; computeOwnerHash reads those bits, so it must be
	 * assigned before any key derivation runs.
	 */
	private CryptFilterSpec cryptFilter;
	/**
	 * Owner and user key entries, read from the context when reading or computed by
	 * initializeFromUserOwner when writing.
	 */
	private byte[] ownerKeyBlob = null;
	private byte[] userKeyBlob = null;
	private byte[] fileId = null;
	/**
	 * When true, getFilterSpec returns a fresh spec built from version instead of cryptFilter.
	 */
	protected boolean usesCertificates = false;
	protected int handlerRevision;
	/**
	 * Set only by the reading constructor; isAes256 uses it to send initialize down the
	 * certificate path.
	 */
	private boolean aes256;
	/**
	 * Decoded once at class load; indexes 0-3, 5-8 and 10-12 become exception or error messages,
	 * while 4 and 9 are passed as arguments to the CMS calls.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles through 62, 127, 42, 124 and 81 by index mod 5, so index 7 uses 42;
			// interning lets equal decoded strings share one instance.
			switch (index % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 81;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	protected StandardEncryptionHandler() {
	}

	/**
	 * Creates a handler from the encryption settings held by the context
	 * 
	 * @param context the current crypt context
	 * @param securityHandler the security handler/filter
	 * @throws JpdfException
	 * @throws IOException
	 */
	public StandardEncryptionHandler(CryptContext context, CryptCipher securityHandler) throws JpdfException, IOException {
		// revision holds the key length in bits, the same value configureRevision stores with
		// setKeyLength.
		super(context, securityHandler);
		revision = context.getKeyLength();
		ownerKeyBlob = context.getBytes(PdfKeys.OWNER_KEY);
		userKeyBlob = context.getBytes(PdfKeys.USER_KEY);
		fileId = context.getDocument().getTrailer().getFileId().getBytes();
		version = context.getVersion();
		PdfName2 cryptMethod = context.getCryptMethod();
		// Only the three certificate crypt methods set the flag; a null crypt method leaves it
		// false, so initialize takes the password path.
		this.aes256 = cryptMethod != null && (PdfKeys.CERT_METHOD_40.matches(cryptMethod)
				|| PdfKeys.CERT_METHOD_128.matches(cryptMethod) || PdfKeys.NAMED_CERT_METHOD.matches(cryptMethod));
	}

	/**
	 * Construct an encryption handler using settings and context provided by
	 * passed in PrintSettings
	 * 
	 * @param settings
	 *            print settings to apply
	 * @param context
	 *            encryption context
	 * @throws JpdfException
	 * @throws IOException 
	 */
	public StandardEncryptionHandler(PrintSettings settings, CryptContext context) throws JpdfException, IOException {
		super(context);
		// configureRevision must run first, because both initializers read version and revision.
		if (settings.getEncryptionType() == 33) {
			this.configureRevision(settings, context);
			this.initializeFromUserOwner(settings, context);
		} else if (settings.getEncryptionType() == 34) {
			this.configureRevision(settings, context);
			this.initializeEncryption(settings, context);
		} else {
			throw new JpdfException(strings[10]);
		}
	}

	@Override
	public final void initialize(ValueProvider password, CryptContext context) throws JpdfException, PdfGeneralException, IOException {
		// Either branch ends with keyProvider holding the document key; the two certificate-layer
		// exceptions are wrapped so callers only see this method's declared exceptions.
		if (this.isAes256()) {
			try {
				authenticateWithCertificate(password, context);
			} catch (CmsException e) {
				throw new PdfGeneralException(e + " " + e.getUnderlying());
			} catch (NoSuchProviderException e) {
				throw new PdfGeneralException(e);
			}
		} else {
			setUserPassword(password, context);
		}
	}

	/**
	 * Authenticate presenting the provided certificate identity
	 * 
	 * @param a_passwordV
	 *            certificate identity holding the certificate and private key
	 * @param context
	 *            current context that contains recipients list
	 * @throws JpdfException
	 * @throws PdfGeneralException
	 * @throws CmsException
	 * @throws NoSuchProviderException
	 * @throws IOException 
	 */
	private final void authenticateWithCertificate(ValueProvider a_passwordV, CryptContext context) throws JpdfException, IOException, CmsException, NoSuchProviderException {
		if (a_passwordV == null || !(a_passwordV instanceof CertificateIdentity)) {
			throw new PdfGeneralException(strings[6]);
		}
		// The identity value is an array holding the certificate at index 0 and its private key at
		// index 1.
		Object[] certParams = (Object[]) a_passwordV.getValue();
		byte[] seed = null;
		PdfArray recipients = null;
		X509Certificate identity = CertificateUtils.toX509Certificate((Certificate) certParams[0], context.getDocument().getPrintSettings().getProvider());
		// With the named method, recipients come from the crypt filter dictionary named by the
		// stream filter entry; otherwise from the context's own list.
		if (PdfKeys.NAMED_CERT_METHOD.matches(context.getCryptMethod())) {
			PdfName2 name = (PdfName2) context.get(PdfKeys.STREAM_FILTER);
			recipients = (PdfArray) ((PdfDictionary) context.getCryptFilters().get(name)).get(PdfKeys.RECIPIENTS);
		} else {
			recipients = context.getRecipients();
		}
		boolean authenticated = false;
		for (int i = 0; !authenticated && i < recipients.size(); i++) {
			PdfString cms = (PdfString) recipients.get(i);
			Iterator iterator = new EnvelopedData(cms.getBytes()).getRecipientStore().getRecipients().iterator();
			while (!authenticated && iterator.hasNext()) {
				RecipientInfo sigInfo = (RecipientInfo) iterator.next();
				// Recipients are matched by certificate serial number alone, and the loops stop at
				// the first match.
				if (sigInfo.getRecipientId().getSerialNumber().equals(identity.getSerialNumber())) {
					seed = sigInfo.getContent((PrivateKey) certParams[1], strings[4]);
					// A length other than 24 is only reported through addError; the method still
					// continues with the content.
					if (seed.length != 24) {
						securityHandler.addError(new PdfError(strings[7], strings[8]));
					}
					byte[] key = new byte[20];
					System.arraycopy(seed, 0, key, 0, 20);
					// The first 20 bytes are the key seed; the key is a digest over the seed and
					// every recipient string, so the array must be unchanged from when it was
					// written.
					byte[] md = computeRecipientKey(recipients, key);
					keyProvider.setKey(md);
					// The last four bytes form the permission value in little-endian order; bytes
					// FC FF FF FF give 0xFFFFFFFC, which is -4 as an int.
					int p = (seed[20] & 255) + ((seed[21] & 255) << 8) + ((seed[22] & 255) << 16) + ((seed[23] & 255) << 24);
					if (this.revision == 40) {
						this.cryptFilter = CryptFactory.getInstance().createForFlags(2, p);
					} else {
						this.cryptFilter = CryptFactory.getInstance().createForFlags(3, p);
					}
					authenticated = true;
				}
			}
		}
		if (!authenticated) {
			throw new PdfGeneralException(strings[5]);
		}
	}

	/**
	 * Authenticates with a password, first through the owner key entry and
	 * then as user password
	 * 
	 * @param a_passwordV
	 *            used to derived the key
	 * @throws com.bravavex.jpdf.JpdfException
	 * @throws com.bravavex.jpdf.PdfGeneralException
	 */
	private final void setUserPassword(ValueProvider a_passwordV, CryptContext context) throws JpdfException, IOException {
		if (a_passwordV == null) {
			// A missing password is treated as empty, so a document with an empty user password
			// opens without input.
			a_passwordV = new TextValue("");
		}
		if (!(a_passwordV instanceof TextValue)) {
			throw new JpdfException(strings[11]);
		}
		final byte[] password = AsciiCodec.toBytes(a_passwordV.getValue().toString());
		byte[] securityKey = null;
		// Starts from the stored permissions; the owner branch below replaces this with a plain
		// spec.
		cryptFilter = CryptFactory.getInstance().createForFlags(version, context.getPermissions().intValue());
		// An empty password skips the owner attempt and goes straight to the user check.
		if (password.length > 0) {
			// try the password through the owner key entry
			securityKey = this.computeUserHash(password);
			if (securityKey != null) {
				keyProvider.setKey(securityKey);
				cryptFilter = CryptFactory.getInstance().create(version);
				// Owner success sets the flag, so getFilterSpec then reports a spec built from
				// version only.
				this.usesCertificates = true;
				return;
			}
		}
		// try the password as user password
		securityKey = this.validateHash(password);
		if (securityKey == null) {
			throw new PdfGeneralException(strings[12]);
		}
		keyProvider.setKey(securityKey);
	}

	/**
	 * Derives a key from the password, deciphers the owner key entry with it
	 * and validates the result
	 * 
	 * @param password
	 * @return matching hash or null on failure
	 * @throws JpdfException
	 */
	private byte[] computeUserHash(byte[] password) throws JpdfException {
		byte[] paddedPassword = this.padPassword(password);
		// Same first stage as computeKeyHash: digest the padded password, and for version 3 or
		// higher rehash it 50 more times (the loop runs while a counts 49 down to 0).
		MessageDigest hasher = CryptCipher.createPasswordDigest();
		byte[] finalHash = hasher.digest(paddedPassword);

		if (version >= 3) {
			{
				int a = 50;
				while (--a >= 0) {
					finalHash = hasher.digest(finalHash);
				}
			}
		}
		// Key bytes: 5 for version 2, otherwise revision / 8, so a 128-bit revision gives 16.
		int pLength = version == 2 ? 5 : version < 3 ? -1 : revision >> 3;
		byte[] encryptKey = new byte[pLength];
		System.arraycopy(finalHash, 0, encryptKey, 0, encryptKey.length);
		// The owner blob is copied first, because the cipher passes below work in place and must
		// not alter the stored entry.
		finalHash = (byte[]) this.ownerKeyBlob.clone();
		byte[] key = encryptKey;
		if (version == 2) {
			try {
				final Cipher cipher = CryptCipher.createRc4Cipher(Cipher.ENCRYPT_MODE, key);
				cipher.doFinal(finalHash, 0, finalHash.length, finalHash);
			} catch (Exception e) {
				throw new JpdfException(e);
			}
		} else {
			byte[] result = new byte[encryptKey.length];
			// Passes run with step 19 down to 0, the reverse of computeKeyHash, so they undo its
			// ciphering and recover the padded user password.
			for (int i = 19; i >= 0; i--) {
				rc4Step(finalHash, key, result, i);
			}
		}
		// The recovered user password is then checked like a typed one; a match yields the file
		// key, a mismatch yields null.
		return this.validateHash(finalHash);
	}

	private void rc4Step(byte[] input, byte[] key, byte[] working, int step) throws JpdfException {
		for (int i = 0, l = working.length; i < l; i++) {
			// Each key byte is XORed with the step number, for example 0x10 at step 19 becomes
			// 0x03; working must be as long as key.
			working[i] = (byte) (key[i] ^ step);
		}
		try {
			final Cipher cipher = CryptCipher.createRc4Cipher(Cipher.ENCRYPT_MODE, working);
			cipher.doFinal(input, 0, input.length, input);
		} catch (Exception e) {
			throw new JpdfException(e);
		}
	}

	private byte[] validateHash(byte[] input) throws JpdfException {
		// Rebuilds the user entry from this password and compares it with the stored one.
		byte[] output = this.computeEncryptionKey(input);
		{
			// Only 16 bytes are compared for version 3 and up, because computeEncryptionKey fills
			// the other 16 with the constant.
			int a = 0, l = this.version >= 3 ? 16 : 32;
			while (a < l) {
				if (((output[a] != this.userKeyBlob[a]))) {
					return input = null;
				}
				a++;
			}
		}
		// On a match the returned value is the file key from computeOwnerHash, not the hash
		// itself.
		return input = this.computeOwnerHash(input);
	}

	/**
	 * Build Recipients list
	 * 
	 * @param encryptionKeySeed
	 * @param settings
	 * @return the recipients array
	 * @throws com.bravavex.jpdf.JpdfException
	 * @throws IOException 
	 */
	protected PdfArray buildRecipients(byte[] encryptionKeySeed, PrintSettings settings) throws IOException, JpdfException {
		Object[] encConfig = (Object[]) settings.getCredentials().getValue();
		Certificate identity = (Certificate) encConfig[0];
		// The seed is followed by four permission bytes; offsets 20 to 23 assume the 20-byte seed
		// that initializeEncryption passes.
		byte[] tmpRecipient = new byte[encryptionKeySeed.length + 4];
		System.arraycopy(encryptionKeySeed, 0, tmpRecipient, 0, encryptionKeySeed.length);
		// set default permission flags
		tmpRecipient[20] = (byte) 252;
		tmpRecipient[21] = (byte) 255;
		tmpRecipient[22] = (byte) 255;
		tmpRecipient[23] = (byte) 255;
		PdfArray recipients = new PdfArray();
		String provider = settings.getProvider();
		EnvelopedDataGenerator encryptor = new EnvelopedDataGenerator();
		encryptor.addRecipient(CertificateUtils.toX509Certificate(identity, provider));
		ByteContent content = new ByteContent(tmpRecipient);
		EnvelopedData sigInfo;
		try {
			// The first envelope goes to the document's own certificate, encrypted with the
			// provider from the settings.
			sigInfo = encryptor.generate(content, strings[9], provider);
		} catch (NoSuchProviderException e) {
			throw new JpdfException(e);
		} catch (CmsException e) {
			throw new JpdfException(e + " " + e.getUnderlying());
		}
		byte[] cms = sigInfo.getEncoded();
		recipients.add(new PdfString(cms));
		// Index 2 of the credentials maps each permission set to its certificates; HashMap
		// iteration order decides the order in the recipients array.
		for (Map.Entry<Permissions, ArrayList<?>> entry : ((HashMap<Permissions, ArrayList<?>>) encConfig[2]).entrySet()) {
			Permissions value = entry.getKey();
			int p = CryptFactory.getInstance().createForPermissions(this.version, value).getPermissionBits().intValue();
			// Permission bits are written little-endian, the same layout
			// authenticateWithCertificate reads back.
			tmpRecipient[20] = (byte) (p & 255);
			tmpRecipient[21] = (byte) ((p >> 8) & 255);
			tmpRecipient[22] = (byte) ((p >> 16) & 255);
			tmpRecipient[23] = (byte) ((p >> 24) & 255);
			ArrayList<?> perms = entry.getValue();
			{
				int i = perms.size();
				while (--i >= 0) {
					Certificate userCertificate = (Certificate) perms.get(i);
					encryptor = new EnvelopedDataGenerator();
					encryptor.addRecipient(CertificateUtils.toX509Certificate(userCertificate, provider));
					content = new ByteContent(tmpRecipient);
					try {
						sigInfo = encryptor.generate(content, strings[9], strings[4]);
					} catch (NoSuchProviderException e) {
						throw new JpdfException(e);
					} catch (CmsException e) {
						throw new JpdfException(e);
					}
				}
			}
			cms = sigInfo.getEncoded();
			recipients.add(new PdfString(cms));
		}
		return recipients;
	}

	/**
	 * Decrypt stream
	 * 
	 * @param md
	 *            cipher key
	 * @param stm
	 *            ciphered stream
	 * @return decrypted stream
	 * @throws com.bravavex.jpdf.JpdfException
	 */
	@Override
	public com.bravavex.jpdf.objects.PdfStream decryptString(byte[] md, com.bravavex.jpdf.objects.PdfStream stm) throws JpdfException, IOException {
		// An empty stream is returned as the same instance; otherwise a copy is ciphered and the
		// input stream is left unchanged.
		if (stm.getData().length() > 0) {
			com.bravavex.jpdf.objects.PdfStream enc = (com.bravavex.jpdf.objects.PdfStream) stm.copy();
			ByteArrayBuilder stb = enc.getData();
			byte[] buf = stb.toByteArray();
			// Decryption uses the same encrypt-mode pass as encryption, so both directions depend
			// on a symmetric cipher.
			aesDecrypt(md, buf);
			stb.set(buf);
			return enc;
		} else {
			return stm;
		}
	}

	@Override
	public PdfString decryptStream(byte[] md, PdfString str) throws JpdfException {
		byte[] buf = str.getBytes();
		if (buf == null)
			return str;
		int n = buf.length;
		if (n <= 0)
			return str;
		// The bytes are cloned so the input string keeps its ciphered value; the result keeps the
		// input's binary form, origin and container.
		buf = buf.clone();
		aesDecrypt(md, buf);
		PdfString result;
		if (str.isBinary())
			result = new ByteString(buf);
		else
			result = new PdfString(buf);

		result.setOrigin(str.getOrigin());
		result.setContainer(str.getContainer());
		return result;
	}

	private byte[] computeKeyHash(byte[] ownerPassword, byte[] userPassword) throws JpdfException {
		// The owner password is used unless it is null, empty or starts with a zero byte, in which
		// case the user password keys the entry.
		byte[] password = ownerPassword != null && ownerPassword.length >= 1 && ownerPassword[0] != 0 ? ownerPassword : userPassword;
		password = this.padPassword(password);
		MessageDigest hasher = CryptCipher.createPasswordDigest();
		byte[] finalHash = hasher.digest(password);

		if (this.version >= 3)
			for (int k = 0; k < 50; ++k) {
				finalHash = CryptCipher.createPasswordDigest().digest(finalHash);
			}

		int pLength = version < 3 ? 5 : this.revision >> 3;
		byte[] encryptionKey = new byte[pLength];
		System.arraycopy(finalHash, 0, encryptionKey, 0, encryptionKey.length);
		// The padded user password is the plaintext that becomes the owner entry.
		password = this.padPassword(userPassword);
		final byte[] key = encryptionKey;
		this.aesDecrypt(key, password);

		if (this.version >= 3) {
			byte[] workingBuffer = new byte[key.length];
			// For version 3 and up, 19 more passes use the key XORed with 1 up to 19;
			// computeUserHash undoes them in reverse order.
			for (int i = 1; i <= 19; ++i) {
				for (int a = workingBuffer.length - 1; a >= 0; --a) {
					workingBuffer[a] = (byte) (((key[a] ^ i) & 0xff));
				}
				aesDecrypt(workingBuffer, password);
			}
		}
		return password;
	}

	private byte[] computeRecipientKey(PdfArray a_recipients, byte[] a_keySeed) throws CryptException, JpdfException, IOException {
		// Digest of the key seed followed by each recipient string in array order.
		MessageDigest hd = CryptCipher.createRecipientDigest();
		hd.update(a_keySeed);
		for (int i = 0; i < a_recipients.size(); i++) {
			hd.update(((PdfString) a_recipients.get(i)).getBytes());
		}
		final byte[] digest = hd.digest();
		int keyLength = 16;
		// Key length is 16 bytes except for version 3, which takes 5; with version 131101 set by
		// configureRevision the key is 16 bytes.
		if (version == 3) {
			keyLength = 5;
		}
		byte[] recipientKey = new byte[keyLength];
		System.arraycopy(digest, 0, recipientKey, 0, recipientKey.length);
		return recipientKey;
	}

	private byte[] computeOwnerHash(byte[] password) throws JpdfException {
		byte[] paddedPassword = this.padPassword(password);
		MessageDigest hasher = CryptCipher.createPasswordDigest();
		hasher.update(paddedPassword);
		hasher.update(this.ownerKeyBlob);
		// Permission bits are fed low byte first; -4 gives FC FF FF FF, since the arithmetic shift
		// keeps filling with ones.
		int p = cryptFilter.getPermissionBits().intValue();
		for (int j = 0; j < 4; ++j) {
			hasher.update((byte) (p & 255));
			p = p >> 8;
		}
		hasher.update(fileId);
		final byte[] hash = hasher.digest();
		// Version 3 and up rehash the digest 50 more times and keep revision / 8 bytes; otherwise
		// the first 5 bytes are kept.
		if (version >= 3) {
			byte[] finalHash = hash;
			for (int i = 0; i < 50; ++i) {
				finalHash = CryptCipher.createPasswordDigest().digest(finalHash);
			}
			int pLength = version < 3 ? 5 : this.revision >> 3;
			byte[] encryptionKey = new byte[pLength];
			System.arraycopy(finalHash, 0, encryptionKey, 0, encryptionKey.length);
			return encryptionKey;
		} else {
			int pLength = version < 3 ? 5 : this.revision >> 3;
			byte[] encryptionKey = new byte[pLength];
			System.arraycopy(hash, 0, encryptionKey, 0, encryptionKey.length);
			return encryptionKey;
		}
	}

	private byte[] computeEncryptionKey(byte[] userPassword) throws JpdfException {
		// Version 2 ciphers the 32-byte constant with the file key and returns all 32 bytes as the
		// user entry.
		if (this.version == 2) {
			byte[] key = this.computeOwnerHash(userPassword);
			byte[] password = (byte[]) StandardEncryptionHandler.seed.clone();
			this.aesDecrypt(key, password);
			return password;
		}
		byte[] key = this.computeOwnerHash(userPassword);
		MessageDigest hd = CryptCipher.createPasswordDigest();
		hd.update(StandardEncryptionHandler.seed);
		// Later versions digest the constant and the file identifier, then cipher that 16-byte
		// digest with the file key and 19 variants of it (key XOR 1 to 19).
		byte[] hashEntry = hd.digest(this.fileId);
		aesDecrypt(key, hashEntry);
		byte[] codeBuffer = new byte[key.length];
		{
			int i = 1;
			while (i <= 19) {
				{
					int a = codeBuffer.length - 1;
					while (a >= 0) {
						codeBuffer[a] = (byte) (((key[a] ^ i) & 0xff));
						a--;
					}
				}
				this.aesDecrypt(codeBuffer, hashEntry);
				i++;
			}
		}
		// The result is the 16 ciphered bytes followed by the first 16 bytes of the constant; only
		// the first half is checked in validateHash.
		byte[] keyData = new byte[32];
		System.arraycopy(hashEntry, 0, keyData, 0, 16);
		System.arraycopy(StandardEncryptionHandler.seed, 0, keyData, 16, 16);
		return keyData;
	}

	/**
	 * Encrypt a stream in place
	 * 
	 * @param md
	 *            cipher key
	 * @param stm
	 *            stream to cipher
	 * @throws com.bravavex.jpdf.JpdfException
	 */
	@Override
	public void encryptString(byte[] md, com.bravavex.jpdf.objects.PdfStream stm) throws JpdfException, IOException {
		// Ciphers the stream's data in place; an empty stream is left untouched.
		ByteArrayBuilder stb = stm.getData();
		if (stb.length() <= 0)
			return;
		byte[] buf = stb.toByteArray();
		aesDecrypt(md, buf);
		stb.set(buf);
	}

	@Override
	public void encryptStream(byte[] md, PdfString str) throws JpdfException {
		// Null or empty bytes are skipped; otherwise the ciphered bytes are written back into the
		// same string.
		byte[] buf = str.getBytes();
		if (buf == null)
			return;
		int n = buf.length;
		if (n > 0) {
			aesDecrypt(md, buf);
			str.setBytes(buf);
		}
	}

	@Override
	public int getVersion() {
		// Reports the key length in bits: a 16-byte key gives 128, a 5-byte key 40.
		return keyProvider.getKey().length * 8;
	}

	@Override
	public int getRevision() {
		// Fixed value 65, the same algorithm value configureRevision requires from the settings.
		return 65;
	}

	protected CryptCipher createHandler() {
		// Called by both write-side initializers to replace keyProvider before its key is set;
		// subclasses may supply another cipher.
		return new RC4Cipher();
	}

	@Override
	public CryptFilterSpec getFilterSpec() throws JpdfException {
		// The key must have been set by initialize or a write-side initializer before a spec can
		// be given.
		if (keyProvider.getKey() == null)
			throw new PdfGeneralException(strings[0]);
		if (cryptFilter == null)
			throw new JpdfException(strings[1]);
		return this.usesCertificates ? CryptFactory.getInstance().create(this.version)
				: cryptFilter;
	}

	@Override
	public int getKeyLength() {
		// Reports 34 for certificate methods and 33 otherwise, the same values the settings
		// constructor accepts as encryption types.
		return this.aes256 ? 34 : 33;
	}

	protected void initializeEncryption(PrintSettings settings, CryptContext context) throws IOException, JpdfException {
		this.cryptFilter = CryptFactory.getInstance().create(this.version);
		// A fresh 20-byte random seed is wrapped into the recipient envelopes and also hashed into
		// the file key.
		SecureRandom sr = new SecureRandom();
		byte[] encryptionKeySeed = new byte[20];
		sr.nextBytes(encryptionKeySeed);
		// create recipients
		PdfArray recipients = this.buildRecipients(encryptionKeySeed, settings);
		// The array is stored before the key is derived, and the key is computed from that same
		// array, so reader and writer hash identical recipient bytes.
		this.writeRecipients(context, recipients);
		byte[] encryptionKey = this.computeRecipientKey(recipients, encryptionKeySeed);
		// Create security handler with encryption key
		this.keyProvider = this.createHandler();
		this.keyProvider.setKey(encryptionKey);
		settings.valueProvider = (ValueProvider) settings.getCredentials();
	}

	protected void configureRevision(PrintSettings settings, CryptContext context) throws JpdfException, IOException {
		int v = settings.getAlgorithm();
		int r = settings.getEncryptionType();
		if (v != 65)
			throw new JpdfException(strings[3]);
		this.revision = settings.getKeyLength();
		context.setKeyLength(this.revision);
		// A 40-bit key selects version 2 and handler revision 1; any other length selects version
		// 3 and handler revision 2.
		if (this.revision == 40) {
			this.version = 2;
			handlerRevision = 1;
		} else {
			this.version = 3;
			this.handlerRevision = 2;
		}
		if (r == 33) {
			context.setFilter(PdfKeys.STANDARD_FILTER);
			context.setCryptMethod(null);
		} else if (r == 34) {
			context.setFilter(PdfKeys.PUBLIC_KEY_FILTER);
			if (this.version == 2)
				context.setCryptMethod(PdfKeys.CERT_METHOD_40);
			else
				context.setCryptMethod(PdfKeys.CERT_METHOD_128);
			// Certificate encryption then replaces version with the fixed value 131101 before it
			// is stored in the context.
			this.version = 131101;
		} else {
			throw new JpdfException(strings[2]);
		}
		context.setVersion(this.version);
		context.setHandlerRevision(handlerRevision);
	}

	protected void initializeFromUserOwner(PrintSettings a_settings, CryptContext a_context) throws JpdfException, IOException {
		this.usesCertificates = true;
		// Credentials hold the permissions at index 0, the user password at 1 and the owner
		// password at 2.
		Object[] encConfig = (Object[]) a_settings.getCredentials().getValue();
		this.cryptFilter = CryptFactory.getInstance().createForPermissions(this.version, (Permissions) encConfig[0]);
		a_context.setPermissions(this.cryptFilter.getPermissionBits());
		// Order matters: cryptFilter and fileId feed computeOwnerHash, and ownerKeyBlob must exist
		// before computeEncryptionKey and computeUserHash run.
		this.fileId = a_context.getDocument().getTrailer().getFileId().getBytes();
		String user = encConfig[1].toString();
		String owner = encConfig[2].toString();
		byte[] ownerBytes = AsciiCodec.toBytes(owner);
		byte[] userBytes = AsciiCodec.toBytes(user);
		this.ownerKeyBlob = this.computeKeyHash(ownerBytes, userBytes);
		this.userKeyBlob = this.computeEncryptionKey(userBytes);
		a_context.put(PdfKeys.OWNER_KEY, new PdfString(this.ownerKeyBlob));
		a_context.put(PdfKeys.USER_KEY, new PdfString(this.userKeyBlob));
		this.keyProvider = this.createHandler();
		// The file key is obtained by running the owner path on the new entries, which also checks
		// that the owner and user entries agree.
		ownerBytes = this.computeUserHash(ownerBytes);
		this.keyProvider.setKey(ownerBytes);
		a_settings.valueProvider = new TextValue(owner);
	}

	public final boolean isAes256() {
		return this.aes256;
	}

	private byte[] padPassword(final byte[] a_variableLengthPassword) {
		final byte[] encryptionKeySeed = new byte[32];
		byte[] personBytes = a_variableLengthPassword;
		if (personBytes == null) {
			personBytes = new byte[0];
			personBytes[0] = 32;
		}
		// The password fills the first bytes and the constant fills the rest; a 5-byte password
		// keeps its 5 bytes followed by the first 27 constant bytes, and anything past 32 bytes is
		// dropped.
		int len = Math.min(personBytes.length, encryptionKeySeed.length);
		System.arraycopy(personBytes, 0, encryptionKeySeed, 0, len);
		System.arraycopy(StandardEncryptionHandler.seed, 0, encryptionKeySeed, len, encryptionKeySeed.length - len);
		return encryptionKeySeed;
	}

	protected void aesDecrypt(byte[] md, byte[] buf) throws JpdfException {
		// Runs the cipher from createRc4Cipher in encrypt mode in place over buf, for both
		// encryption and decryption.
		Cipher cipher = CryptCipher.createRc4Cipher(Cipher.ENCRYPT_MODE, md);
		try {
			cipher.doFinal(buf, 0, buf.length, buf);
		} catch (Exception e) {
			throw new JpdfException(e);
		}
	}

	protected void writeRecipients(CryptContext context, PdfArray recipients) throws JpdfException, IOException {
		// Hook for subclasses; this version only stores the array in the context.
		context.setRecipients(recipients);
	}
}
