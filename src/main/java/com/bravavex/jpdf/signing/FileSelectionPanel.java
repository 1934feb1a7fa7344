package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.gui.widgets.chooser.FileChooserField;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The wizard page choosing a directory: the files in it are listed, and leaving the page hands the
 * files selected in the list (all of them when none is selected) to the wizard.
 */
public class FileSelectionPanel extends BaseItem {
    /** The list of the files in a directory. */
    static class DirectoryView extends JList {
        private final DefaultListModel files = new DefaultListModel();

        DirectoryView() {
            setModel(files);
        }

        /** Lists the plain files in the directory. */
        void setDirectory(File directory) {
            files.clear();
            // listFiles gives null when the file is no directory or cannot be read; the list then
            // stays empty.
            File[] content = directory.listFiles();
            if (content == null) {
                return;
            }
            for (int i = 0; i < content.length; i++) {
                // Subdirectories are left out; only plain files are listed.
                if (content[i].isFile()) {
                    files.addElement(content[i]);
                }
            }
        }

        File[] getFiles() {
            int[] rows = getSelectedIndices();
            // With nothing selected, all listed files are returned; an empty list gives an empty
            // array.
            if (rows.length == 0) {
                File[] all = new File[files.size()];
                files.copyInto(all);
                return all;
            }
            File[] chosen = new File[rows.length];
            for (int i = 0; i < rows.length; i++) {
                // Selected rows come back in ascending index order.
                chosen[i] = (File) files.get(rows[i]);
            }
            return chosen;
        }
    }

    public FileListHolder context;
    protected FileChooserField fileChooser = new FileChooserField();
    DirectoryView directoryView = new DirectoryView();
    private final JPanel panel = new JPanel(new BorderLayout());

    public FileSelectionPanel(String title, String description, ImageIcon icon) {
        super(title, description, icon);
        // Listens to every chooser property, not one named property.
        fileChooser.addPropertyChangeListener(new FileSelectionListener(this));
        panel.add(fileChooser, BorderLayout.NORTH);
        panel.add(new JScrollPane(directoryView), BorderLayout.CENTER);
    }

    /** The page is complete while the chosen file is a directory. */
    void setDirectorySelected(boolean directory) {
        setSelected(directory);
    }

    public void attach(Host host) {
        // The host must implement FileListHolder, or the cast throws.
        context = (FileListHolder) host;
    }

    public void detach() {
        setComponent(panel);
    }

    public void execute() throws UserVisibleException {
        // Reads the files as the list stands when the page is left.
        context.setFiles(directoryView.getFiles());
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }
}
