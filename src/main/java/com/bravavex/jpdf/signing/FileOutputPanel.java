package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.gui.layout.PanelLayout;
import com.bravavex.jpdf.gui.widgets.chooser.FileChooserField;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** The wizard page that chooses the output file; the choice goes to the wizard at once. */
public class FileOutputPanel extends BaseItem {
    /* the name of the chooser's file property (hidden, blank) */
    private static final String FILE = "";

    public FileOutputContext context;
    protected JPanel panel = new JPanel(new PanelLayout());
    protected FileChooserField fileChooser = new FileChooserField();

    public FileOutputPanel(String title, String description, ImageIcon icon) {
        super(title, description, icon);
        // Only changes of the FILE property reach the listener; other chooser properties leave the
        // choice alone.
        fileChooser.addPropertyChangeListener(FILE, new PathChangeListener(this));
        panel.add(fileChooser);
    }

    public void attach(Host host) {
        // The host must implement FileOutputContext, or the cast throws.
        context = (FileOutputContext) host;
    }

    public void detach() {
        setComponent(panel);
    }

    /**
     * Nothing to do on leaving, since the choice has already reached the wizard.
     */
    public void execute() throws UserVisibleException {
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }
}
