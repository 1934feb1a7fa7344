package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.ui.Host;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/** The signing wizard: the document, the key store and the key and certificate chain chosen from it. */
public interface SigningCredentials extends Host {
    PdfDocument2 getDocument();

    KeyStore getKeyStore();

    /** The alias the certificate list is limited to, or null for all. */
    String getFilter();

    /**
     * In TaskWizard the key stays null until this is called.
     */
    void setPrivateKey(PrivateKey key);

    void setCertificateChain(Certificate[] chain);

    PrivateKey getKey();

    /**
     * In TaskWizard the chain stays null until setCertificateChain is called.
     */
    Certificate[] getCertificate();

    /**
     * SplitContext declares the same method; TaskWizard answers both from one field.
     */
    File getOutputFile();
}
