/*
 * Passes the file picked in a FileInputPanel's chooser on to the panel's context. With mode 0 it
 * first marks the panel selected only when the pick is an existing regular file, and forwards
 * nothing otherwise.
 */
package com.bravavex.jpdf.signing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileSelectionListener2 implements PropertyChangeListener {
    private final FileInputPanel owner;
    
    FileSelectionListener2(FileInputPanel fip) {
        owner = fip;
    }
    
    public void propertyChange(PropertyChangeEvent pce) {
        final File f = owner.fileChooser.getSelectedFile();
        final boolean isFile = f.isFile();
        
        if (SettingsHolder.mode == 0) {
            owner.setSelected(isFile);
            if (!isFile) {
                return;
            }
        }
        owner.context.setFile(f);
    }
}
