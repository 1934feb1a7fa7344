package com.bravavex.jpdf.objects.digest.writers;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.x.SignatureEntry;
import com.bravavex.jpdf.x.SignatureList;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Last part of a signature report: checks that every certificate of the chain was valid at the signing time.
 * Adds its row to the report (twin of part 001's signer.validation.CertificateValidityCheck).
 */
public final class SignatureInfoWriter {

  private SignatureInfoWriter() {
  }

  public static void write(SignatureField field, SignatureList list) throws IOException, JpdfException {
    PdfSignature sig = (PdfSignature) field.getSignatureValue();
    // Validity is judged at the signing time stored in the signature, so that time must be
    // present.
    Date signingTime = sig.getSigningTime().getTime();
    X509Certificate[] chain = sig.getCertificateChain();
    try {
      // An empty chain passes, since no certificate is checked.
      for (int i = 0; i < chain.length; i++) {
        // Stops at the first certificate outside its validity period; expired and not yet valid
        // give the same entry.
        chain[i].checkValidity(signingTime);
      }
      list.add(new SignatureEntry(SignatureEntry.KIND_FIRST, 11));
    } catch (CertificateExpiredException e) {
      list.add(new SignatureEntry(SignatureEntry.KIND_SECOND, 12));
    } catch (CertificateNotYetValidException e) {
      list.add(new SignatureEntry(SignatureEntry.KIND_SECOND, 12));
    }
  }
}
