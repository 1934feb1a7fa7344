/*
 * Disposes the CertificateChainDialog it was built with whenever an action fires, without hiding
 * it first or reading the event.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {

    DisposeListener(CertificateChainDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }

    private final CertificateChainDialog dialog;

}
