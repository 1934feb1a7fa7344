/*
 * Forwards every action event it receives to showCertificateChain on the KeyStoreManagerPanel
 * given at construction, ignoring the event itself.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    DelegatingActionListener(KeyStoreManagerPanel selector) {
        this.selector = selector;
    }

    public void actionPerformed(ActionEvent e) {
        this.selector.showCertificateChain();
    }


    private final KeyStoreManagerPanel selector;

}
