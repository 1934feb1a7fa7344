package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.task.BackgroundTask;

/** The JPEG export wizard's last page: runs {@link ExportJpegTask} over a {@link JpegExportModel}. */
public class JpegExportPanel extends TaskPage {
	public JpegExportPanel(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	protected BackgroundTask createTask() {
		// A new task is built on every execute, around this page.
		return new ExportJpegTask(this);
	}
}
