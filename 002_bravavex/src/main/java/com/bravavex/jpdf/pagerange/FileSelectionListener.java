/*
 * The page counts as valid only while the chosen path is an existing regular file. The wizard's
 * source file is updated only for valid picks, so an invalid choice leaves the earlier value in
 * place.
 */
package com.bravavex.jpdf.pagerange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileSelectionListener implements PropertyChangeListener {
	FileSelectionListener(FilePickerPanel panel) {
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		File file = this.panel.fileChooser.getFile();
		boolean valid = file.isFile();
		this.panel.setValid(valid);
		if (!valid) {
			return;
		}
		this.panel.wizard.setSourceFile(file);
	}

	private final FilePickerPanel panel;
}
