package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Host;

import javax.swing.ImageIcon;

/**
 * The merge wizard's last page. Leaving the page (execute) runs {@link MergeFilesTask} and reports its failure.
 */
public class MergeTaskContext extends TaskPage {
    public MergeTaskParams params;

    public MergeTaskContext(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        // The host must implement MergeTaskParams, or the cast throws; attach must run before
        // createTask.
        params = (MergeTaskParams) host;
    }

    protected BackgroundTask createTask() {
        return new MergeFilesTask(this);
    }
}
