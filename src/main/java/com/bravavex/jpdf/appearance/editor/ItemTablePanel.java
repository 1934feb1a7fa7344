package com.bravavex.jpdf.appearance.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.DefaultTableModel;

/**
 * Editable list of items (text, value, selected flag) shown as a table, with buttons beside it that add,
 * remove and reorder rows. In single-selection mode only one row keeps its selected flag.
 * (002 pagerange.RowTablePanel is the same panel.)
 */
public class ItemTablePanel extends JPanel
{
    /** Obfuscation mode flag read by the row listeners; 0 in normal operation. */
    public static int legacyMode;

    public final DefaultTableModel tableModel = new DefaultTableModel(0, 3) {
        // Column 2 reports Boolean, so the table draws and edits the selected flag as a check box.
        // The text and value columns stay strings.
        public Class getColumnClass(int column)
        {
            return column == 2 ? Boolean.class : String.class;
        }
    };
    public final JTable table = new JTable(tableModel);
    protected final JPanel buttonPanel = new JPanel();

    public ItemTablePanel()
    {
        super(new BorderLayout(4, 4));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
        // This runs last, after both panels are added. An override runs before the subclass's own
        // field initializers, so it cannot rely on them.
        createButtons();
    }

    /** Adds the row buttons; subclasses wire their own listeners. */
    protected void createButtons()
    {
        // This is registered before any row exists, so every row the buttons add also passes
        // through the single-selection check.
        tableModel.addTableModelListener(new SingleSelectionListener(this));
        addButton(new JButton("+"), new AddRowListener(this));
        addButton(new JButton("-"), new RemoveRowsListener(this));
        addButton(new BasicArrowButton(SwingConstants.NORTH), new MoveToTopListener(this));
        addButton(new BasicArrowButton(SwingConstants.NORTH), new MoveUpListener(this));
        addButton(new BasicArrowButton(SwingConstants.SOUTH), new MoveToBottomListener(this));
    }

    protected void addButton(AbstractButton button, ActionListener listener)
    {
        button.addActionListener(listener);
        buttonPanel.add(button);
    }

    public JTable getTable()
    {
        return table;
    }

    public DefaultTableModel getTableModel()
    {
        return tableModel;
    }

    /** Moves count rows starting at start so that the first lands at dest. */
    public void moveRows(int start, int count, int dest)
    {
        // moveRow takes an inclusive end row, so start 2 with count 3 moves rows 2 to 4.
        tableModel.moveRow(start, start + count - 1, dest);
    }
}
