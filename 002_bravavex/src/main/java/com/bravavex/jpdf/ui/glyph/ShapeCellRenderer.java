package com.bravavex.jpdf.ui.glyph;

import java.awt.Component;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>ShapeCellRenderer</code> shows a cell's <code>Shape</code> value
 * through a <code>ShapeIcon</code> so it can be displayed in a table cell.
 */
class ShapeCellRenderer
    extends DefaultTableCellRenderer
{
    ShapeIcon icon;

    ShapeCellRenderer()
    {
        this.icon = new ShapeIcon();
    }
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus,
            row, column);

        // Update the icon value and return this component.
        icon.setShape((Shape) value);
        setIcon(icon);
        return this;
    }
}
