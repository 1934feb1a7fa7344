package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ItemModel;

/** The merge wizard: the files joined, in order, and the file written. */
public interface MergeModel extends ItemModel {
	/**
	 * Joined in array order. The wizard keeps the caller's array as given.
	 */
	File[] getSourceFiles();

	File getDestinationFile();
}
