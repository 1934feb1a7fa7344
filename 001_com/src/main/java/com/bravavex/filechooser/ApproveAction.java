/*
 * Approve action for the file chooser that starts out disabled; when fired, it commits the
 * chooser's pending selection and then approves it.
 */
package com.bravavex.filechooser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApproveAction extends AbstractAction {
    private final FileChooserUI chooser;

    public ApproveAction(FileChooserUI chooser) {
        this.chooser = chooser;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        // The commit comes first so that approveSelection acts on the selection just made.
        chooser.commitSelection();
        chooser.fileChooser.approveSelection();
    }
}
