/*
 * Pairs a private key with its certificate after checking that both are present and that
 * CertificateUtils reports they belong together. Both are kept in a three-slot array that getValue
 * returns as is, and getCertificate reads from it. Slot 2 is left null here for subclasses to
 * fill.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.keystore.CertificateUtils;

public class CertificateIdentity implements ValueProvider {
  protected Object[] values;
  
  public CertificateIdentity(java.security.PrivateKey privateKey,
                             java.security.cert.Certificate certificate)
                             throws JpdfException {
    // Checks run in the order key, certificate, match, and each failure throws JpdfException with
    // its own message.
    if( privateKey == null )
      throw new JpdfException(CertificateIdentity.strings[2]);
    if( certificate == null ) {
      throw new JpdfException(CertificateIdentity.strings[1]);
    }
    if( ! CertificateUtils.keyPairMatches(certificate, privateKey) ) {
      throw new JpdfException(CertificateIdentity.strings[0]);
    }
    // The layout is 0 for the certificate, 1 for the private key and 2 for subclass data;
    // getCertificate depends on slot 0.
    values = new Object[3];
    values[0]  = certificate;
    values[1]  = privateKey;
  }
  
  public java.security.cert.Certificate getCertificate() {
    return (java.security.cert.Certificate)values[0];
  }
  
  public Object getValue() {
    // Returns the live array rather than a copy, so callers can change the stored entries.
    return values;
  }
  
  // XOR-decodes an embedded string with a five-step key
  private static String decode(String text) {
    // The key cycles with the index mod 5; for example, index 6 uses 108.
    char[] chars = text.toCharArray();
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 80;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Index 2 is used for a missing key, 1 for a missing certificate and 0 for a mismatch.
   */
  private static final String[] strings = { decode(""), decode(""), decode("") };
}
