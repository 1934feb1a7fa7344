/*
 * Collects static helpers for certificate and key handling around PDF security: building ciphers
 * and digests, loading X.509 certificates into in-memory key stores from two PDF layouts or a
 * PKCS#7 blob, ordering certificates into a chain, measuring key sizes, formatting fingerprints
 * and checking that a private key matches a certificate. Fixed names, PDF keys and error texts
 * come from the strings table, which the static initializer fills once as the class loads, before
 * any method here can run. The three key-store loaders share one pattern: create an empty key
 * store of the platform default type, then add each parsed certificate as a trusted entry aliased
 * by its serial number in hex. getKeyLength resolves its key-spec classes by name on first use and
 * caches them in static fields.
 */
package com.bravavex.jpdf.security.certificate;

import com.bravavex.io.BufferOutputStream;
import com.bravavex.io.BufferInputStream;
import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.ArrayByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.encoding.binary.EncodableObject;
import com.bravavex.jpdf.encoding.binary.EncodingOutputStream;
import com.bravavex.jpdf.encoding.binary.text.ParameterTokenizer;
import com.bravavex.jpdf.crypto.EncryptionException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfString;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import sun.security.pkcs.PKCS7;

public class CertificateUtils {
    /**
     * Table of 24 entries filled by the static initializer and read by index throughout the class.
     * An index used by a method must match the slot the initializer fills, so adding an entry
     * means growing the table there too.
     */
    private static final String[] strings;

    /**
     * Cache for the RSA key-spec class used by getKeyLength. It is filled through loadClass on the
     * first RSA lookup and reused afterwards; dsaKeySpecClass below does the same for DSA.
     */
    static Class rsaKeySpecClass;
    static Class dsaKeySpecClass;

    public static boolean bypassFlag;

    /**
     * Returns a cipher already initialized for the given mode with the raw key bytes. It tries up
     * to three algorithm names from the table and keeps the first one the platform can both create
     * and initialize with this key.
     */
    public static Cipher createCipher(int mode, byte[] key) throws PdfException {
        Cipher cipher = null;
        int index = 0;
        // The order here is the order of preference: index 21 is tried first, then 23, then 22.
        String[] algorithms = {strings[21], strings[23], strings[22]};
        // The loop ends as soon as a cipher exists or every name has been tried. Each failure only
        // advances the index, so one unavailable algorithm never stops the search.
        while (true) {
            if (cipher != null) {
                break;
            } else if (index >= algorithms.length) {
                break;
            } else {
                try {
                    cipher = createCipherForAlgorithm(mode, key, algorithms[index]);
                } catch (Throwable th) {
                    // this algorithm is unavailable, try the next one
                }
                index++;
            }
        }
        if (cipher != null) {
            return cipher;
        }
        // Reached only when all three attempts failed, for example when no provider supports any
        // of the names or the key length is rejected by each.
        throw new EncryptionException(strings[20]);
    }

    /**
     * The key bytes are wrapped in a SecretKeySpec carrying the same name as the transformation.
     * getInstance throws when no provider offers the name, and init throws InvalidKeyException
     * when the key does not suit the algorithm; createCipher catches both.
     */
    private static Cipher createCipherForAlgorithm(int mode, byte[] key, String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        Cipher instance = Cipher.getInstance(algorithm);
        instance.init(mode, new SecretKeySpec(key, algorithm));
        return instance;
    }

