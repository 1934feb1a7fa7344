package com.bravavex.jpdf.signing;

import com.bravavex.task.BackgroundTask;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The signing wizard's last page. Leaving the page (execute) runs {@link SignTask} and reports its failure.
 */
public class SignPanel extends BaseItem {
    public SigningCredentials context;
    private final JPanel panel = new JPanel();

    public SignPanel(String title, String description, ImageIcon icon) {
        super(title, description, icon);
    }

    public void attach(Host host) {
        context = (SigningCredentials) host;
    }

    public void detach() {
        setComponent(panel);
    }

    public void execute() throws UserVisibleException {
        BackgroundTask task = new SignTask(this);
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
