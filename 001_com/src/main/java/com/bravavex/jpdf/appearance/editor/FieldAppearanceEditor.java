package com.bravavex.jpdf.appearance.editor;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.AbstractField;

import java.io.IOException;

/**
 * <p>
 * Receives form fields that are added or removed.
 * </p>
 */

public interface
FieldAppearanceEditor
{
	/**
	 * Loads the editor from a field.
	 *
	 * @param field Removed field.
	 */

	public void
	loadFromField (AbstractField field) throws PdfException, IOException;

	/**
	 * Applies the editor to a field.
	 *
	 * @param field Added field.
	 */

	public void
	applyToField (AbstractField field) throws PdfException, IOException ;
};
