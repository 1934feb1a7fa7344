package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Host;

import javax.swing.ImageIcon;

/**
 * The encryption wizard's last page. Leaving the page (execute) runs {@link EncryptDocumentTask} and reports its failure.
 */
public class EncryptTaskContext extends TaskPage {
    /**
     * Public, so the task built from this page can read the wizard.
     */
    public EncryptionTaskParams params;

    public EncryptTaskContext(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        // The host must implement EncryptionTaskParams, or the cast throws; attach must run before
        // createTask.
        params = (EncryptionTaskParams) host;
    }

    protected BackgroundTask createTask() {
        return new EncryptDocumentTask(this);
    }
}
