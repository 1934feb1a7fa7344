/*
 * Panel that shows one fixed message in a label under a PanelLayout, sized 300 by 200.
 * PageCountPanel uses it as temporary content while it works.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.layout.PanelLayout;

public class MessagePanel extends JPanel {
	private JLabel messageLabel = null;

	public MessagePanel(String message) {
		setMessage(message);
	}

	private void setMessage(String message) {
		setLayout(new PanelLayout());
		messageLabel = new JLabel();
		this.setSize(300, 200);
		messageLabel.setText(message);
		this.add(messageLabel, null);

	}

}
