package com.bravavex.jpdf.keystore;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Cell renderer of {@link TableDialog}: shows icon values as icons, other values as text. */
class InfoCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
            boolean focused, int row, int column)
    {
        // An Icon is passed to super as null so that its toString is not shown as text. setIcon
        // runs for every cell because the renderer is reused; without it, a text cell would keep
        // the previous icon.
        super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, selected, focused, row, column);
        setIcon(value instanceof Icon ? (Icon) value : null);
        return this;
    }
}
