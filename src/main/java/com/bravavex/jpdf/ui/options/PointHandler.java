package com.bravavex.jpdf.ui.options;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.FieldWrapper;

import java.io.IOException;

/**
 * An editor panel of the field options dialog: loads its values from a field and saves them back
 * (002 twin of 001 appearance.editor.FieldAppearanceEditor).
 */
interface PointHandler
{
	/**
	 * Both methods may fail with JpdfException or IOException, so callers must handle each.
	 */
	void load(FieldWrapper entry) throws JpdfException, IOException;

	void save(FieldWrapper entry) throws JpdfException, IOException;
}
