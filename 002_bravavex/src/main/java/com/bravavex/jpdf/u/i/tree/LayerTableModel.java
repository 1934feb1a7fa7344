/*
 * Backs the layer table with a list of LayerRow objects shown as two columns: the name in column 0
 * and the enabled Boolean in column 1. addRow appends without notifying listeners, so callers must
 * fire a change after a batch, while clearRows and setValueAt notify on their own.
 */
package com.bravavex.jpdf.u.i.tree;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

final class LayerTableModel extends AbstractTableModel {
    private static final String[] columnNames;
    private ArrayList rows = new ArrayList();

    static {
        // Header names are unmasked and then passed through StringCodec.decode once, when the
        // class loads.
        columnNames = new String[]{
                StringCodec.decode(unmask("")),
                StringCodec.decode(unmask(""))};
    }

    // XORs each character with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public Class getColumnClass(int columnIndex) {
        // Column types come from row 0, so at least one row must exist; with none, rows.get(0)
        // throws IndexOutOfBoundsException. A Boolean column 1 makes JTable render checkboxes.
        Class clazz = getValueAt(0, columnIndex).getClass();
        return clazz;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        final String columnName = columnNames[columnIndex];
        return columnName;
    }

    /**
     * Returns the live list, so changes made through it fire no table events.
     */
    public ArrayList getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        LayerRow row = (LayerRow)rows.get(rowIndex);
        if (columnIndex == 0) {
            return row.name;
        } else {
            return row.enabled;
        }
    }

    void addRow(String name, Boolean enabled) {
        LayerRow row = new LayerRow(this);
        row.name = name;
        row.enabled = enabled;
        rows.add(row);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Indexes other than 1 fold to 0, so only the enabled column is editable: 1 & 1 is 1, 0 &
        // 1 is 0.
        if (!BasePanel.flag) columnIndex = (columnIndex == 1) ? 1 : 0;
        return (columnIndex & 1) != 0;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        LayerRow row = (LayerRow)rows.get(rowIndex);

        // An edit to the enabled column updates just that row and returns; a column-0 edit falls
        // through and replaces the name.
        if (!BasePanel.flag) if (columnIndex != 0) {
            row.enabled = (Boolean)aValue;
            fireTableRowsUpdated(rowIndex, rowIndex);
            return;
        }

        if (!BasePanel.flag) row.name = (String)aValue;
        if (BasePanel.flag) row.enabled = (Boolean)aValue;
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

}
