package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The encryption wizard's last page. Leaving the page (execute) runs {@link EncryptDocumentTask} and reports its failure.
 */
public class EncryptTaskContext extends BaseItem {
    public EncryptionTaskParams params;
    private final JPanel panel = new JPanel();

    public EncryptTaskContext(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        params = (EncryptionTaskParams) host;
    }

    public void detach() {
        setComponent(panel);
    }

    public void execute() throws UserVisibleException {
        BackgroundTask task = new EncryptDocumentTask(this);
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
