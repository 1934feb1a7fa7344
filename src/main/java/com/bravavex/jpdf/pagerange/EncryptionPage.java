package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The encryption wizard's last page: runs {@link ExportTask} over an {@link EncryptionModel}. */
public class EncryptionPage extends TaskPage {
	public EncryptionPage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new ExportTask(this);
	}
}
