package com.bravavex.jpdf.certificate;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public final class CertificateTable extends JTable {

	String selectedAlias;

	/* The key store being displayed. */
	private KeyStore keyStore;

	/**
	 * Constructs a new certificate table.
	 */
	public CertificateTable() {

		super(new KeyStoreTableModel());
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		getColumnModel().getColumn(0).setMinWidth(20);
		getSelectionModel().addListSelectionListener(
			new TableSelectionListener(this));
	}

	/**
	 * Loads a key store into the certificate table.
	 *
	 * @param keyStore the key store to load.
	 * @param selectedAlias the initially selected alias.
	 *
	 * @throws KeyStoreException if the key store cannot be accessed.
	 */
	public void loadKeyStore(KeyStore keyStore, String selectedAlias)
		throws KeyStoreException {

		this.keyStore = keyStore;
		KeyStoreTableModel model =
			(KeyStoreTableModel) getModel();
		model.loadKeyStore(keyStore);
		int index = model.indexOfAlias(selectedAlias);
		if (index > 0) {
			setRowSelectionInterval(index, index);
		}
	}


    /**
     * Returns the alias of the selected row, or null if none is selected.
     */
	public String getSelectedAlias() {
		return selectedAlias;
	}


	public KeyStore getKeyStore() {

		return keyStore;
	}

	/**
	 * Gets the alias reported by the table model.
	 *
	 * @return the alias reported by the table model.
	 */
	public String getAliases() {

		KeyStoreTableModel model =
			(KeyStoreTableModel) getModel();
		return model.getSelectedAlias();
	}

	/**
	 * Passes the given alias to the table model.
	 */
	public void filterByAlias(String alias) {

		((KeyStoreTableModel) getModel()).selectAlias(alias);
	}

	/**
	 * Removes the second column from the view.
	 */
	public void hideSecondColumn() {

		removeColumn(getColumnModel().getColumn(1));
	}
} // class CertificateTable
