package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideWindowAction extends AbstractAction {

    private final DetailsWindow detailsWindow;

    HideWindowAction(DetailsWindow detailswindow) {
        detailsWindow = detailswindow;
    }

    public void actionPerformed(ActionEvent actionevent) {
        detailsWindow.setVisible(false);
    }
}
