/*
 * Encrypts and decrypts PDF strings and streams for a crypt-filter security handler. For each call
 * it picks one of three paths from the filter names it holds: the inherited RC4 path for V2, its
 * own AES path for AESV2, or pass-through for Identity. The names come either from an existing
 * encrypt dictionary or from configureEncryption, which builds the crypt filter dictionary from
 * preferences and gives strings and streams the same method. AES data is laid out as a 16-byte
 * random IV followed by ciphertext. An unknown filter name is reported through errorHandler and
 * the data is left unchanged. Message and algorithm strings are read from encodedStrings, which
 * the static initializer fills once.
 */
package com.bravavex.jpdf.crypto;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfHexString;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptSecurityHandler extends PdfEncryption
{
//region Constants

    private static final String[] encodedStrings;
//endregion

//region Variables

    private PdfName stringFilter;
    /**
     * Plays the same role for streams; createCryptoHandler and getVersion also test it, so
     * changing it changes which key derivation is chosen.
     */
    private PdfName streamFilter;
//endregion

//region Constructors

    public CryptSecurityHandler(EncryptDictionary encrypt, KeyDerivation derivation) throws PdfException, IOException
    {
        // The revision and both filter names are read from the dictionary after the superclass is
        // built; the cipher methods below branch on these two filter fields.
        super(encrypt, derivation);
        revision = encrypt.getRevision();
        stringFilter = encrypt.getDefaultStringFilter();
        streamFilter = encrypt.getDefaultStreamFilter();
    }

    public CryptSecurityHandler(Preferences preferences, EncryptDictionary dictionary) throws PdfException, IOException
    {
        super(preferences, dictionary);
    }

//endregion

//region Implementation

    protected void writeRecipients(EncryptDictionary dictionary, PdfArray recipients) throws PdfException, IOException
    {
        // The StmF entry names the crypt filter, and the Recipients array is stored inside that
        // filter's subdictionary, so that entry must exist and be a PdfDictionary2.
        PdfName stdCF = (PdfName) dictionary.get(PdfNames.STM_F);
        ((PdfDictionary2) dictionary.getCryptFilter().get(stdCF)).put(PdfNames.RECIPIENTS, recipients);
    }

    public int getVersion()
    {
        boolean flag = EncryptDictionary.legacyMode;
        // Outside legacy mode the tests run in order: an AES derivation gives 66, an RC4
        // derivation gives 65, otherwise a V2 stream filter gives 65 and anything else 66. These
        // are the same codes configureEncryption accepts as encryption types. In legacy mode the
        // result is 1 or 0 from the AES test alone.
        int result = keyDerivation instanceof AesKeyDerivation ? 1 : 0;
        if (!flag)
        {
            if (result != 0) return 66;
            result = keyDerivation instanceof Rc4KeyDerivation ? 1 : 0;
        }
        if (!flag)
        {
            if (result != 0) return 65;
            result = PdfNames.V2.isSameName(streamFilter) ? 1 : 0;
        }
        if (!flag)
        {
            if (result != 0) return 65;
            result = 66;
        }
        return result;
    }

    protected KeyDerivation createCryptoHandler()
    {
        // Only V2 maps to RC4; AESV2, Identity or any other name yields AES derivation.
        if (PdfNames.V2.isSameName(streamFilter)) return new Rc4KeyDerivation();
        else return new AesKeyDerivation();
    }

    /**
     * Configures for encryption.
     *
     * @param props
     * @param encrypt
     * @throws com.bravavex.jpdf.PdfException
     * @throws java.io.IOException
     */

    protected void configureEncryption(Preferences props, EncryptDictionary encrypt)
            throws PdfException, IOException
    {
        boolean flag = EncryptDictionary.legacyMode;
        // These preference codes select the crypt method and the handler filter below; any code
        // not matched there makes the method throw.
        int encryptionType = props.getDefaultEncryptionType();
        int securityType = props.getDefaultSecurityType();
        version = 4;
        encrypt.setLength(version);
        keyLength = props.getDefaultEncryptionKeyLength();
        encrypt.setKeyLength(keyLength);
        PdfDictionary2 cryptBinding = new PdfDictionary2();
        // The crypt filter Length entry is in bytes, so a 128-bit key length is written as 16.
        cryptBinding.put(PdfNames.LENGTH, new PdfNumber(this.keyLength / 8));
        cryptBinding.put(PdfNames.FILTER, PdfNames.STANDARD);
        // Encryption type 66 selects AESV2, 65 selects V2
        int expectedEncryption = 66;
        // The do/while(false) is a block that break leaves once a branch matches. For example,
        // encryptionType 66 stops after setting AESV2, 65 stops after setting V2, and 40 falls
        // through to the exception.
        do
        {
            if (!flag)
            {
                if (encryptionType == expectedEncryption)
                {
                    cryptBinding.put(PdfNames.CFM, PdfNames.AESV2);
                    stringFilter = PdfNames.AESV2;
                    streamFilter = PdfNames.AESV2;
                    if (!flag) break;
                }
                expectedEncryption = 65;
            }
            if (encryptionType == expectedEncryption)
            {
                cryptBinding.put(PdfNames.CFM, PdfNames.V2);
                stringFilter = PdfNames.V2;
                streamFilter = PdfNames.V2;
                if (!flag) break;
            }
            throw new PdfException(encodedStrings[5]);
        } while (false);
        // A single crypt filter is created under the name from encodedStrings[3] and made the
        // default for both strings and streams, so on this path both always use the same method.
        PdfName stdCF = PdfName.create(encodedStrings[3], true);
        PdfDictionary2 cryptFilter = new PdfDictionary2();
        cryptFilter.put(stdCF, cryptBinding);
        encrypt.setCryptFilter(cryptFilter);
        encrypt.setDefaultStringFilter(stdCF);
        encrypt.setDefaultStreamFilter(stdCF);
        // Security type 33 selects the Standard handler with revision 4 and no SubFilter, and 34
        // selects the Adobe public-key handler with its SubFilter and revision 131101. Any other
        // value throws, after the crypt filter entries above have already been written to encrypt.
        int expectedSecurity = 33;
        do
        {
            if (!flag)
            {
                if (securityType == expectedSecurity)
                {
                    encrypt.setFilter(PdfNames.STANDARD);
                    encrypt.setSubFilter(null);
                    revision = 4;
                    encrypt.setRevision(revision);
                    if (!flag) break;
                }
                expectedSecurity = 34;
            }
            if (securityType == expectedSecurity)
            {
                encrypt.setFilter(PdfNames.ADOBE_PUBSEC);
                encrypt.setSubFilter(PdfNames.PUBSEC_SUB_FILTER);
                revision = 131101;
                encrypt.setRevision(revision);
                if (!flag) break;
            }
            throw new PdfException(encodedStrings[4]);
        } while (false);
    }

//endregion

//region PdfEncryption Abstract

    /**
     * Replaces the bytes of the string with their decrypted form when the
     * string filter is AESV2.
     */

    public void encryptString(byte[] key, PdfString s) throws PdfException
    {
        // The result is written back into s rather than returned. V2 delegates to the inherited
        // implementation, AESV2 replaces the bytes with IV plus ciphertext, Identity leaves s
        // untouched, and any other name is only reported.
        boolean flag = EncryptDictionary.legacyMode;
        boolean matches = PdfNames.V2.isSameName(stringFilter);
        if (!flag)
        {
            if (matches)
            {
                super.encryptString(key, s);
                if (!flag) return;
            }
            matches = PdfNames.AESV2.isSameName(stringFilter);
        }
        if (!flag)
        {
            if (matches)
            {
                s.setBytes(encryptAes(key, s.getBytes()));
                if (!flag) return;
            }
            matches = PdfNames.IDENTITY.isSameName(stringFilter);
        }
        if (matches) return;
        errorHandler.report(new ErrorEvent(encodedStrings[1],
                encodedStrings[0] + stringFilter));
    }

//endregion

//region Cipher Operations

    /**
     * Decrypt data
     *
     * @param key
     * @param data
     * @return
     */

    private byte[] decryptAes(byte[] key, byte[] data) throws PdfException
    {
        boolean flag = EncryptDictionary.legacyMode;
        // padLen counts the bytes past the last full 16-byte block. For 50 bytes ending in CRLF it
        // is 2, so the IV is bytes 0 to 15 and the 32 bytes from offset 16 are decrypted.
        int dataLen = data.length;
        int padLen = dataLen % 16;
        int ivLen = padLen;
        byte[] iv;
        if (!flag)
        {
            // A trailing CR, LF or CRLF after the last block is tolerated
            do
            {
                if (padLen == 0) break;
                if (padLen == 2 && data[dataLen - 2] == '\r' && data[dataLen - 1] == '\n') break;
                if (padLen == 1 && (data[dataLen - 1] == '\n' || data[dataLen - 1] == '\r')) break;
                // Other trailing bytes are reported, but decryption still goes ahead and drops
                // them.
                errorHandler.report(new ErrorEvent(encodedStrings[1],
                        encodedStrings[6]));
            } while (false);
            ivLen = 16;
        }
        iv = new byte[ivLen];
        // The copy runs before the try, so input shorter than 16 bytes raises an index exception
        // instead of a PdfException.
        System.arraycopy(data, 0, iv, 0, 16);
        try
        {
            // The cipher transformation and key algorithm names come from encodedStrings[7] and
            // [8], and any provider or padding failure is wrapped in a PdfException.
            Cipher cipher = Cipher.getInstance(encodedStrings[7]);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, encodedStrings[8]),
                    new IvParameterSpec(iv));
            return cipher.doFinal(data, 16, dataLen - 16 - padLen);
        }
        catch (Exception x)
        {
            throw new PdfException(x);
        }
    }

    /**
     * Encrypt data
     *
     * @param key
     * @param data
     * @return
     */

    private byte[] encryptAes(byte[] key, byte[] data) throws PdfException
    {
        // The capacity covers the data, the 16-byte IV and one extra block.
        ByteArrayBuilder bahs = new ByteArrayBuilder(data.length + 16 + 16);
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        // A fresh random IV on each call means encrypting the same bytes twice gives different
        // output; decryptAes reads this IV back from the first 16 bytes.
        random.nextBytes(iv);
        bahs.appendBytes(iv);
        try
        {
            Cipher cipher = Cipher.getInstance(encodedStrings[7]);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, encodedStrings[8]),
                    new IvParameterSpec(iv));
            data = cipher.doFinal(data, 0, data.length);
            bahs.appendBytes(data);
        }
        catch (Exception x)
        {
            throw new PdfException(x);
        }
        byte[] r = bahs.toByteArray();
        // Outside legacy mode, a total length that is not a multiple of 16 is reported, but the
        // bytes are still returned.
        if ((!EncryptDictionary.legacyMode) && (r.length % 16 != 0))
        {
            errorHandler.report(new ErrorEvent(encodedStrings[1],
                    encodedStrings[9]));
        }
        return r;
    }

    /**
     * Returns a new string holding the AES encrypted bytes when the string
     * filter is AESV2; the new string keeps the parent and extra data of the
     * original.
     */
    @Override

    public PdfString decryptString(byte[] key, PdfString s) throws PdfException
    {
        boolean flag = EncryptDictionary.legacyMode;
        boolean matches = PdfNames.V2.isSameName(stringFilter);
        if (!flag)
        {
            if (matches) return super.decryptString(key, s);
            matches = PdfNames.AESV2.isSameName(stringFilter);
        }
        if (!flag)
        {
            if (matches)
            {
                // Null or empty bytes cause the same string object to be returned without
                // decrypting.
                byte[] b = s.getBytes();
                if (!flag)
                {
                    if (b == null) return s;
                }
                int check = b.length;
                if (!flag)
                {
                    if (check <= 0) return s;
                    // A clone is decrypted, so the original string's array is not handed to the
                    // cipher.
                    b = decryptAes(key, b.clone());
                    check = s.isHex() ? 1 : 0;
                }
                PdfString result;
                // The result stays in hex form when the source was hex. It also carries over the
                // parent and extra data, so it can stand in for s wherever s was held.
                if (check != 0)
                {
                    result = new PdfHexString(b);
                    if (!flag)
                    {
                        result.setParent(s.getParent());
                        result.setExtraData(s.getExtraData());
                        return result;
                    }
                }
                result = new PdfString(b);
                result.setParent(s.getParent());
                result.setExtraData(s.getExtraData());
                return result;
            }
            matches = PdfNames.IDENTITY.isSameName(stringFilter);
        }
        if (matches) return s;
        errorHandler.report(new ErrorEvent(encodedStrings[1],
                encodedStrings[0] + stringFilter));
        return s;
    }

    /**
     * Returns an AES encrypted copy of an encryptable stream when the stream
     * filter is AESV2.
     *
     * @param key
     * @param pdfBufferStream
     * @return
     * @throws PdfException
     * @throws IOException
     */

    public PdfBufferStream decryptStream(byte[] key, PdfBufferStream pdfBufferStream)
            throws PdfException, IOException
    {
        boolean flag = EncryptDictionary.legacyMode;
        do
        {
            if (!flag)
            {
                // A stream that is not marked encryptable is returned as given.
                if (pdfBufferStream.isEncryptable())
                {
                    boolean matches = PdfNames.V2.isSameName(streamFilter);
                    if (!flag)
                    {
                        if (matches) return super.decryptStream(key, pdfBufferStream);
                        matches = PdfNames.AESV2.isSameName(streamFilter);
                    }
                    if (!flag)
                    {
                        if (matches)
                        {
                            if (!flag)
                            {
                                // An empty buffer is returned as is. Otherwise the stream is
                                // copied, so the caller's stream keeps its encrypted buffer, and
                                // the copy's Length is set to the decrypted size.
                                if (pdfBufferStream.getBuffer().length() > 0)
                                {
                                    PdfBufferStream s = (PdfBufferStream) pdfBufferStream.copy();
                                    ByteArrayBuilder bah = s.getBuffer();
                                    byte[] b = decryptAes(key, bah.toByteArray());
                                    bah.setData(b);
                                    s.put(PdfNames.LENGTH, new PdfNumber(b.length));
                                    return s;
                                }
                                break;
                            }
                            return pdfBufferStream;
                        }
                        matches = PdfNames.IDENTITY.isSameName(streamFilter);
                    }
                    // An unknown filter name is reported and the original stream is returned.
                    if (!matches)
                        errorHandler.report(new ErrorEvent(encodedStrings[1],
                                encodedStrings[2] + streamFilter));
                }
            }
            return pdfBufferStream;
        } while (false);
        return pdfBufferStream;
    }

    /**
     * Decrypts the stream buffer in place when the stream filter is AESV2 and
     * updates the stream length.
     *
     * @param key
     * @param pdfBufferStream
     * @throws PdfException
     */
    @Override

    public void encryptStream(byte[] key, PdfBufferStream pdfBufferStream) throws PdfException, IOException
    {
        boolean flag = EncryptDictionary.legacyMode;
        // Unlike decryptStream, this changes pdfBufferStream in place and does not check
        // isEncryptable.
        boolean matches = PdfNames.V2.isSameName(streamFilter);
        if (!flag)
        {
            if (matches)
            {
                super.encryptStream(key, pdfBufferStream);
                if (!flag) return;
            }
            matches = PdfNames.AESV2.isSameName(streamFilter);
        }
        if (!flag)
        {
            if (matches)
            {
                ByteArrayBuilder bahs = pdfBufferStream.getBuffer();
                if (!flag)
                {
                    // An empty buffer is left as it is and gets no IV.
                    if (bahs.length() <= 0) return;
                }
                byte[] b = encryptAes(key, bahs.toByteArray());
                bahs.setData(b);
                // Length must match the new buffer, which holds 16 bytes of IV followed by the
                // ciphertext.
                pdfBufferStream.put(PdfNames.LENGTH, new PdfNumber(b.length));
                if (!flag) return;
            }
            matches = PdfNames.IDENTITY.isSameName(streamFilter);
        }
        if (!matches)
            errorHandler.report(new ErrorEvent(encodedStrings[1],
                    encodedStrings[2] + streamFilter));
    }
