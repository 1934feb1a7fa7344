package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentActionListener implements ActionListener {

    private final SignerPanel signerPanel;

    ParentActionListener(SignerPanel signerpanel) {
        signerPanel = signerpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        signerPanel.onButtonPressed();
    }
}
