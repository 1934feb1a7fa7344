package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A wizard's last page. Leaving the page (execute) runs the page's task and reports its failure.
 */
public abstract class TaskPage extends BaseItem {
    private final JPanel panel = new JPanel();

    protected TaskPage(String title, String description, ImageIcon icon) {
        super(title, description, icon);
        // the page asks for nothing: it is complete at once
        setSelected(true);
    }

    /** The task this page runs when left. */
    protected abstract BackgroundTask createTask();

    public void detach() {
        // The page shows the same empty panel every time it is selected.
        setComponent(panel);
    }

    public void execute() throws UserVisibleException {
        BackgroundTask task = createTask();
        // The flag is set while the task runs. The finally clears it even if runNow throws.
        setEnabled(true);
        try {
            task.runNow();
        } finally {
            setEnabled(false);
        }
        // Failures the task records rather than throws arrive here. A null message becomes the
        // text "null".
        Throwable error = task.getError();
        if (error != null) {
            throw new UserVisibleException(String.valueOf(error.getMessage()), error);
        }
    }

    public Dimension getPreferredSize() {
        // Fixed size, whatever the content.
        return new Dimension(300, 200);
    }
}
