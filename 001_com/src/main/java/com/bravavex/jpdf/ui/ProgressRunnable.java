/*
 * Captures a progress value and a label when created, and when run writes both to the dialog's
 * progress bar, value first.
 */
package com.bravavex.jpdf.ui;

class ProgressRunnable implements Runnable
{
	private final ProgressDialog dialog;

	private final int index;

	private final String text;

	ProgressRunnable(ProgressDialog dialog, int index, String text)
	{
		this.dialog = dialog;
		this.index = index;
		this.text = text;
	}

	public void run()
	{
		// Reads the dialog's progressBar field directly, so it needs package access and a dialog
		// whose bar is already created.
		dialog.progressBar.setValue(index);
		dialog.progressBar.setString(text);
	}
}
