/*
 * On every property change, copies the file chosen in a FileOutputPanel to the context's output
 * file and marks the panel selected, without checking whether the file exists.
 */
package com.bravavex.jpdf.signing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class PathChangeListener implements PropertyChangeListener {
    private final FileOutputPanel owner;
    
    PathChangeListener(FileOutputPanel fop) {
        owner = fop;
    }
    
    public void propertyChange(PropertyChangeEvent pce) {
        final File f = owner.fileChooser.getSelectedFile();
        owner.context.setOutputFile(f);
        owner.setSelected(true);
    }
}
