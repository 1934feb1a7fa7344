/*
 * Handles the add action of a FilesPanel by opening the panel's shared file chooser in
 * multi-selection mode with a fixed title. Each chosen file is appended to the panel's table model
 * as a one-cell row. The chooser and table are fields of the owner, so the settings made here stay
 * on the chooser for later uses.
 */
package com.bravavex.jpdf.signing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class AddFilesListener implements ActionListener {
    private final FilesPanel owner;
    
    AddFilesListener(FilesPanel fp) {
        owner = fp;
    }
    
    private static final String dialogTitle;
    static {
        // The title is built once at class load: each character is XORed with one of five keys,
        // chosen by its index modulo 5, and the result is interned.
        char[] cs = "".toCharArray();
        int i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = '5';
                break;
            case 1:
                key = '9';
                break;
            case 2:
                key = '\025';
                break;
            case 3:
                key = '\036';
                break;
            default:
                key = 'V';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        String string = (new String(cs)).intern();
        dialogTitle = string;
    }
    
    public void actionPerformed(ActionEvent ae) {
        final int mode = SettingsHolder.mode;
        owner.fileChooser.setDialogTitle(dialogTitle);
        owner.fileChooser.setMultiSelectionEnabled(true);
        // Rows are added only when the open dialog returns 0; any other return leaves the table
        // unchanged.
        if (owner.fileChooser.showOpenDialog(owner.contentPanel) == 0) {
            final File[] files = owner.fileChooser.getSelectedFiles();
            int i = 0;
            // With mode 0 the loop alternates a bounds check with an add, giving one row per file
            // in the order getSelectedFiles returns them; for example, three files give three
            // added rows.
            boolean check = mode == 0;
            while (true) {
                if (check) {
                    if (i >= files.length) {
                        return;
                    }
                    check = false;
                } else {
                    owner.tableModel.addRow(new Object[] { files[i] });
                    i++;
                    check = true;
                }
            }
        }
    }
}
