package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The page-range wizard's last page: runs {@link PageRangeTask} over a {@link RangeModel}. */
public class RangePage extends TaskPage {
	public RangePage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new PageRangeTask(this);
	}
}
