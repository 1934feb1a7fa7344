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
	 * Handles a removed field.
	 *
	 * @param field Removed field.
	 */

	public void
	fieldRemoved (AbstractField field) throws PdfException, IOException;

	/**
	 * Handles an added field.
	 *
	 * @param field Added field.
	 */

	public void
	fieldAdded (AbstractField field) throws PdfException, IOException ;
};
