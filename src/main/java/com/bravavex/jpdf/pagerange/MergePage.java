package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The merge wizard's last page: runs {@link MergeFilesTask} over a {@link MergeModel}. */
public class MergePage extends TaskPage {
	public MergePage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new MergeFilesTask(this);
	}
}
