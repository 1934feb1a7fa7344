package com.bravavex.jpdf.keystore;

/** 002 name of the key store table model (certificate.KeyStoreTableModel). */
public class AliasTableModel extends com.bravavex.jpdf.certificate.KeyStoreTableModel
{
    /**
     * All behaviour comes from KeyStoreTableModel. This class only gives it a name in the keystore
     * package.
     */
    public AliasTableModel()
    {
    }
}
