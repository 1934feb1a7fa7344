package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    DelegatingActionListener(KeyStoreChooser selector) {
        this.selector = selector;
    }

    public void actionPerformed(ActionEvent e) {
        this.selector.showCertificateChain();
    }


    private final KeyStoreChooser selector;

}
