/*
 * Pairs a display label with a page format; toString returns just the label, so any component that
 * renders items by toString shows that text.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.print.PageFormat;

class PageFormatItem {

	private final PageFormatPanel pageFormatPanel;
	private String label;
	PageFormat pageFormat;

	PageFormatItem(PageFormatPanel pageFormatPanel, String label, PageFormat pageFormat) {
		this.pageFormatPanel = pageFormatPanel;
		this.label = label;
		this.pageFormat = pageFormat;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return label;
	}

}
