/*
 * Forwards each action event to confirm on the KeyStoreChooser passed at construction; the event's
 * contents are not read.
 */
package com.bravavex.jpdf.keystore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {

    DelegatingActionListener2(KeyStoreChooser selector) {
        this.selector = selector;
    }

    public void actionPerformed(ActionEvent e) {
        this.selector.confirm();
    }

    private final KeyStoreChooser selector;
}
