/*
 * Copies the text in column 1 of the selected table row into the CertificateListDialog's details
 * field whenever the list selection settles. When CertificateUtils.bypassFlag is off, adjusting
 * events and empty selections are ignored, and the row used is the lowest selected index.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.security.certificate.CertificateUtils;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CertificateSelectionListener implements ListSelectionListener {

	private final CertificateListDialog dialog;

	CertificateSelectionListener(CertificateListDialog dialog) {
		this.dialog = dialog;
	}

	public void valueChanged(ListSelectionEvent e) {

		boolean flag = CertificateUtils.bypassFlag;

		if (!flag) {
			if (e.getValueIsAdjusting()) {
				return;
			}
		}

		ListSelectionModel model;
		if (flag) {
			model = (ListSelectionModel) e;
		} else {
			model = (ListSelectionModel) e.getSource();
		}

		boolean empty = model.isSelectionEmpty();
		int index = empty ? 1 : 0;

		if (!flag) {
			if (empty) {
				return;
			}
			// When several rows are selected, only the first one sets the details text.
			index = model.getMinSelectionIndex();
		}

		String text = (String) dialog.getTable().getValueAt(index, 1);
		dialog.getDetailsField().setText(text);
	}
}
