package com.bravavex.jpdf.objects.digest.writers;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.x.SignatureEntry;
import com.bravavex.jpdf.x.SignatureList;

import java.io.IOException;
import java.security.cert.X509Certificate;

/**
 * Second part of a signature report: checks the certificate chain the signature carries
 * (self-signed certificate, or each certificate verified by the next one).
 * Adds its row to the report (twin of part 001's signer.validation.CertificateChainCheck).
 */
public final class SignatureAppearanceWriter {

  private SignatureAppearanceWriter() {
  }

  public static void write(SignatureField field, SignatureList list) throws IOException, JpdfException {
    PdfSignature sig = (PdfSignature) field.getSignatureValue();
    X509Certificate[] chain = sig.getCertificateChain();
    // An empty chain throws ArrayIndexOutOfBoundsException here.
    X509Certificate first = chain[0];
    // When subject and issuer names match, the certificate must verify with its own key, and the
    // rest of the chain is not checked.
    if (first.getSubjectDN().getName().equals(first.getIssuerDN().getName())) {
      try {
        first.verify(first.getPublicKey());
        list.add(new SignatureEntry(SignatureEntry.KIND_FIRST, 6));
      } catch (Exception e) {
        list.add(new SignatureEntry(SignatureEntry.KIND_THIRD, 7));
      }
      return;
    }
    // A single certificate that is not self-issued has no issuer in the chain to check against.
    if (chain.length <= 1) {
      list.add(new SignatureEntry(SignatureEntry.KIND_SECOND, 8));
      return;
    }
    for (int i = 0; i < chain.length - 1; i++) {
      try {
        // Each certificate must verify with the next one's public key; the first failure ends the
        // check.
        chain[i].verify(chain[i + 1].getPublicKey());
      } catch (Exception e) {
        list.add(new SignatureEntry(SignatureEntry.KIND_SECOND, 9));
        return;
      }
    }
    list.add(new SignatureEntry(SignatureEntry.KIND_FIRST, 10));
  }
}
