/*
 * Renders a table cell as an icon of its Shape value rather than text, reusing one ShapeIcon and
 * this label for every cell.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Component;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ShapeCellRenderer extends DefaultTableCellRenderer
{
    ShapeIcon icon = new ShapeIcon();

    public Component getTableCellRendererComponent(JTable table, Object value, 
        boolean isSelected, boolean cellHasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, "", isSelected, cellHasFocus, row, column);
        // setShape clears the icon's cached size, so each cell is measured for its own shape.
        icon.setShape((Shape)value);
        setIcon(icon);
        return this;
    }
}
