package com.bravavex.jpdf.glyphview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction extends AbstractAction
{
    private final ReportDialog dialog;

    HideAction(final ReportDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
