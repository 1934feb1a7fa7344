package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The convert (optimise) wizard's last page: runs {@link PageRenderTask} over a {@link ConvertModel}. */
public class ConvertPanel extends TaskPage {
	public ConvertPanel(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new PageRenderTask(this);
	}
}
