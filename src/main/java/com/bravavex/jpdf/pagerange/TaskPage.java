package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Flags;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

/**
 * The last page of a page-range wizard: leaving it (execute) runs the wizard's task over the
 * wizard's model and reports its failure. Subclasses name the task.
 */
public abstract class TaskPage extends Flags {
	public ItemModel model;
	private final JPanel panel = new JPanel();

	protected TaskPage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
	}

	/** @return the task this page runs */
	protected abstract BackgroundTask createTask();

	public void attach(ItemModel model) {
		this.model = model;
	}

	public void detach() {
		setContent(panel);
	}

	public void execute() throws ValidationException {
		// A new task is built on every execute, so a retry after a failure starts fresh.
		BackgroundTask task = createTask();
		setBusy(true);
		try {
			task.runNow();
		} finally {
			// Runs in finally so the page is not left busy when runNow throws.
			setBusy(false);
		}
		Throwable error = task.getError();
		if (error != null) {
			// A null message becomes the text "null", and the original error is kept as the cause.
			throw new ValidationException(String.valueOf(error.getMessage()), error);
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}
}
