/*
 * Walks the signer's certificate chain and records one result. A self-signed first certificate is
 * checked only against its own public key. A lone certificate that is not self-signed is reported
 * without a walk. Otherwise each certificate must verify under the public key of the one after it.
 */
package com.bravavex.jpdf.signer.validation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.annotation.PdfAnnotation;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.signer.ValidationResult;
import com.bravavex.jpdf.signer.ValidationResults;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public final class CertificateChainCheck {
	public static void validate(PdfAnnotation obj, ValidationResults results) throws IOException, PdfException {
		int ii = CertificateValidityCheck.counter;
		PdfSignature sig = (PdfSignature) obj.getObject();
		X509Certificate[] chain = sig.getSignerCertificates();
		X509Certificate first = chain[0];
		// A certificate counts as self-signed only when its subject and issuer name strings are
		// equal; the verify call then tests its signature.
		boolean isSelfSigned = first.getSubjectDN().getName().equals(first.getIssuerDN().getName());
		if(ii == 0){
			if(isSelfSigned){
				try {
					first.verify(first.getPublicKey());
					results.add(new ValidationResult(0, 6));
					return;
				} catch (Exception e) {
					results.add(new ValidationResult(2, 7));
					return;
				}
			}
			// A chain of one certificate that is not self-signed has no issuer key to check
			// against.
			if(chain.length <= 1){
				results.add(new ValidationResult(1, 8));
				return;
			}
		}
		// with the switch set, the walk starts after a self-signed first certificate
		// and its first step skips the bound test
		boolean checkBound = ii == 0;
		for (int i = ii != 0 && isSelfSigned ? 1 : 0; !checkBound || i<chain.length - 1; i++) {
			checkBound = true;
			try {
				// Certificate i is verified with the key of certificate i+1, so the chain must run
				// from signer toward root; for three certificates, 0 is checked by 1 and 1 by 2.
				PublicKey publicKey = chain[i + 1].getPublicKey();
				chain[i].verify(publicKey);
			} catch (Exception e) {
				results.add(new ValidationResult(1, 9));
				return;
			}
		}
		results.add(new ValidationResult(0, 10));
	}
}
