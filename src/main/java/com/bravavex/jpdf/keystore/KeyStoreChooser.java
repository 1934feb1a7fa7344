package com.bravavex.jpdf.keystore;

import java.awt.Frame;

/** 002 name of the dialog that opens a key store file (certificate.CertificateViewDialog). */
public class KeyStoreChooser extends com.bravavex.jpdf.certificate.CertificateViewDialog
{
    public KeyStoreChooser(Frame owner)
    {
        super(owner);
    }

    /** OK pressed: loads the key store. */
    void confirm()
    {
        accept();
    }
}