//endregion

    static
    {
        // All ten entries of encodedStrings are built once at class load. Each is made by XOR-ing
        // the characters of a literal with a key that repeats every five positions, then interning
        // the result.
        String[] decoded = new String[10];

        // Index 0, string 1

        char[] chars = "".toCharArray();

        // Index i1 modulo 5 picks the key value for each character, so the same five-value cycle
        // is applied to every literal.
        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s1 = new String(chars).intern();

        decoded[0] = s1;

        // Index 1, string 2

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s2 = new String(chars).intern();

        decoded[1] = s2;

        // Index 2, string 3

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s3 = new String(chars).intern();

        decoded[2] = s3;

        // Index 3, string 4

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s4 = new String(chars).intern();

        decoded[3] = s4;

        // Index 4, string 5

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s5 = new String(chars).intern();

        decoded[4] = s5;

        // Index 5, string 6

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s6 = new String(chars).intern();

        decoded[5] = s6;

        // Index 6, string 7

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s7 = new String(chars).intern();

        decoded[6] = s7;

        // Index 7, string 8

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s8 = new String(chars).intern();

        decoded[7] = s8;

        // Index 8, string 9

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s9 = new String(chars).intern();

        decoded[8] = s9;

        // Index 9, string 10

        chars = "".toCharArray();

        for (int i1 = 0, len1 = chars.length; i1 < len1; i1++)
            chars[i1] = (char) (chars[i1] ^ (long) (i1 % 5 == 0 ? 1 : i1 % 5 == 1 ? 124 :
                    i1 % 5 == 2 ? 86 : i1 % 5 == 3 ? 127 : 21));

        String s10 = new String(chars).intern();

        decoded[9] = s10;

        // The static field is assigned last, so it is set only after all ten entries are filled.
        encodedStrings = decoded;
    }
}
