/*
 * Calls the page format panel's refresh on every action event; the event itself is ignored.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	private final PageFormatPanel pageFormatPanel;

	RefreshActionListener(PageFormatPanel pageFormatPanel) {
		this.pageFormatPanel = pageFormatPanel;
	}

	public void actionPerformed(ActionEvent e) {
		pageFormatPanel.refresh();
	}

}
