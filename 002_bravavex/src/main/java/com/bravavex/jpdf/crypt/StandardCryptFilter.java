/*
 * Encrypts and decrypts PDF stream and string data. The choice depends on the configured stream
 * and string filter names: V2 goes to the superclass, AESV2 uses AES with a random 16-byte IV
 * stored before the ciphertext, and None passes the data through. Any other name is recorded as an
 * error on securityHandler, and the input comes back unchanged. Filter names come either from an
 * existing CryptContext (first constructor) or from configureRevision, which also builds the crypt
 * filter dictionary on the writer. Messages, the filter name and the cipher and key algorithm
 * names are read from a table that is built once at class load.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.ByteString;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandardCryptFilter extends StandardEncryptionHandler {

	/**
	 * Selects the branch taken in decryptStream and encryptStream; it is null until a constructor
	 * or configureRevision sets it.
	 */
	private PdfName2 streamFilter;

	/**
	 * Selects the branch taken in decryptString, encryptString, getRevision and createHandler.
	 */
	private PdfName2 stringFilter;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Entry 2 is passed to Cipher.getInstance and entry 0 to SecretKeySpec; entry 3 is the
			// error category, entries 4 and 5 prefix an unknown string or stream filter name, and
			// entries 6 to 9 are the crypt filter name and the error texts.
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each character is XOR-ed with a key that cycles through five values, so the output has the
	 * same length as the input. Interning makes equal results share one instance.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public StandardCryptFilter(CryptContext handler, CryptCipher cipher)
			throws JpdfException, IOException {
		super(handler, cipher);
		// Copies the version from the context, since this constructor does not run
		// configureRevision.
		this.version = handler.getVersion();
		this.streamFilter = handler.getStreamFilter();
		this.stringFilter = handler.getStringFilter();
	}

	public StandardCryptFilter(PrintSettings pdf, CryptContext writer)
			throws JpdfException, IOException {
		super(pdf, writer);
	}

	public PdfStream decryptString(byte[] key, PdfStream input)
			throws JpdfException, IOException {
		// Streams without a flate filter are returned untouched, whatever the filter name.
		if (input.hasFlateFilter()) {
			if (PdfKeys.V2.matches(stringFilter)) {
				return super.decryptString(key, input);
			} else if (PdfKeys.AESV2.matches(stringFilter)) {
				ByteArrayBuilder content = input.getData();
				if (content.size() > 0) {
					// Decrypts a copy, so the caller's stream keeps its encrypted bytes; only the
					// copy gets the new data and a Length equal to the decrypted byte count.
					PdfStream result = (PdfStream) input.copy();
					ByteArrayBuilder resultContent = result.getData();
					byte[] enc = decrypt(key, resultContent.toArray());
					resultContent.setData(enc);
					result.put(PdfKeys.LENGTH, new PdfNumber(enc.length));
					input = result;
				}
			} else if (!PdfKeys.NONE.matches(stringFilter)) {
				securityHandler.addError(new PdfError(strings[3],
						strings[4] + stringFilter));
			}
		}

		return input;
	}

	public PdfString decryptStream(byte[] key, PdfString input)
			throws JpdfException {

		if (PdfKeys.V2.matches(streamFilter)) {
			return super.decryptStream(key, input);
		} else if (PdfKeys.AESV2.matches(streamFilter)) {
			// Null or empty bytes are returned as they are, without calling decrypt.
			byte[] content = input.getBytes();
			if (content == null) {
				return input;
			}

			int contentLength = content.length;
			if (contentLength > 0) {
				// Works on a clone so the input string's bytes are not changed.
				content = content.clone();
				byte[] enc = decrypt(key, content);
				boolean isString = input.isByteString();
				PdfString result;
				// The result keeps the input's kind (ByteString or PdfString) and its reference
				// and offset.
				if (isString) {
					result = new ByteString(enc);
				} else {
					result = new PdfString(enc);
				}

				result.setReference(input.getReference());
				result.setOffset(input.getOffset());

				return result;
			}

			return input;
		} else if (PdfKeys.NONE.matches(streamFilter)) {
			return input;
		} else {
			securityHandler.addError(new PdfError(strings[3],
					strings[5] + streamFilter));
			return input;
		}
	}

	/**
	 * Unlike decryptString, this changes the given stream in place and has no flate-filter check.
	 */
	public void encryptString(byte[] key, PdfStream input)
			throws JpdfException, IOException {

		if (PdfKeys.V2.matches(stringFilter)) {
			super.encryptString(key, input);
		} else if (PdfKeys.AESV2.matches(stringFilter)) {
			ByteArrayBuilder content = input.getData();
			if (content.size() > 0) {
				byte[] enc = encrypt(key, content.toArray());
				content.setData(enc);
				input.put(PdfKeys.LENGTH, new PdfNumber(enc.length));
			}
		} else if (!PdfKeys.NONE.matches(stringFilter)) {
			securityHandler.addError(new PdfError(strings[3],
					strings[4] + stringFilter));
		}
	}

	public void encryptStream(byte[] key, PdfString input)
			throws JpdfException {

		if (PdfKeys.V2.matches(streamFilter)) {
			super.encryptStream(key, input);
		} else if (PdfKeys.AESV2.matches(streamFilter)) {
			// Replaces the bytes with IV plus ciphertext; empty input is still encrypted.
			input.setBytes(encrypt(key, input.getBytes()));
		} else if (!PdfKeys.NONE.matches(streamFilter)) {
			securityHandler.addError(new PdfError(strings[3],
					strings[5] + streamFilter));
		}
	}

	/**
	 * The first 16 bytes are the IV, and the ciphertext runs up to the last full block. For
	 * example, 50 bytes ending in CR LF give padding 2, so bytes 16 to 47 (32 bytes) are
	 * decrypted. Input shorter than 16 bytes throws.
	 */
	private byte[] decrypt(byte[] key, byte[] data) throws JpdfException {
		byte[] head = data;
		byte[] trailer = new byte[16];
		if (data.length < trailer.length) {
			throw new JpdfException(strings[9]);
		}
		// bytes after the last full block are only tolerated as a trailing line end; they are skipped
		int padding = data.length % trailer.length;
		if (padding == 2) {
			if (data[data.length - 2] != 13 || data[data.length - 1] != 10) {
				securityHandler.addError(new PdfError(strings[3], strings[9]));
			}
		} else if (padding == 1) {
			if (data[data.length - 1] != 10
					&& data[data.length - 1] != 13) {
				securityHandler.addError(new PdfError(strings[3], strings[9]));
			}
		} else if (padding != 0) {
			// A leftover of 3 to 15 bytes is recorded as an error, but decryption still proceeds
			// without those bytes.
			securityHandler.addError(new PdfError(strings[3], strings[9]));
		}
		System.arraycopy(head, 0, trailer, 0, trailer.length);
		try {
			Cipher cipher = Cipher.getInstance(strings[2]);
			SecretKeySpec skeySpec = new SecretKeySpec(key, strings[0]);
			IvParameterSpec IvParameters = new IvParameterSpec(trailer);
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(2, skeySpec, IvParameters);

			byte[] decl = cipher.doFinal(head, 16, head.length - 16 - padding);
			return decl;
		} catch (Exception e) {
			throw new JpdfException(e);
		}
	}

	private byte[] encrypt(byte[] key, byte[] data) throws JpdfException {
		// Capacity allows for the IV plus the data and one extra block.
		ByteArrayBuilder buffer = new ByteArrayBuilder(16 + data.length + 16);

		byte[] iv = new byte[16];
		// A new IV on each call means the same plaintext encrypts to different bytes each time.
		new SecureRandom().nextBytes(iv);
		buffer.append2(iv);

		try {
			Cipher cipher = Cipher.getInstance(strings[2]);
			SecretKeySpec skeySpec = new SecretKeySpec(key, strings[0]);
			IvParameterSpec IvParameters = new IvParameterSpec(iv);
			// Mode 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, skeySpec, IvParameters);
			byte[] enc = cipher.doFinal(data, 0, data.length);
			buffer.append2(enc);
		} catch (Exception e) {
			throw new JpdfException(e);
		}
		byte[] res = buffer.toArray();
		// A length that is not a whole number of blocks is recorded as an error but still
		// returned.
		if (res.length % 16 != 0) {
			securityHandler.addError(new PdfError(strings[3], strings[1]));
		}
		return res;
	}

	public int getRevision() {
		// The cipher type takes precedence; without a known cipher, only a V2 string filter gives
		// 65, and any other name, including null, gives 66.
		if (keyProvider instanceof AesCipher) {
			return 66;
		} else if (keyProvider instanceof RC4Cipher) {
			return 65;
		} else if (PdfKeys.V2.matches(stringFilter)) {
			return 65;
		} else {
			return 66;
		}
	}

	protected CryptCipher createHandler() {
		// Anything other than V2, including AESV2, None or null, gets AesCipher.
		if (PdfKeys.V2.matches(stringFilter)) {
			return new RC4Cipher();
		} else {
			return new AesCipher();
		}
	}

	protected void configureRevision(PrintSettings pdf, CryptContext writer)
			throws JpdfException, IOException {

		// 65 and 66 here match the values getRevision returns.
		int encryptionType = pdf.getAlgorithm();
		int bits = pdf.getHandlerType();

		// keyLength is set to 4 and passed as the handler revision, while revision holds
		// pdf.getKeyLength and is passed as the key length.
		this.keyLength = 4;
		writer.setHandlerRevision(this.keyLength);

		this.revision = pdf.getKeyLength();

		writer.setKeyLength(this.revision);
		// The dictionary Length is the key length divided by 8; for example, 128 gives 16.
		int length = this.revision / 8;

		PdfDictionary crypt = new PdfDictionary2();
		crypt.put(PdfKeys.LENGTH, new PdfNumber(length));
		crypt.put(PdfKeys.TYPE, PdfKeys.CRYPT_FILTER);

		switch (encryptionType) {
		case 66:
			crypt.put(PdfKeys.CFM, PdfKeys.AESV2);
			this.streamFilter = PdfKeys.AESV2;
			this.stringFilter = PdfKeys.AESV2;
			break;
		case 65:
			crypt.put(PdfKeys.CFM, PdfKeys.V2);
			this.streamFilter = PdfKeys.V2;
			this.stringFilter = PdfKeys.V2;
			break;
		default:
			// By this point the handler revision and key length are already set on the writer.
			throw new JpdfException(strings[8]);
		}

		// One named crypt filter serves both streams and strings.
		PdfName2 cryptName = PdfName2.create(strings[6], true);
		PdfDictionary cryptFilters = new PdfDictionary2();
		cryptFilters.put(cryptName, crypt);

		writer.setCryptFilters(cryptFilters);
		writer.setStreamFilter(cryptName);
		writer.setStringFilter(cryptName);

		switch (bits) {
		case 33:
			writer.setFilter(PdfKeys.STANDARD);
			writer.setSubFilter(null);
			this.version = 4;
			writer.setVersion(this.version);
			break;
		case 34:
			writer.setFilter(PdfKeys.ADOBE_PUBSEC);
			writer.setSubFilter(PdfKeys.PUBSEC_SUB_FILTER);
			this.version = 131101;
			writer.setVersion(this.version);
			break;
		default:
			// By this point the crypt filters and filter names are already set on the writer.
			throw new JpdfException(strings[7]);
		}

	}

	protected void writeRecipients(CryptContext writer, PdfArray recipients)
			throws JpdfException, IOException {

		// Looks up the filter name stored under STM_F, so configureRevision must already have
		// registered a filter under that name; otherwise crypt is null and put throws.
		PdfName2 cryptName = (PdfName2) writer
				.get(PdfKeys.STM_F);
		PdfDictionary crypt = (PdfDictionary) writer.getCryptFilters()
				.get(cryptName);

		crypt.put(PdfKeys.RECIPIENTS, recipients);
	}

}
