/*
 * Passes every action event to the output panel's onPreview handler; the listener holds only that
 * panel reference.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListener implements ActionListener {

	private final OutputPanel outputPanel;

	PreviewActionListener(OutputPanel outputPanel) {
		this.outputPanel = outputPanel;
	}

	public void actionPerformed(ActionEvent e) {
		outputPanel.onPreview(e);
	}

}
