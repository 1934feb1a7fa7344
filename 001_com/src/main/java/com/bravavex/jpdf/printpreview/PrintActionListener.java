/*
 * Passes every action event to the output panel's onPrint handler, which receives the event
 * unchanged.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {

	private final OutputPanel outputPanel;

	PrintActionListener(OutputPanel outputPanel) {
		this.outputPanel = outputPanel;
	}

	public void actionPerformed(ActionEvent e) {
		outputPanel.onPrint(e);
	}

}
