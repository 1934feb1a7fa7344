package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.Host;

import javax.swing.ImageIcon;

/**
 * The signing wizard's last page. Leaving the page (execute) runs {@link SignTask} and reports its failure.
 */
public class SignPanel extends TaskPage {
    public SigningCredentials context;

    public SignPanel(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        // TaskWizard.sign hosts this page; any host that is not a SigningCredentials throws
        // ClassCastException here.
        context = (SigningCredentials) host;
    }

    protected BackgroundTask createTask() {
        // Each execute gets a new task, so each Next after a failure runs its own.
        return new SignTask(this);
    }
}
