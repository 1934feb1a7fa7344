/*
 * Adapts ProgressDialog.runTask to Runnable, so whatever runs this object runs the dialog's task.
 */
package com.bravavex.jpdf.ui;

class ProgressDialogTask implements Runnable
{
	private final ProgressDialog dialog;

	ProgressDialogTask(ProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	public void run()
	{
		dialog.runTask();
	}
}
