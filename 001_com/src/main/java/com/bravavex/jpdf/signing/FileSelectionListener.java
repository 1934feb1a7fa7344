/*
 * Keeps a directory view in step with a file chooser. On each property change in mode 0, it tells
 * the panel whether the chosen file is a directory and passes the file to the view only then;
 * other modes always pass it on.
 */
package com.bravavex.jpdf.signing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileSelectionListener implements PropertyChangeListener {
   private final FileSelectionPanel owner;

   FileSelectionListener(FileSelectionPanel panel) {
      this.owner = panel;
   }

   public void propertyChange(PropertyChangeEvent event) {
      File file = this.owner.fileChooser.getSelectedFile();
      boolean directory = file.isDirectory();
      FileSelectionPanel panel = this.owner;
      int mode = SettingsHolder.mode;
      if (mode == 0) {
         panel.setDirectorySelected(directory);
         if (!directory) {
            return;
         }

         panel = this.owner;
      }

      panel.directoryView.setDirectory(file);
   }
}
