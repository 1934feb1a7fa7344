/*
 * Converts, inspects and collects certificates for the PDF code through static helpers that share
 * one table of 24 strings, built once in the static initializer and used for algorithm names,
 * dictionary keys and messages. Three keystore loaders read certificates from a parsed document,
 * from a certificate array inside one, or from PKCS#7 data, and file each certificate in a new
 * empty keystore under its serial number in hex. buildCertificateChain orders loose certificates
 * by matching issuer names to subject names, using isSelfSigned and findIssuer to choose where to
 * start. Other helpers compute key sizes, fingerprints and digests, pick the first usable cipher,
 * parse key=value strings and check that a private key matches a certificate.
 */
package com.bravavex.jpdf.keystore;

import com.bravavex.io.BufferOutputStream;
import com.bravavex.io.ByteBufferInputStream;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.DocumentSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.encoding.model.PdfObject;
import com.bravavex.jpdf.encoding.model.PdfObjectWriter;
import com.bravavex.jpdf.encoding.model.text.ParameterTokenizer;
import com.bravavex.jpdf.objects.DocumentReader;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.crypt.CryptException;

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

/**
 * Static functions for Certificate parsing and other certificate operations.
 */

public final class CertificateUtils {

    /**
     * Key spec classes that keySizeInBits loads through loadClass on first use, from names in the
     * string table, and keeps here so later calls skip the lookup.
     */
    static Class rsaSpecClass, dsaSpecClass;

    /**
     * Re-parses any Certificate into an X509Certificate by feeding its encoded bytes to a factory
     * for the certificate type at entry 0 of the string table. A null provider uses the default
     * provider. A named provider that is not installed falls back to the default instead of
     * failing. Parse failures are rethrown as JpdfException.
     */
    public static X509Certificate toX509Certificate(Certificate certificate, String provider) throws JpdfException {
        try {
            CertificateFactory certificateFactory;
            if (provider == null) {
                certificateFactory = CertificateFactory.getInstance(strings[0]);
            } else {
                try {
                    certificateFactory = CertificateFactory.getInstance(strings[0], provider);
                } catch (NoSuchProviderException e2) {
                    // fall back to the default provider
                    certificateFactory = CertificateFactory.getInstance(strings[0]);
                }
            }
            // The cast assumes the factory yields X509Certificate objects for the type it was
            // created with.
            return (X509Certificate) certificateFactory
                    .generateCertificate(new ByteArrayInputStream(certificate.getEncoded()));
        } catch (CertificateException e2) {
            throw new JpdfException(e2);
        }
    }

    /**
     * Converts each element with toX509Certificate and keeps its index. The first element that
     * fails aborts the whole call, so no partly filled array is returned.
     */
    public static X509Certificate[] toX509Certificates(Certificate[] certificates, String provider)
            throws JpdfException {
        if (certificates == null) {
            // Null input and empty input both fail with the same message, entry 3.
            throw new JpdfException(strings[3]);
        }
        int i = certificates.length;
        if (i == 0) {
            throw new JpdfException(strings[3]);
        }

        X509Certificate[] x509Certificates = new X509Certificate[certificates.length];
        int j = certificates.length;
        // Walks from the last index down to 0; for length 3 it fills indices 2, 1 and then 0.
        while (--j >= 0) {
            x509Certificates[j] = toX509Certificate(certificates[j], provider);
        }

        return x509Certificates;
    }

