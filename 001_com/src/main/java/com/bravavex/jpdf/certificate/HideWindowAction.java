/*
 * Swing action that hides the PasswordDialog it was built with, leaving its result field and
 * resources untouched, so it can be shown again.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HideWindowAction extends AbstractAction {

    private final PasswordDialog detailsWindow;

    public HideWindowAction(PasswordDialog detailswindow) {
        detailsWindow = detailswindow;
    }

    public void actionPerformed(ActionEvent actionevent) {
        detailsWindow.setVisible(false);
    }
}
