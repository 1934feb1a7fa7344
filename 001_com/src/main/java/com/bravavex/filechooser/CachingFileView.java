/*
 * File view that caches icons per file. A cached icon is returned directly; otherwise the
 * inherited lookup runs and its result is stored for next time.
 */
package com.bravavex.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class CachingFileView extends FileChooserUI.FileViewBase {
	private final FileChooserUI chooser;
	
	protected CachingFileView(FileChooserUI chooser) {
		chooser.super();
		this.chooser = chooser;
	}
	
	public Icon getIcon(File file) {
		Icon result = this.getCachedIcon(file);
		// In legacy mode only the cached value is returned, and nothing is looked up or stored.
		if (FileChooserUI.legacyMode)
			return result;
		if (result != null)
			return result;			
		result = super.getIcon(file);
		this.cacheIcon(file, result);
		return result;
	}
}
