package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The signing wizard's last page: runs {@link SaveDocumentTask} over a {@link SignatureModel}. */
public class SignaturePage extends TaskPage {
	public SignaturePage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new SaveDocumentTask(this);
	}
}
