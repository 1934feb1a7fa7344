/*
 * On any property change of the chooser, gives the chosen file to the wizard and marks the page
 * valid unconditionally.
 */
package com.bravavex.jpdf.pagerange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileChangeListener implements PropertyChangeListener {
	FileChangeListener(FileOpenPage page) {
		this.page = page;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		File file = this.page.fileChooser.getFile();
		this.page.wizard.setFile(file);
		this.page.setValid(true);
	}

	private final FileOpenPage page;
}
