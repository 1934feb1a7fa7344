/*
 * Forwards every action event unchanged to the dialog's onCancel handler; the listener keeps only
 * the dialog reference given at construction.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

	private final PrintPreviewDialog printPreviewDialog;

	CancelActionListener(PrintPreviewDialog printPreviewDialog) {
		this.printPreviewDialog = printPreviewDialog;
	}

	public void actionPerformed(ActionEvent e) {
		printPreviewDialog.onCancel(e);
	}

}
