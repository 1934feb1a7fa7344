/*
 * Refreshes the page format panel each time a spinner reports a change; the event itself is
 * ignored.
 */
package com.bravavex.jpdf.printpreview;

import com.bravavex.jpdf.gui.field.SpinnerChangeEvent;
import com.bravavex.jpdf.gui.field.SpinnerChangeListener;

class PanelChangeListener implements SpinnerChangeListener {

	private final PageFormatPanel pageFormatPanel;

	PanelChangeListener(PageFormatPanel pageFormatPanel) {
		this.pageFormatPanel = pageFormatPanel;
	}

	public void spinnerChanged(SpinnerChangeEvent event) {
		pageFormatPanel.refresh();
	}

}
