/*
 * Keeps a CertificateTable's selectedAlias field in step with its row selection, and
 * CertificateChooserDialog reads that field when confirming. When CertificateUtils.bypassFlag is
 * off, an empty selection sets the alias to null; otherwise the lowest selected row is used.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.security.certificate.CertificateUtils;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {

	private final CertificateTable table;

	TableSelectionListener(CertificateTable table) {
		this.table = table;
	}

	public void valueChanged(ListSelectionEvent e) {

		boolean flag = CertificateUtils.bypassFlag;
		
		ListSelectionModel l = (ListSelectionModel) e.getSource();
		boolean empty = l.isSelectionEmpty();
		int row = empty ? 1 : 0;
		if (!flag) {
			if (empty) {
				table.selectedAlias = null;
				return;
			}
			row = l.getMinSelectionIndex();
		}
		
		KeyStoreTableModel model =
			(KeyStoreTableModel) table.getModel();
		// Reads column 2 from the model rather than the view, so removing a view column does not
		// change which value is taken.
		table.selectedAlias = (String) model.getValueAt(row, 2);
	}
}
