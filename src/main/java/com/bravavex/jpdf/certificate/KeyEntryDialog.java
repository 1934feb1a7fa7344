package com.bravavex.jpdf.certificate;

import java.awt.Frame;
import java.security.KeyStore;

/** Key entry editor opened by KeyStorePanel; the dialog itself is {@link CertificateDialog}. */
public class KeyEntryDialog extends CertificateDialog
{
    /**
     * Adds nothing; it passes owner, store and alias to CertificateDialog unchanged.
     */
    public KeyEntryDialog(Frame owner, KeyStore keyStore, String alias)
    {
        super(owner, keyStore, alias);
    }
}
