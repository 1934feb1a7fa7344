/*
 * Swing action that hides the SignerPanel it was built with; the panel is only made invisible.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HidePanelAction extends AbstractAction {

    private final SignerPanel signerPanel;

    HidePanelAction(SignerPanel signerpanel) {
        signerPanel = signerpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        signerPanel.setVisible(false);
    }
}
