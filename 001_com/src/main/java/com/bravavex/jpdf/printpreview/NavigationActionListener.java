/*
 * Calls the output panel's onNavigate on every action event; the event is dropped because
 * onNavigate takes no argument.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationActionListener implements ActionListener {

	private final OutputPanel outputPanel;

	NavigationActionListener(OutputPanel outputPanel) {
		this.outputPanel = outputPanel;
	}

	public void actionPerformed(ActionEvent e) {
		outputPanel.onNavigate();
	}

}
