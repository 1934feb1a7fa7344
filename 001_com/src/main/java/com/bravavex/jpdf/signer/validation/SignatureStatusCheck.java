/*
 * Records whether the signature's sign call succeeds, as result (0, 0) or else (2, 1). It raises
 * the shared switch counter when the global error count is nonzero.
 */
package com.bravavex.jpdf.signer.validation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.annotation.PdfAnnotation;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.signer.ValidationResult;
import com.bravavex.jpdf.signer.ValidationResults;

import java.io.IOException;

public final class SignatureStatusCheck {
	public static void reportStatus (PdfAnnotation obj, ValidationResults results) throws IOException, PdfException {
		int ii = CertificateValidityCheck.counter;
		PdfSignature sig = (PdfSignature) obj.getObject();
		ValidationResult result = sig.sign() ? 
			new ValidationResult(0, 0):
			null;
		if(result == null || ii != 0){
			result = new ValidationResult(2, 1);
		}
		results.add(result);
		// The counter was read into ii on entry, so this increment only affects checks that run
		// later.
		if(PdfConfig.errorCount != 0){
			CertificateValidityCheck.counter = ii + 1;
		}
	}
}
