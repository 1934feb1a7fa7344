/*
 * Marks the owning panel selected whenever the list selection model has a selected row, ignoring
 * events that are still adjusting.
 */
package com.bravavex.jpdf.signing;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Marks the certificate page complete once a certificate row is selected. */
class CertificateSelectionListener implements ListSelectionListener {
    private final CertificateSelectionPanel owner;

    CertificateSelectionListener(CertificateSelectionPanel panel) {
        this.owner = panel;
    }

    public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            // The event source is cast to ListSelectionModel, so this listener must be added to
            // the model itself; an empty selection gives -1 and marks the page incomplete again.
            owner.setSelected(((javax.swing.ListSelectionModel) event.getSource()).getMinSelectionIndex() >= 0);
        }
    }
}
