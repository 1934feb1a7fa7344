package com.bravavex.jpdf.objects.digest.writers;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.x.SignatureEntry;
import com.bravavex.jpdf.x.SignatureList;

import java.io.IOException;

/**
 * Third part of a signature report: verifies the signature value over the signed byte ranges
 * with the signer's key. Adds its row to the report (twin of part 001's signer.validation.SignatureStatusCheck).
 */
public final class SignatureKeyWriter {

  private SignatureKeyWriter() {
  }

  public static void write(SignatureField field, SignatureList list) throws IOException, JpdfException {
    PdfSignature sig = (PdfSignature) field.getSignatureValue();
    // False gives the third-kind entry; an exception from verify propagates and adds no row.
    if (sig.verify()) {
      list.add(new SignatureEntry(SignatureEntry.KIND_FIRST, 0));
    } else {
      list.add(new SignatureEntry(SignatureEntry.KIND_THIRD, 1));
    }
  }
}
