package com.bravavex.jpdf.keystore;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table of the entries of a key store (002 twin of certificate.CertificateTable): one row per alias,
 * single selection; the selected row's alias is kept in {@link #selectedAlias}.
 */
public class AliasTable extends JTable
{
    /**
     * This field is written from outside this class by the selection listener. This class only
     * reads it.
     */
    String selectedAlias;

    public AliasTable()
    {
        super(new AliasTableModel());
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        // Keeps column 0 from shrinking away when auto-resize spreads the width over all columns.
        getColumnModel().getColumn(0).setMinWidth(20);
        getSelectionModel().addListSelectionListener(new SelectionListener(this));
    }

    /** Loads the entries of the key store and selects the given alias. */
    public void setKeyStore(KeyStore keyStore, String selected) throws KeyStoreException
    {
        AliasTableModel model = (AliasTableModel) getModel();
        model.loadKeyStore(keyStore);
        // When the alias is not found, the index is below 0 and the previous selection is left
        // unchanged.
        int index = model.indexOfAlias(selected);
        if (index >= 0) {
            setRowSelectionInterval(index, index);
        }
    }

    /** Same as {@link #setKeyStore(KeyStore, String)}. */
    public void load(KeyStore keyStore, String selected) throws KeyStoreException
    {
        setKeyStore(keyStore, selected);
    }

    /** The alias of the selected row, or null. */
    public String getSelectedAlias()
    {
        return selectedAlias;
    }

    /** The alias whose check box is ticked in the model. */
    public String getCurrentAlias()
    {
        // Reads the model's ticked alias, which may differ from the selected row in selectedAlias.
        return ((AliasTableModel) getModel()).getSelectedAlias();
    }
}
