package com.bravavex.jpdf.gui.viewer.panels;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The checkable list of the field list panel: a table of names, each with a check box.
 */
final class FieldTableModel extends JTable
{
    FieldTableModel()
    {
        // The table owns its row model; the methods below cast getModel() to it, so a different
        // model breaks them.
        super(new Rows());
    }

    /** Adds a row; {@link #refresh()} shows the rows added. */
    void addField(String name, Boolean checked)
    {
        ((Rows) getModel()).add(name, checked);
    }

    /** Shows the rows added since the last refresh. */
    void refresh()
    {
        ((Rows) getModel()).fireTableDataChanged();
    }

    /** Removes every row. */
    void clear()
    {
        ((Rows) getModel()).clear();
    }

    /** @return the names of the checked rows */
    String[] getCheckedNames()
    {
        Rows rows = (Rows) getModel();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.names.size(); i++)
        {
            // Every check value must be a non-null Boolean; booleanValue on null throws.
            if (rows.checked.get(i).booleanValue())
                names.add(rows.names.get(i));
        }
        return names.toArray(new String[names.size()]);
    }

    // Rows of a name and a check box; only the check box can be edited.
    private static final class Rows extends AbstractTableModel
    {
        /**
         * Parallel lists: the name and check value of a row share an index, so every change must
         * touch both.
         */
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<Boolean> checked = new ArrayList<Boolean>();

        void add(String name, Boolean check)
        {
            names.add(name);
            // No event here; added rows appear only after refresh.
            checked.add(check);
        }

        void clear()
        {
            names.clear();
            checked.clear();
            // Unlike add, clearing shows at once.
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            return names.size();
        }

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int column)
        {
            return "";
        }

        public Class getColumnClass(int column)
        {
            // A Boolean column class makes JTable render and edit the column as a check box.
            return column == 0 ? String.class : Boolean.class;
        }

        public Object getValueAt(int row, int column)
        {
            return column == 0 ? (Object) names.get(row) : checked.get(row);
        }

        public boolean isCellEditable(int row, int column)
        {
            // Names are read-only; only the check box toggles.
            return column == 1;
        }

        public void setValueAt(Object value, int row, int column)
        {
            if (column == 1)
            {
                checked.set(row, (Boolean) value);
                // Repaints only the changed row.
                fireTableRowsUpdated(row, row);
            }
        }
    }
}
