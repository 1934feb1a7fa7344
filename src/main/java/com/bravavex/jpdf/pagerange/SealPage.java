package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The seal wizard's last page: runs {@link ApplyTask} over a {@link SealModel}. */
public class SealPage extends TaskPage {
	public SealPage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new ApplyTask(this);
	}
}
