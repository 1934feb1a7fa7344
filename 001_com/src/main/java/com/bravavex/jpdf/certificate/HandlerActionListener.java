/*
 * Forwards every action event to the KeyStorePanel it was built with by calling its
 * onButtonPressed method.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener implements ActionListener {

    private final KeyStorePanel keyStorePanel;

    HandlerActionListener(KeyStorePanel keystorepanel) {
        keyStorePanel = keystorepanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        keyStorePanel.onButtonPressed();
    }
}
