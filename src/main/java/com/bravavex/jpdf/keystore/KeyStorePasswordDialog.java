package com.bravavex.jpdf.keystore;

import java.awt.Frame;

/** 002 name of the dialog that adds a certificate file to a key store (certificate.SignerPanel). */
public class KeyStorePasswordDialog extends com.bravavex.jpdf.certificate.SignerPanel
{
    /**
     * All behaviour comes from SignerPanel. The owner is passed on as given.
     */
    public KeyStorePasswordDialog(Frame owner)
    {
        super(owner);
    }
}
