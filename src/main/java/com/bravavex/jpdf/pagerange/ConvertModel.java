package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ItemModel;

/** The convert (optimise) wizard: the file read and the file written. */
public interface ConvertModel extends ItemModel {
	/**
	 * Fixed when the wizard is built, and no page changes it.
	 */
	File getSource();

	File getTarget();
}
