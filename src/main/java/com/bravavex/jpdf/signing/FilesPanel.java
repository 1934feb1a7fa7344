package com.bravavex.jpdf.signing;

import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The wizard page listing the files to merge, one a row, in the order they are joined; rows are
 * added with a file chooser and moved down with a button. Leaving the page hands the list to the wizard.
 */
public class FilesPanel extends BaseItem {
    public FileListHolder context;
    protected JPanel contentPanel = new JPanel(new BorderLayout());
    protected JFileChooser fileChooser = new JFileChooser();
    /**
     * The single column holds File objects; execute casts each cell, so rows must hold File.
     */
    protected DefaultTableModel tableModel = new DefaultTableModel(0, 1);
    protected JTable table = new JTable(tableModel);

    public FilesPanel(String title, String description, ImageIcon icon) {
        super(title, description, icon);
        JPanel buttons = new JPanel();
        JButton add = new JButton("+");
        add.addActionListener(new AddFilesListener(this));
        buttons.add(add);
        JButton down = new JButton("v");
        down.addActionListener(new RowMoveListener(this));
        buttons.add(down);
        contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        contentPanel.add(buttons, BorderLayout.SOUTH);
        // Every model change, including moves and removals, recomputes whether the page is
        // complete.
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // the page is complete once it lists a file
                setSelected(tableModel.getRowCount() > 0);
            }
        });
    }

    /** Moves {@code count} rows starting at {@code first} so that they start at {@code target}. */
    void moveRows(int first, int count, int target) {
        // moveRow takes an inclusive end, e.g. first 2 and count 3 move rows 2 to 4. count must be
        // at least 1; out-of-range rows throw.
        tableModel.moveRow(first, first + count - 1, target);
    }

    public void attach(Host host) {
        context = (FileListHolder) host;
    }

    public void detach() {
        setComponent(contentPanel);
    }

    public void execute() throws UserVisibleException {
        // Row order is the order passed to the wizard.
        File[] files = new File[tableModel.getRowCount()];
        for (int i = 0; i < files.length; i++) {
            files[i] = (File) tableModel.getValueAt(i, 0);
        }
        context.setFiles(files);
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }
}
