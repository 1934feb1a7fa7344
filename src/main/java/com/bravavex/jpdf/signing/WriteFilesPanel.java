package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Host;

import javax.swing.ImageIcon;

/**
 * The write-files wizard's last page. Leaving the page (execute) runs {@link WriteFilesTask} and reports its failure.
 */
public class WriteFilesPanel extends TaskPage {
    public MergingContext context;

    public WriteFilesPanel(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        // TaskWizard.writeFiles hosts this page. Any host that is not a MergingContext throws
        // ClassCastException.
        context = (MergingContext) host;
    }

    protected BackgroundTask createTask() {
        // Each execute gets a new task, so each Next after a failure runs its own.
        return new WriteFilesTask(this);
    }
}
