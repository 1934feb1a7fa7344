package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Host;

import javax.swing.ImageIcon;

/**
 * The split wizard's last page. Leaving the page (execute) runs {@link SplitTask} and reports its failure.
 */
public class SettingsDialog extends TaskPage {
    public SplitContext context;

    public SettingsDialog(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        // The host must implement SplitContext, or the cast throws; attach must run before
        // createTask.
        context = (SplitContext) host;
    }

    protected BackgroundTask createTask() {
        return new SplitTask(this);
    }
}
