package com.bravavex.jpdf.ui.options;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that reports each column's class from the value in its first row.
 */
class ColumnClassTableModel extends DefaultTableModel
{
	private final Flags flags;
	
	ColumnClassTableModel (Flags flags)
	{
		this.flags = flags;
	}
	
	public Class getColumnClass (int column)
	{
		// Needs at least one row and a non-null value in row 0 of the column; otherwise this
		// throws.
		return getValueAt (0, column).getClass ();
	}
}
