/*
 * Shows an image in a modal 300 by 200 dialog, inside a scroll pane, together with a close button.
 * show builds the dialog, centres it and makes it visible. Because the dialog is modal, that call
 * blocks until the dialog is closed.
 */
package com.bravavex.jpdf.ui.glyph;

import com.bravavex.jpdf.ui.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This dialog shows an image.
 */

public class ImageDialog extends JDialog {

	/**
	 * Holds the title (0) and the button text (1), plus the BorderLayout constraints for the
	 * button (2) and for the scroll pane (3).
	 */
	private static final String strings [] = {
		("").intern(),
		("").intern(),
		("").intern(),
		("").intern()
	};

	private JPanel contentPanel = null;
	private JButton closeButton = null;
	private JLabel imageLabel = null;

	/**
	 * Shows the given image in a modal dialog.
	 */
	public static void show(Image image) {
		ImageDialog dialog = new ImageDialog(image);
		dialog.setVisible(true);
	}

	private ImageDialog(Image image) {
		this.configure(image);
		// Centring happens after configure so that the 300 by 200 size is already set.
		DialogUtils.center(this);
	}

	private JPanel createContentPanel(Image image) {
		// Each part is built only once; a later call returns the existing panel.
		if(this.contentPanel == null) {
			this.imageLabel = new JLabel();
			this.contentPanel = new JPanel();
			this.contentPanel.setLayout(new BorderLayout());
			this.imageLabel.setIcon(new ImageIcon(image));
			this.imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			this.contentPanel.add(new JScrollPane(this.imageLabel), strings[3]);
			this.contentPanel.add(this.createCloseButton(), strings[2]);
		}
		return this.contentPanel;
	}

	private JButton createCloseButton() {
		if(this.closeButton == null) {
			this.closeButton = new JButton();
			this.closeButton.setText(strings[1]);
			this.closeButton.addActionListener(new DialogDisposeListener(this));
		}
		return this.closeButton;
	}

	private void configure(Image image) {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.setTitle(strings[0]);
		this.setSize(300, 200);
		this.setContentPane(this.createContentPanel(image));
	}
}
