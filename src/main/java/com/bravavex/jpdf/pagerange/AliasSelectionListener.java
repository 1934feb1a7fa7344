/*
 * Keeps the owning panel's completion in step with the list selection: complete while any row is
 * selected.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Marks a {@link CertificatePanel} complete once a certificate row is selected. */
class AliasSelectionListener implements ListSelectionListener {
	private final CertificatePanel owner;

	AliasSelectionListener(CertificatePanel panel) {
		this.owner = panel;
	}

	public void valueChanged(ListSelectionEvent event) {
		if (!event.getValueIsAdjusting()) {
			// The minimum index is -1 on an empty selection, which marks the panel incomplete
			// again.
			owner.setComplete(((ListSelectionModel) event.getSource()).getMinSelectionIndex() >= 0);
		}
	}
}
