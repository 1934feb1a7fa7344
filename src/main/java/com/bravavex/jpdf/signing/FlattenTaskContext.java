package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The flatten-fields wizard's last page. Leaving the page (execute) runs {@link FlattenFieldsTask} and reports its failure.
 */
public class FlattenTaskContext extends BaseItem {
    public DocumentTaskParams params;
    private final JPanel panel = new JPanel();

    public FlattenTaskContext(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        params = (DocumentTaskParams) host;
    }

    public void detach() {
        setComponent(panel);
    }

    public void execute() throws UserVisibleException {
        BackgroundTask task = new FlattenFieldsTask(this);
        setEnabled(true);
        try {
            task.runNow();
        } finally {
            setEnabled(false);
        }
        Throwable error = task.getError();
        if (error != null) {
            throw new UserVisibleException(String.valueOf(error.getMessage()), error);
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }
}
