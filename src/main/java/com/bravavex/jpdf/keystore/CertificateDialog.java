package com.bravavex.jpdf.keystore;

import java.awt.Frame;
import java.security.KeyStore;

/** 002 name of the key entry editor (certificate.CertificateDialog). */
public class CertificateDialog extends com.bravavex.jpdf.certificate.CertificateDialog
{
    /**
     * The dialog opens on the entry named by alias in keyStore. Both are passed on as given.
     */
    public CertificateDialog(Frame owner, KeyStore keyStore, String alias)
    {
        super(owner, keyStore, alias);
    }
}
