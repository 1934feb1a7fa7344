/*
 * Forwards an action event to the KeyStorePanel it was built with, which responds by showing a
 * certificate chain.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckActionListener implements ActionListener {

    private final KeyStorePanel keyStorePanel;

    CheckActionListener(KeyStorePanel keystorepanel) {
        keyStorePanel = keystorepanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        keyStorePanel.showCertificateChain();
    }
}
