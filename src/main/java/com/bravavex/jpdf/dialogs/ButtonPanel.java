package com.bravavex.jpdf.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** File filter of the colour profile choosers: directories and ICC profile files (.icc, .icm). */
final class ButtonPanel extends FileFilter {

  /**
   * Directories are always accepted so the chooser can move between folders. The extension test
   * ignores case, so "A.ICM" passes.
   */
  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String name = f.getName().toLowerCase();
    return name.endsWith(".icc") || name.endsWith(".icm");
  }

  public String getDescription() {
    return "ICC (*.icc, *.icm)";
  }
}
