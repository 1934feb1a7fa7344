/*
 * Passes every action event to the output panel's onSave handler, which receives the event
 * unchanged.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {

	private final OutputPanel outputPanel;

	SaveActionListener(OutputPanel outputPanel) {
		this.outputPanel = outputPanel;
	}

	public void actionPerformed(ActionEvent e) {
		outputPanel.onSave(e);
	}

}
