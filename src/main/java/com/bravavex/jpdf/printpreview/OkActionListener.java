package com.bravavex.jpdf.printpreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ok button of the print preview dialog: hands the click to the dialog.
 */
class OkActionListener implements ActionListener {

	private final PrintPreviewDialog printPreviewDialog;

	OkActionListener(PrintPreviewDialog printPreviewDialog) {
		this.printPreviewDialog = printPreviewDialog;
	}

	public void actionPerformed(ActionEvent e) {
		// All OK handling is in the dialog; the event is passed on as it is.
		printPreviewDialog.onOk(e);
	}

}