    /**
     * Serializes a PDF object through PdfObjectWriter into an in-memory buffer and returns the
     * bytes, or null if writing fails.
     */
    public static byte[] encodeToBytes(PdfObject pdfObject) {
        BufferOutputStream output = new BufferOutputStream();
        PdfObjectWriter writer = new PdfObjectWriter(output);
        try {
            writer.write(pdfObject);
            // The writer and the stream are closed before toByteArray, so any output the writer
            // still holds reaches the buffer first.
            writer.close();
            output.close();
            return output.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Returns the key length in bits for the two algorithms named at entries 10 and 12: the bit
     * count of the RSA modulus or of the DSA prime p. Any other algorithm throws
     * NoSuchAlgorithmException, with its name appended to the message at entry 13.
     */
    public static int keySizeInBits(X509Certificate certificate) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PublicKey publicKey = certificate.getPublicKey();
        String algorithm = publicKey.getAlgorithm();
        if (algorithm.equals(strings[10])) {
            KeyFactory k = KeyFactory.getInstance(algorithm);
            // The spec class is loaded on the first call and then reused from rsaSpecClass.
            RSAPublicKeySpec rsaSpec = (RSAPublicKeySpec) k.getKeySpec(publicKey, rsaSpecClass == null ?
                    (rsaSpecClass = loadClass(strings[11])) : rsaSpecClass);
            BigInteger modulus = rsaSpec.getModulus();
            // The binary string of a positive BigInteger has no sign and no leading zeros, so its
            // length is the bit length. A modulus of 13 gives "1101", which is 4 bits; any
            // 2048-bit modulus gives 2048.
            return modulus.toString(2).length();
        } else if (algorithm.equals(strings[12])) {
            KeyFactory k = KeyFactory.getInstance(algorithm);
            DSAPublicKeySpec dsaSpec = (DSAPublicKeySpec) k.getKeySpec(publicKey, dsaSpecClass == null ?
                    (dsaSpecClass = loadClass(strings[14])) : dsaSpecClass);
            BigInteger prime = dsaSpec.getP();
            // The same count as above, applied to the DSA prime p.
            return prime.toString(2).length();
        } else {
            throw new NoSuchAlgorithmException(strings[13] + algorithm);
        }
    }

    /**
     * Returns the first other certificate whose subject name equals the given certificate's issuer
     * name, or null if none matches. The given certificate is skipped by identity, so a
     * self-signed certificate is not its own issuer, but an equal copy at another index would
     * match.
     */
    private static X509Certificate findIssuer(X509Certificate[] certificates, X509Certificate certificate) {
        int j = 0;
        Principal issuerDN = certificate.getIssuerDN();
        for (j = 0; j < certificates.length; j++) {
            X509Certificate candidate = certificates[j];
            if (candidate == certificate) {
                continue;
            }

            Principal subjectDN = certificates[j].getSubjectDN();
            if (subjectDN.equals(issuerDN)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Creates a message digest and resets it.
     *
     * @return the message digest.
     */
    public static MessageDigest createDigest() throws CryptException {
        try {
            // Uses the digest algorithm at entry 20; createDefaultDigest differs only in using
            // entry 21.
            MessageDigest digest = MessageDigest.getInstance(strings[20]);
            digest.reset();
            return digest;
        } catch (NoSuchAlgorithmException ex) {
            // A missing algorithm is reported as CryptException rather than as the checked JCA
            // exception.
            throw new CryptException(ex);
        }

    }

    /**
     * Computes a digest of the data and formats it as upper case hex pairs separated by spaces.
     */
    public static String fingerprint(byte[] der, String digestAlg) throws NoSuchAlgorithmException {
        MessageDigest sha;

        sha = MessageDigest.getInstance(digestAlg);
        byte[] digestBytes = sha.digest(der);

        // The digest is read as a non-negative number (signum 1), so a leading 0xFF byte does not
        // make it negative. Leading zero bytes drop out of the hex form, and the padding loop puts
        // them back.
        BigInteger number = new BigInteger(1, digestBytes);
        StringBuffer hex = new StringBuffer(number.toString(16).toUpperCase());
        // Pads to two hex digits per byte: digest bytes {0x0A, 0xFF} give "AFF", which is padded
        // to "0AFF".
        while (hex.length() < digestBytes.length * 2) {
            hex.insert(0,'0');
        }
        int len = hex.length();
        if (len > 2) {
            // Inserts a space before every pair after the first. Each insert makes the buffer one
            // longer, so the step is 3. For "0AFF" a space goes in at 2, giving "0A FF", and 5 is
            // already past the end. A one-byte digest (length 2) gets no spaces.
            for (int j = 2; j < hex.length(); j+=3) {
                hex.insert(j,' ');
            }
        }
        return hex.toString();
    }

    /**
     * Tries three algorithm names from the string table in a fixed order (entries 6, 4, 7) and
     * returns the first cipher that can be created and initialized with the key in the given mode.
     * Any Throwable from an attempt, such as an unknown algorithm or a key length the algorithm
     * rejects, moves on to the next name. If all three fail, CryptException is thrown with the
     * message at entry 5.
     */
    public static Cipher createCipher(int mode, byte[] key) throws JpdfException {
        Cipher cipher = null;
        String[] algorithms = {strings[6], strings[4], strings[7]};
        int i = 0;
        while ((cipher == null) && (i < algorithms.length)) {
            try {
                cipher = initCipher(mode, key, algorithms[i]);
            } catch (Throwable ex4) {
                // try the next algorithm
            }
            i++;
        }
        if (cipher == null) {
            throw new CryptException(strings[5]);
        }

        return cipher;
    }

    /**
     * The same name serves as the cipher transformation and as the key algorithm of the
     * SecretKeySpec, so it has to be a bare algorithm name that both accept.
     */
    private static Cipher initCipher(int mode, byte[] key, String algorithm)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        return cipher;
    }

    /**
     * Creates a message digest and resets it.
     *
     * @return the message digest.
     */
    public static MessageDigest createDefaultDigest() throws CryptException {
        try {
            // Same steps as createDigest, with the algorithm at entry 21 of the string table.
            MessageDigest messageDigest = MessageDigest.getInstance(strings[21]);
            messageDigest.reset();
            return messageDigest;
        } catch (NoSuchAlgorithmException ex) {
            throw new CryptException(ex);
        }
    }

    /**
     * Checks if <code>Certificate</code> is self signed.
     *
     * @param certificate - X509 certificate.
     * @return <code>true</code> if self signed, otherwise <code>false</code>.
     */
    public static boolean isSelfSigned(X509Certificate certificate) {
        // Compares only the issuer name with the subject name and does not check the signature.
        // Any certificate whose issuer name equals its subject name counts as self-signed.
        return certificate.getIssuerDN().equals(certificate.getSubjectDN());
    }

    /**
     * Loads certificates from the given source and creates a KeyStore.
     *
     * @param keySource - key source.
     * @return the KeyStore built from given key source.
     * @throws IOException
     * @throws JpdfException
     */
    public static KeyStore loadCertificatesKeyStore(InputStream keySource) throws IOException, JpdfException {
        // Parses the stream as a document. Its header type must equal entry 1, or JpdfException is
        // thrown before any keystore is made.
        DocumentReader dtr = new DocumentReader(new DocumentSource(keySource));
        if (!dtr.getHeader().getType().equals(strings[1])) {
            throw new JpdfException(strings[2]);
        }

        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty keystore; setCertificateEntry throws
            // on a keystore that was never loaded.
            ks.load(null, null);
            PdfDictionary ref = dtr.getTrailer().getRoot().getCertificateDictionary();
            // The bytes come from the string under the certificate key of the root's certificate
            // dictionary. A missing entry, or one of another type, fails inside the try and is
            // wrapped in JpdfException.
            byte[] certs = ((PdfString) ref.get(PdfNames.CERTIFICATE)).getBytes();
            CertificateFactory cf = CertificateFactory.getInstance(strings[0]);
            // generateCertificates reads every certificate in the byte stream, so one string can
            // yield several entries.
            Iterator iter = cf.generateCertificates(new ByteBufferInputStream(certs)).iterator();
            while (iter.hasNext()) {
                X509Certificate x509 = (X509Certificate) iter.next();
                // The alias is the serial number in lower-case hex, so serial 255 gives "ff". A
                // later certificate with the same serial replaces the earlier entry.
                String name = x509.getSerialNumber().toString(16);
                ks.setCertificateEntry(name, x509);
            }
            return ks;
        } catch (Exception ex) {
            throw new JpdfException(ex);
        }
    }

    /**
     * Loads the certificates of every entry of a certificate array and creates a KeyStore.
     *
     * @param keySource - key source.
     * @return the KeyStore built from given key source.
     * @throws IOException
     * @throws JpdfException
     */
    public static KeyStore loadChainKeyStore(InputStream keySource) throws JpdfException, IOException {
        DocumentReader dtr = new DocumentReader(new DocumentSource(keySource));
        // Requires the header type at entry 19; any other type fails with the message at entry 15.
        if (!dtr.getHeader().getType().equals(strings[19])) {
            throw new JpdfException(strings[15]);
        }

        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            // The certificates are found under the root's security dictionary, then the dictionary
            // named by entry 18, then the array named by entry 17. Each array element is a
            // dictionary whose string under entry 16 holds encoded certificates.
            PdfDictionary pdss = dtr.getTrailer().getRoot().getSecurityDictionary();
            PdfDictionary container = (PdfDictionary) pdss.get(PdfName2.forName(strings[18]));
            PdfArray certs = (PdfArray) container.get(PdfName2.forName(strings[17]));
            CertificateFactory cf = CertificateFactory.getInstance(strings[0]);
            for (int i = 0; i < certs.size(); i++) {
                PdfDictionary dic = (PdfDictionary) certs.get(i);
                PdfString str = (PdfString) dic.get(PdfName2.forName(strings[16]));
                byte[] certBytes = str.getBytes();
                // One element's bytes may hold several certificates. All are added with the same
                // serial-number aliases as in loadCertificatesKeyStore.
                Iterator iter = cf.generateCertificates(new ByteBufferInputStream(certBytes)).iterator();
                while (iter.hasNext()) {
                    X509Certificate x509 = (X509Certificate) iter.next();
                    String name = x509.getSerialNumber().toString(16);
                    ks.setCertificateEntry(name, x509);
                }
            }
            return ks;
        } catch (Exception ex) {
            throw new JpdfException(ex);
        }
    }

    /**
     * Loads PKCS7 X509 certificates and creates a KeyStore.
     *
     * @param keySource - key source.
     * @return the KeyStore built from given key source.
     * @throws IOException
     * @throws GeneralSecurityException
     */
    public static KeyStore loadPkcs7KeyStore(InputStream keySource) throws IOException, GeneralSecurityException {
        // Parsing is handed to sun.security.pkcs.PKCS7, which reads straight from the caller's
        // stream.
        PKCS7 p7 = new PKCS7(keySource);
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        X509Certificate[] certs = p7.getCertificates();
        // Unlike the document loaders, this loader does not wrap its errors; they propagate as
        // IOException or GeneralSecurityException.
        for (int i = 0; i < certs.length; ++i) {
            String name = certs[i].getSerialNumber().toString(16);
            ks.setCertificateEntry(name, certs[i]);
        }
        return ks;
    }

    /**
     * Orders loose certificates into a chain by matching names and returns the chain from the last
     * certificate found back to the start. The start is the first self-signed certificate, or else
     * the first certificate whose issuer is not in the array. From the current certificate it
     * scans for another one whose issuer name equals the current subject name, appends it and
     * repeats until none is left. For {leaf, intermediate, root} with a self-signed root, the
     * chain grows root, intermediate, leaf and is returned as leaf, intermediate, root.
     */
    public static X509Certificate[] buildCertificateChain(X509Certificate[] certificates) {
        boolean found = false;
        X509Certificate current = null;
        ArrayList chain = null;
        int i = 0;
        for (i = 0; i < certificates.length; i++) {
            if (isSelfSigned(certificates[i])) {
                current = certificates[i];
                break;
            }
        }

        if (current == null) {
            // no self signed certificate: start from one whose issuer is not in the array
            for (i = 0; i < certificates.length; i++) {
                X509Certificate candidate = certificates[i];
                X509Certificate issuer = findIssuer(certificates, candidate);
                if (issuer == null) {
                    current = candidate;
                    break;
                }
            }

        }
        if (current == null) {
            // Reports the failure to find a start through Logger with two messages from the string
            // table; execution continues after the report.
            Logger.reportError(strings[9], strings[8]);

        }

        chain = new ArrayList(certificates.length);
        chain.add(current);
        found = true;
        // found starts as true so that the outer loop runs for the start. Each pass looks for one
        // child of current and stops once no child is found.
        while ((found) && (current != null)) {
            found = false;
            i = 0;
            Principal subjectDN = current.getSubjectDN();
            // The current certificate is skipped by identity, which keeps a self-signed start from
            // matching itself. On a match i is not advanced, so it stays below the length and the
            // test after this loop keeps current set.
            while ((!found) && (i < certificates.length)) {
                X509Certificate next = certificates[i];
                if (next == current) {
                    i++;
                } else {
                    Principal issuerDN = next.getIssuerDN();
                    if (issuerDN.equals(subjectDN)) {
                        chain.add(next);
                        current = next;
                        found = true;
                    } else {
                        i++;
                    }
                }
            }
            // i reaches the length only when a scan found nothing. Clearing current then ends the
            // outer loop.
            if (i == certificates.length) {
                current = null;
            }
        }
        X509Certificate[] result = new X509Certificate[chain.size()];
        i = 0;
        // Copies the chain in reverse, so the last certificate appended comes first and the start
        // comes last.
        for (int j = chain.size() - 1; j >= 0; j--) {
            result[i] = ((X509Certificate) chain.get(j));
            i++;
        }

        return result;
    }

    /**
     * Splits the string into tokens with ParameterTokenizer and maps the text before each token's
     * first '=' to the text after it. For the token "a=b=c" the key is "a" and the value is "b=c".
     * A repeated key keeps the later value. Each token is expected to contain '='.
     */
    public static Map parseParameters(String string) {
        HashMap parameters = new HashMap(10);

        ParameterTokenizer tokenizer = new ParameterTokenizer(string);
        while (tokenizer.hasNext()) {
            String token = tokenizer.next();
            int index = token.indexOf('=');
            parameters.put(token.substring(0,index),token.substring(index+1));
        }

        return parameters;

    }

    /**
     * Checks that a private key belongs to a certificate by signing the single byte 3 with the key
     * and verifying that signature with the certificate's public key. Each signature algorithm
     * name is the prefix at entry 23 followed by the key's own algorithm name. The result is what
     * verify returns. Any exception, such as an unsupported algorithm, becomes JpdfException whose
     * message is entry 22 followed by the exception's text.
     */
    public static boolean keyPairMatches(Certificate certificate, PrivateKey privateKey) throws JpdfException {
        try {
            Signature signer = Signature.getInstance(strings[23] + privateKey.getAlgorithm());
            signer.initSign(privateKey);
            signer.update((byte) 3);
            byte[] signature = signer.sign();
            PublicKey publicKey = certificate.getPublicKey();
            Signature verifier = Signature.getInstance(strings[23] + publicKey.getAlgorithm());
            verifier.initVerify(publicKey);
            verifier.update((byte) 3);
            return verifier.verify(signature);
        } catch (Exception ex) {
            throw new JpdfException(strings[22] + ex.toString());
        }
    }

    /**
     * Resolves a class by name. A missing class is rethrown as the unchecked NoClassDefFoundError,
     * so keySizeInBits needs no ClassNotFoundException clause.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Table of 24 strings that the methods read at fixed positions for algorithm names, dictionary
     * keys and messages. The static initializer fills it once, before any method can run.
     */
    private static final String[] strings;

    static {
        // Every entry is built the same way: each character is XORed with a key chosen by its
        // position modulo 5 (60, 73, 96, 71 and 93 in turn), and the result is interned. At
        // position 7, 7 % 5 is 2, so that character is XORed with 96.
        String[] strs = new String[24];
        char[] chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[3] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[4] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[5] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[6] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[7] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[8] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[9] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[10] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[11] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[12] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[13] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[14] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[15] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[16] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[17] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[18] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[19] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[20] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[21] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[22] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 5 == 0 ? 60 : i % 5 == 1 ? 73 : i % 5 == 2 ? 96 : i % 5 == 3 ? 71 : 93;
        strs[23] = new String(chars).intern();
        // The array is assigned to the final field only after all 24 entries are set.
        strings = strs;
    }

}
