/*
 * Base for signers that hold their own key. Subclasses supply the certificate chain and compute
 * the signature through reset, repeated update calls, getSignatureSize and getSignature. This
 * class supplies the filter and sub-filter names, the signing time and PKCS#7 encoding through
 * SignatureEngine. Both names are decoded once when the class loads and are shared by every
 * instance.
 */
package com.bravavex.jpdf.signer;

import com.bravavex.jpdf.signature.SignatureEngine;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class CustomSigner {

  private static final String[] filterNames;
  public abstract X509Certificate[] getCertificateChain();
  public abstract void reset() throws InvalidKeyException, NoSuchAlgorithmException;
  /**
   * Data is fed one byte per call, so a subclass must accumulate it until getSignature is called.
   */
  public abstract void update(byte b) throws SignatureException;
  public abstract int getSignatureSize() throws SignatureException;
  public abstract byte[] getSignature() throws SignatureException;

  // Decodes the sub-filter (index 0) and filter (index 1) names
  static {
    filterNames = new String[2];

    {
      char[] data = "".toCharArray();
      int length = data.length;

      // Both blocks use the same five-key XOR cycle, so the two names differ only in their source
      // strings.
      for (int i = 0; length > i; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 69;
            break;
          case 1:
            key = 74;
            break;
          case 2:
            key = 126;
            break;
          case 3:
            key = 107;
            break;
          default:
            key = 2;
            break;
        }
        data[i] = (char) (data[i] ^ key);
      }
      filterNames[0] = new String(data).intern();}
    {
      char[] data = "".toCharArray();
      int length = data.length;

      for (int i = 0; length > i; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 69;
            break;
          case 1:
            key = 74;
            break;
          case 2:
            key = 126;
            break;
          case 3:
            key = 107;
            break;
          default:
            key = 2;
            break;
        }
        data[i] = (char) (data[i] ^ key);
      }
      filterNames[1] = new String(data).intern();}}

  /**
   * Builds a SignatureEngine from the certificate chain, the hex header and the hash, then encodes
   * it with false. The result depends only on the arguments, not on the subclass's key state.
   */
  public byte[] createPKCS7(String headerHex, byte[] hashByte, X509Certificate[] certificateChain) throws NoSuchAlgorithmException {
    SignatureEngine result = new SignatureEngine(certificateChain,
        headerHex, hashByte);
    return result.encode(false);
  }

  public String getFilter() {
    return filterNames[1];
  }

  public String getSubFilter() {
    return filterNames[0];
  }

  /**
   * Returns a new calendar set to the current time in the default time zone on every call.
   */
  public Calendar getCurrentDate() {
    return new GregorianCalendar();
  }
}
