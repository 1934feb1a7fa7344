package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ItemModel;

/** A wizard that reads one source file, chosen on a {@link FilePickerPanel}. */
public interface SourceFileModel extends ItemModel {
	File getSourceFile();

	/**
	 * Replaces any file set earlier. The value is stored as given, null included.
	 */
	void setSourceFile(File file);
}
