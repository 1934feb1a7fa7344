package com.bravavex.jpdf.x;

import com.bravavex.jpdf.digest.Pkcs7Signer;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class Signer {

    private static final String[] LABELS;

    static {
        String[] encoded = new String[]{
            "",
            ""
        };
        LABELS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            LABELS[n] = new String(chars).intern();
        }
    }

    /**
     * Updates the object being used for the signature with the bytes from the byte range.
     * @param b the next block of bytes from the byte range
     * @throws java.security.SignatureException
     */
    public abstract void update(byte b) throws SignatureException;

    /**
     * Gets the approximate size of the signature object.
     *
     * @throws java.security.SignatureException
     * @return the size of the signature object.
     */
    public abstract int getSignatureSize() throws SignatureException;

    /**
     * Gets the signature object that is ready to be signed.
     *
     * @throws java.security.SignatureException
     * @return the signature bytes.
     */
    public abstract byte[] getSignatureBytes() throws SignatureException;

    /**
     * Initializes the object to use for the signature.
     *
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     */
    public abstract void initialize() throws InvalidKeyException, NoSuchAlgorithmException;

    /**
     * Gets the the signing certificate chain.
     *
     * @return the the signing certificate chain.
     */
    public abstract X509Certificate[] getCertificates();

    /**
     * Gets the date and time the document was signed.
     *
     * @return date and time Calendar object
     */
    public Calendar getSigningTime() {
        return new GregorianCalendar();
    }

    /**
     * Gets the name of the algorithm used for the signature.
     *
     * @return the name of the algorithm used for the signature.
     */
    public String getAlgorithm() {
        return LABELS[1];
    }

    /**
     * Gets the name of the provider which implements the signing
     * algorithm.
     *
     * @return the name of the provider which implements the signing
     * algorithm.
     */
    public String getProvider() {
        return LABELS[0];
    }

    /**
     * Generates the signature object.
     * @param alg algorithm
     * @param doc document
     * @param certificates certificates
     * @return signature object.
     * @throws java.security.NoSuchAlgorithmException
     */
    public byte[] sign(String alg, byte[] doc, X509Certificate[] certificates) throws NoSuchAlgorithmException {
        return new Pkcs7Signer(certificates, alg, doc).getEncoded(false);
    }

    /**
     * Same as getSignatureBytes.
     */
    public byte[] getPkcs7() throws SignatureException {
        return getSignatureBytes();
    }

    /**
     * Same as getSignatureSize.
     */
    public int getSize() throws SignatureException {
        return getSignatureSize();
    }

    /**
     * Same as initialize.
     */
    public void reset() throws InvalidKeyException, NoSuchAlgorithmException {
        initialize();
    }
}
