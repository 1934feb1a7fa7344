package com.bravavex.jpdf.keystore;

import java.awt.Frame;
import java.security.KeyStore;
import java.security.KeyStoreException;

/** 002 name of the dialog that picks an alias of a key store and its password (certificate.KeyStoreDialog). */
public class AliasDialog extends com.bravavex.jpdf.certificate.KeyStoreDialog
{
    public AliasDialog(Frame owner)
    {
        super(owner);
    }

    /**
     * Fills the dialog from the key store. A KeyStoreException raised while reading it passes
     * through to the caller.
     */
    public void setKeyStore(KeyStore keyStore) throws KeyStoreException
    {
        load(keyStore);
    }

    /** Shows the dialog and answers its result (0 = OK). */
    public int getResult()
    {
        return showDialog();
    }

    /**
     * The alias chosen in the dialog. Read it after getResult has answered 0.
     */
    public String getSelectedAlias()
    {
        return getAlias();
    }
}
