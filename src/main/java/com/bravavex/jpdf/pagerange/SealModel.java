package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.ui.ItemModel;

/**
 * The seal wizard: the document, the image file chosen and the name of the document image it
 * replaces (one of the names a {@link DocumentTreePanel} lists).
 */
public interface SealModel extends ItemModel {
	PdfDocument getDocument();

	File getSourceFile();

	/**
	 * Returns the one name chosen on the ComboPage, not a set of options.
	 */
	String getOptions();
}
