package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.ui.ItemModel;

/** The JPEG export wizard: the page drawn, the resolution in dots per inch and the JPEG file written. */
public interface JpegExportModel extends ItemModel {
	PdfPage getPage();

	/**
	 * Dots per inch, fixed when TaskWizard.exportJpeg builds the wizard.
	 */
	int getResolution();

	File getOutputFile();
}
