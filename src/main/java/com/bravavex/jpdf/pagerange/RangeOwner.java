package com.bravavex.jpdf.pagerange;

import java.io.File;

import javax.swing.ImageIcon;

import com.bravavex.ui.Flags;

/**
 * A wizard page with a source (a file and a selection in it) and a target that shows them: each
 * change of the source (see {@link FileChangeRefresher}) updates the target and completes the page.
 */
public abstract class RangeOwner extends Flags {
	/** What the page reads from. */
	public interface Source {
		File getFile();

		Object getSelection();
	}

	/** What the page shows the source's file and selection in. */
	public interface Target {
		void update(Object selection);

		void update(File file);
	}

	Source source;
	Target target;

	protected RangeOwner(String title, String headline, ImageIcon icon, Source source, Target target) {
		super(title, headline, icon);
		this.source = source;
		this.target = target;
		// Only a Component can take the property listener. Any other source never updates the
		// target or completes the page.
		if (source instanceof java.awt.Component) {
			((java.awt.Component) source).addPropertyChangeListener(new FileChangeRefresher(this));
		}
	}
}
