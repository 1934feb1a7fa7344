package com.bravavex.jpdf.ui.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

/** Dialog opened by {@link com.bravavex.jpdf.ActionPanel}: a dialog owned by the viewer's frame. */
public class ModalDialog extends JDialog {

    public ModalDialog(Frame owner, boolean modal) {
        // When modal is true, input to the owner frame is blocked while the dialog shows.
        super(owner, modal);
    }
}
