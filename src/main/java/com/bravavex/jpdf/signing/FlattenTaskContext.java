package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Host;

import javax.swing.ImageIcon;

/**
 * The flatten-fields wizard's last page. Leaving the page (execute) runs {@link FlattenFieldsTask} and reports its failure.
 */
public class FlattenTaskContext extends TaskPage {
    public DocumentTaskParams params;

    public FlattenTaskContext(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        // The host must implement DocumentTaskParams, or the cast throws.
        params = (DocumentTaskParams) host;
    }

    protected BackgroundTask createTask() {
        return new FlattenFieldsTask(this);
    }
}