    /**
     * Creates a fresh digest for the algorithm named at table index 0. A missing algorithm is
     * reported as EncryptionException rather than the checked JCA exception.
     */
    public static MessageDigest newDefaultDigest() throws EncryptionException {
        try {
            MessageDigest instance = MessageDigest.getInstance(strings[0]);
            instance.reset();
            return instance;
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * Same as newDefaultDigest but for the algorithm at table index 9, so callers can pick between
     * the two without handling NoSuchAlgorithmException.
     */
    public static MessageDigest newAlternateDigest() throws EncryptionException {
        try {
            MessageDigest instance = MessageDigest.getInstance(strings[9]);
            instance.reset();
            return instance;
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * Serializes one object through EncodingOutputStream into an in-memory buffer and returns the
     * bytes. Both streams are closed before toByteArray is called. An IOException makes the method
     * return null, so callers must check for null rather than catch.
     */
    public static byte[] encodeToBytes(EncodableObject object) {
        BufferOutputStream bufferOutputStream = new BufferOutputStream();
        EncodingOutputStream encoder = new EncodingOutputStream(bufferOutputStream);
        try {
            encoder.writeObject(object);
            encoder.close();
            bufferOutputStream.close();
            return bufferOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Splits a parameter string into a key/value map using ParameterTokenizer. Each token must
     * contain an '=' character; otherwise indexOf returns -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public static Map parseParameters(String str) {
        HashMap hashMap = new HashMap(10);
        ParameterTokenizer tokenizer = new ParameterTokenizer(str);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // 61 is the character '='. Only the first one splits the token, so "a=b=c" maps key
            // "a" to value "b=c". A repeated key keeps the last value put into the HashMap.
            int indexOf = token.indexOf(61);
            hashMap.put(token.substring(0, indexOf), token.substring(indexOf + 1));
        }
        return hashMap;
    }

    /**
     * Compares only the issuer and subject names; no signature is checked. A certificate issued by
     * another authority with an identical name would also count.
     */
    public static boolean isSelfSigned(X509Certificate x509Certificate) {
        return x509Certificate.getIssuerDN().equals(x509Certificate.getSubjectDN());
    }

    /**
     * Re-creates a certificate as an X509Certificate by feeding its encoded bytes to a
     * CertificateFactory of the type at table index 4.
     */
    public static X509Certificate convertCertificate(Certificate certificate, String provider) throws PdfException {
        try {
            CertificateFactory instance;
            // With no provider, the default factory is used. With a named provider that is not
            // installed, the NoSuchProviderException below falls back to the default instead of
            // failing.
            if (provider == null) {
                instance = CertificateFactory.getInstance(strings[4]);
            } else {
                try {
                    instance = CertificateFactory.getInstance(strings[4], provider);
                } catch (NoSuchProviderException e) {
                    instance = CertificateFactory.getInstance(strings[4]);
                }
            }
            // Any parsing problem surfaces as CertificateException and is wrapped in PdfException.
            // The result is cast directly, so the factory type must yield X.509 certificates.
            return (X509Certificate) instance.generateCertificate(new ByteArrayInputStream(certificate.getEncoded()));
        } catch (CertificateException e2) {
            throw new PdfException(e2);
        }
    }

    /**
     * Converts each certificate with convertCertificate, keeping the input order. A null or empty
     * array is rejected up front with the message at index 19.
     */
    public static X509Certificate[] convertCertificates(Certificate[] certificateArr, String provider) throws PdfException {
        if (certificateArr == null || certificateArr.length == 0) {
            throw new PdfException(strings[19]);
        }
        X509Certificate[] x509CertificateArr = new X509Certificate[certificateArr.length];
        int length = certificateArr.length;
        // Walks from the last index down to 0. The first conversion that fails throws, so no
        // partial array is ever returned.
        while (--length >= 0) {
            x509CertificateArr[length] = convertCertificate(certificateArr[length], provider);
        }
        return x509CertificateArr;
    }

    /**
     * Returns the key size in bits for RSA and DSA public keys: the bit length of the RSA modulus
     * or of the DSA prime p. Any other algorithm raises NoSuchAlgorithmException with the
     * algorithm appended to the message at index 14.
     */
    public static int getKeyLength(X509Certificate x509Certificate) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory instance;
        Class cls;
        PublicKey publicKey = x509Certificate.getPublicKey();
        String algorithm = publicKey.getAlgorithm();
        // Table index 16 is compared with the key's own algorithm name, and index 12 below
        // likewise. Only these two names are handled.
        if (algorithm.equals(strings[16])) {
            instance = KeyFactory.getInstance(algorithm);
            cls = rsaKeySpecClass;
            // The spec class is resolved by name through loadClass the first time and cached, so
            // later calls skip Class.forName.
            if (cls == null) {
                cls = loadClass(strings[13]);
                rsaKeySpecClass = cls;
            } else {
                cls = rsaKeySpecClass;
            }
            // toString(2) of a positive BigInteger has no leading zeros, so its length equals the
            // bit count. For example, a modulus of 13 gives "1101", which yields 4; a 2048-bit
            // modulus yields 2048.
            return ((RSAPublicKeySpec) instance.getKeySpec(publicKey, cls)).getModulus().toString(2).length();
        }
        if (algorithm.equals(strings[12])) {
            instance = KeyFactory.getInstance(algorithm);
            cls = dsaKeySpecClass;
            if (cls == null) {
                cls = loadClass(strings[15]);
                dsaKeySpecClass = cls;
            } else {
                cls = dsaKeySpecClass;
            }
            // For DSA the length of the prime p is taken as the key size, counted in binary digits
            // the same way as the RSA modulus.
            return ((DSAPublicKeySpec) instance.getKeySpec(publicKey, cls)).getP().toString(2).length();
        }
        throw new NoSuchAlgorithmException(new StringBuffer().append(strings[14]).append(algorithm).toString());
    }

    /**
     * Hashes the data with the named digest and formats the result as uppercase hex pairs
     * separated by single spaces. An unknown algorithm name propagates NoSuchAlgorithmException.
     */
    public static String computeFingerprint(byte[] data, String algorithm) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
        // The sign argument 1 makes the digest read as non-negative, but BigInteger drops leading
        // zero bytes. The padding loop below restores them.
        StringBuffer stringBuffer = new StringBuffer(new BigInteger(1, digest).toString(16).toUpperCase());
        // Pads to two hex digits per digest byte. For digest bytes 0x0A, 0xFF: BigInteger gives
        // "AFF" (3 chars), padding gives "0AFF" (4 chars).
        while (stringBuffer.length() < digest.length * 2) {
            stringBuffer.insert(0, '0');
        }
        // Each insertion lengthens the buffer by one, so the step of 3 lands after the next pair.
        // Tracing "0AFF": a space goes in at 2 giving "0A FF"; the next index is 5, which is not
        // below the length of 5, so the loop stops with no trailing space.
        if (stringBuffer.length() > 2) {
            // separate the hex bytes with spaces
            for (int i = 2; i < stringBuffer.length(); i += 3) {
                stringBuffer.insert(i, ' ');
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reads a PDF-structured stream whose root content dictionary holds one string of certificate
     * data under CERTIFICATES, and returns those certificates as trusted entries in a new key
     * store.
     */
    public static KeyStore loadKeyStoreFromCertsDict(InputStream inputStream) throws IOException, PdfException {
        PdfDocument2 pdfDocument = new PdfDocument2(new ArrayByteReader(inputStream));
        // The header name must equal table index 17. Anything else is rejected with the message at
        // index 18 before any certificate parsing happens. IOException from reading the document
        // is thrown as is, since it happens outside the try.
        if (!pdfDocument.getHeader().getName().equals(strings[17])) {
            throw new PdfException(strings[18]);
        }
        try {
            // A KeyStore must be loaded before entries can be set. Loading with null stream and
            // password creates an empty, initialized store.
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null, null);

            // generateCertificates reads every certificate in the string's bytes, so one string
            // may contribute several entries. A missing entry or a value of another type fails on
            // the cast and ends up as PdfException below.
            Iterator it = CertificateFactory.getInstance(strings[4]).generateCertificates(new BufferInputStream(((PdfString) pdfDocument.getTrailer().getRoot().getContentDictionary().get(PdfNames.CERTIFICATES)).getBytes())).iterator();
            while (it.hasNext()) {
                X509Certificate x509Certificate = (X509Certificate) it.next();
                // The alias is the serial number in hex. Two certificates with the same serial
                // share an alias, and the later one replaces the earlier trusted entry.
                instance.setCertificateEntry(x509Certificate.getSerialNumber().toString(16), x509Certificate);
            }
            return instance;
        } catch (Exception e) {
            throw new PdfException(e);
        }
    }

    /**
     * Like loadKeyStoreFromCertsDict, but for a layout with a different expected header (index 1,
     * else the message at index 5). Here the certificates sit in an array of dictionaries reached
     * from the root security dictionary.
     */
    public static KeyStore loadKeyStoreFromCertsArray(InputStream inputStream) throws PdfException, IOException {
        PdfDocument2 pdfDocument = new PdfDocument2(new ArrayByteReader(inputStream));
        if (!pdfDocument.getHeader().getName().equals(strings[1])) {
            throw new PdfException(strings[5]);
        }
        try {
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            instance.load(null, null);
            // Path: security dictionary, then the sub-dictionary named by index 3, then the array
            // named by index 6. A missing step yields null and fails at the next dereference,
            // which is wrapped as PdfException.
            PdfArray pdfArray = (PdfArray) ((PdfDictionary2) pdfDocument.getTrailer().getRoot().getSecurityDictionary().get(PdfName.valueOf(strings[3]))).get(PdfName.valueOf(strings[6]));
            CertificateFactory instance2 = CertificateFactory.getInstance(strings[4]);
            for (int i = 0; i < pdfArray.size(); i++) {
                // Each array element must be a dictionary whose string under the name at index 2
                // holds the encoded certificates. All certificates from all elements go into the
                // same store, keyed by hex serial as before.
                Iterator it = instance2.generateCertificates(new BufferInputStream(((PdfString) ((PdfDictionary2) pdfArray.get(i)).get(PdfName.valueOf(strings[2]))).getBytes())).iterator();
                while (it.hasNext()) {
                    X509Certificate x509Certificate = (X509Certificate) it.next();
                    instance.setCertificateEntry(x509Certificate.getSerialNumber().toString(16), x509Certificate);
                }
            }
            return instance;
        } catch (Exception e) {
            throw new PdfException(e);
        }
    }

    /**
     * Parses a PKCS#7 structure and stores each embedded certificate as a trusted entry aliased by
     * hex serial. Unlike the two PDF loaders, IO and security exceptions are not wrapped in
     * PdfException.
     */
    public static KeyStore loadKeyStoreFromPkcs7(InputStream inputStream) throws IOException, GeneralSecurityException {
        PKCS7 pkcs7 = new PKCS7(inputStream);
        KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
        instance.load(null, null);

        // Certificates are added in the order the PKCS#7 object returns them. A later certificate
        // with the same serial replaces an earlier entry.
        X509Certificate[] certificates = pkcs7.getCertificates();
        for (int i = 0; i < certificates.length; i++) {
            instance.setCertificateEntry(certificates[i].getSerialNumber().toString(16), certificates[i]);
        }
        return instance;
    }

    /**
     * Returns the first other certificate in the array whose subject name equals this
     * certificate's issuer name, or null if none exists. It is used by buildCertificateChain to
     * find certificates whose issuer is absent.
     */
    private static X509Certificate findIssuer(X509Certificate[] x509CertificateArr, X509Certificate x509Certificate) {
        Principal issuerDN = x509Certificate.getIssuerDN();
        for (int i = 0; i < x509CertificateArr.length; i++) {
            X509Certificate candidate = x509CertificateArr[i];
            // The identity check stops a self-signed certificate from being reported as its own
            // issuer. Only names are compared, not signatures.
            if (candidate != x509Certificate && candidate.getSubjectDN().equals(issuerDN)) {
                return candidate;
            }
        }
        return null;
    }

    public static X509Certificate[] buildCertificateChain(X509Certificate[] x509CertificateArr) {
        X509Certificate x509Certificate = null;
        // a self-signed certificate is taken as the root
        for (int i = 0; i < x509CertificateArr.length; i++) {
            if (isSelfSigned(x509CertificateArr[i])) {
                x509Certificate = x509CertificateArr[i];
                break;
            }
        }
        if (x509Certificate == null) {
            // otherwise the first certificate whose issuer is not in the array
            for (int i2 = 0; i2 < x509CertificateArr.length; i2++) {
                if (findIssuer(x509CertificateArr, x509CertificateArr[i2]) == null) {
                    x509Certificate = x509CertificateArr[i2];
                    break;
                }
            }
        }
        // Neither rule found a starting certificate, for instance when every certificate's issuer
        // appears elsewhere in the array. The situation is only logged here.
        if (x509Certificate == null) {
            DebugLog.info(strings[7], strings[8]);
        }
        ArrayList arrayList = new ArrayList(x509CertificateArr.length);
        arrayList.add(x509Certificate);
        // follow the certificates issued by the last one added
        while (x509Certificate != null) {
            Principal subjectDN = x509Certificate.getSubjectDN();
            int i3 = 0;
            for (; i3 < x509CertificateArr.length; i3++) {
                X509Certificate candidate = x509CertificateArr[i3];
                // Takes the first certificate issued by the current one. If two certificates share
                // the same issuer, only the earlier one in the array is followed and the other is
                // left out. The identity check keeps a self-signed root from being added as its
                // own child.
                if (candidate != x509Certificate && candidate.getIssuerDN().equals(subjectDN)) {
                    arrayList.add(candidate);
                    x509Certificate = candidate;
                    break;
                }
            }
            // The inner loop ran to the end without a match, so the current certificate has no
            // child in the array and the walk stops.
            if (i3 == x509CertificateArr.length) {
                x509Certificate = null;
            }
        }
        // reverse the order so the root comes last
        X509Certificate[] result = new X509Certificate[arrayList.size()];
        int index = 0;
        // Copies from the end of the list to the front of the array, so the last certificate
        // reached in the walk comes first.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            result[index] = (X509Certificate) arrayList.get(size);
            index++;
        }
        return result;
    }

    /**
     * Tests whether a private key belongs to a certificate. It signs a one-byte message with the
     * private key and verifies that signature with the certificate's public key. It returns false
     * on a mismatch; a failure to create or use either Signature is wrapped in PdfException.
     */
    public static boolean verifyKeyPair(Certificate certificate, PrivateKey privateKey) throws PdfException {
        try {
            // The signature algorithm name is the table prefix at index 10 followed by the key's
            // algorithm name. The verifier below builds its name from the public key's algorithm
            // the same way.
            Signature instance = Signature.getInstance(new StringBuffer().append(strings[10]).append(privateKey.getAlgorithm()).toString());
            instance.initSign(privateKey);
            // Both sides must feed the same byte (3 here) for a matching pair to verify. The value
            // itself only needs to agree between signer and verifier.
            instance.update((byte) 3);
            byte[] sign = instance.sign();
            PublicKey publicKey = certificate.getPublicKey();
            Signature instance2 = Signature.getInstance(new StringBuffer().append(strings[10]).append(publicKey.getAlgorithm()).toString());
            instance2.initVerify(publicKey);
            instance2.update((byte) 3);
            return instance2.verify(sign);
        } catch (Exception e) {
            // The message is the text at index 11 followed by the exception's toString; the
            // original exception is not attached as a cause.
            throw new PdfException(new StringBuffer().append(strings[11]).append(e.toString()).toString());
        }
    }

    /**
     * Loads a class by fully qualified name and turns ClassNotFoundException into
     * NoClassDefFoundError. The result is an unchecked error, so getKeyLength does not have to
     * declare it.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Builds the 24-entry table. Every slot is produced the same way: copy a literal into a
        // char array, XOR each char with a key chosen by the char's position modulo 5, then intern
        // the result.
        String[] table = new String[24];
        char[] charArray = "".toCharArray();

        for (int i = 0; charArray.length > i; i++) {
            int key;

            // The key cycles with period 5 as 82, 65, 42, 65, 70 for positions 0 to 4, then
            // repeats. The same five-step cycle is used for all 24 entries, so a new entry must be
            // encoded with this cycle starting at position 0.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            // XOR is its own inverse, so applying the key a second time would restore the stored
            // literal. Each char is changed in place in the array taken from the literal.
            charArray[i] = (char) (charArray[i] ^ (char) key);
        }

        // Interning makes equal table entries the same String instance. The decoded text becomes
        // slot 0; each block below fills the next slot in order.
        table[0] = new String(charArray).intern();
        char[] charArray2 = "".toCharArray();
        for (int i = 0; charArray2.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray2[i] = (char) (charArray2[i] ^ (char) key);
        }

        table[1] = new String(charArray2).intern();
        char[] charArray3 = "".toCharArray();

        for (int i = 0; charArray3.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray3[i] = (char) (charArray3[i] ^ (char) key);
        }

        table[2] = new String(charArray3).intern();
        char[] charArray4 = "".toCharArray();

        for (int i = 0; charArray4.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray4[i] = (char) (charArray4[i] ^ (char) key);
        }

        table[3] = new String(charArray4).intern();
        char[] charArray5 = "".toCharArray();

        for (int i = 0; charArray5.length > i; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray5[i] = (char) (charArray5[i] ^ (char) key);
        }

        table[4] = new String(charArray5).intern();
        char[] charArray6 = "".toCharArray();

        for (int i = 0; charArray6.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray6[i] = (char) (charArray6[i] ^ (char) key);
        }

        table[5] = new String(charArray6).intern();
        char[] charArray7 = "".toCharArray();

        for (int i = 0; charArray7.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray7[i] = (char) (charArray7[i] ^ (char) key);
        }

        table[6] = new String(charArray7).intern();
        char[] charArray8 = "".toCharArray();

        for (int i = 0; charArray8.length > i; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray8[i] = (char) (charArray8[i] ^ (char) key);
        }

        table[7] = new String(charArray8).intern();
        char[] charArray9 = "".toCharArray();

        for (int i = 0; charArray9.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray9[i] = (char) (charArray9[i] ^ (char) key);
        }

        table[8] = new String(charArray9).intern();
        char[] charArray10 = "".toCharArray();

        for (int i = 0; charArray10.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray10[i] = (char) (charArray10[i] ^ (char) key);
        }

        table[9] = new String(charArray10).intern();
        char[] charArray11 = "".toCharArray();

        for (int i = 0; charArray11.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray11[i] = (char) (charArray11[i] ^ (char) key);
        }

        table[10] = new String(charArray11).intern();
        char[] charArray12 = "".toCharArray();

        for (int i = 0; charArray12.length > i; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray12[i] = (char) (charArray12[i] ^ (char) key);
        }

        table[11] = new String(charArray12).intern();
        char[] charArray13 = "".toCharArray();

        for (int i = 0; charArray13.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray13[i] = (char) (charArray13[i] ^ (char) key);
        }

        table[12] = new String(charArray13).intern();
        char[] charArray14 = "".toCharArray();

        for (int i = 0; charArray14.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray14[i] = (char) (charArray14[i] ^ (char) key);
        }

        table[13] = new String(charArray14).intern();
        char[] charArray15 = "".toCharArray();

        for (int i = 0; charArray15.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray15[i] = (char) (charArray15[i] ^ (char) key);
        }

        table[14] = new String(charArray15).intern();
        char[] charArray16 = "".toCharArray();

        for (int i = 0; charArray16.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray16[i] = (char) (charArray16[i] ^ (char) key);
        }

        table[15] = new String(charArray16).intern();
        char[] charArray17 = "".toCharArray();

        for (int i = 0; charArray17.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray17[i] = (char) (charArray17[i] ^ (char) key);
        }

        table[16] = new String(charArray17).intern();
        char[] charArray18 = "".toCharArray();

        for (int i = 0; charArray18.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray18[i] = (char) (charArray18[i] ^ (char) key);
        }

        table[17] = new String(charArray18).intern();
        char[] charArray19 = "".toCharArray();

        for (int i = 0; charArray19.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray19[i] = (char) (charArray19[i] ^ (char) key);
        }

        table[18] = new String(charArray19).intern();
        char[] charArray20 = "".toCharArray();

        for (int i = 0; charArray20.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray20[i] = (char) (charArray20[i] ^ (char) key);
        }

        table[19] = new String(charArray20).intern();
        char[] charArray21 = "".toCharArray();

        for (int i = 0; charArray21.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray21[i] = (char) (charArray21[i] ^ (char) key);
        }

        table[20] = new String(charArray21).intern();
        char[] charArray22 = "".toCharArray();

        for (int i = 0; charArray22.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray22[i] = (char) (charArray22[i] ^ (char) key);
        }

        table[21] = new String(charArray22).intern();
        char[] charArray23 = "".toCharArray();

        for (int i = 0; charArray23.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray23[i] = (char) (charArray23[i] ^ (char) key);
        }

        table[22] = new String(charArray23).intern();
        char[] charArray24 = "".toCharArray();

        for (int i = 0; charArray24.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 65;
                    break;

                case 2:
                    key = 42;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 70;
                    break;
            }

            charArray24[i] = (char) (charArray24[i] ^ (char) key);
        }

        table[23] = new String(charArray24).intern();
        // The finished table is assigned to the final field only after all 24 slots are filled. No
        // method sees a partly built table, since class initialization completes before any static
        // method runs.
        strings = table;
    }
}
