package com.bravavex.jpdf.pagerange;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.ui.ItemModel;

/**
 * The signing wizard: the document to sign, the key store and the key and certificate chain chosen
 * from it on a {@link CertificatePanel}, and the file the signed document is written to.
 */
public interface SignatureModel extends ItemModel {
	PdfDocument getDocument();

	KeyStore getKeyStore();

	/** The alias selected first in the certificate list, or null. */
	String getAlias();

	/**
	 * Set from the key store entry chosen on the certificate page, before the signing task reads
	 * it back.
	 */
	void setPrivateKey(PrivateKey key);

	PrivateKey getPrivateKey();

	void setCertificateChain(Certificate[] chain);

	Certificate[] getCertificateChain();

	File getDestinationFile();
}
