package com.bravavex.jpdf.ui.options;

import com.bravavex.jpdf.appearance.editor.ItemTablePanel;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 002 name of the reorderable item table of the field options (001 appearance.editor.ItemTablePanel),
 * with the names its row listeners call, and the mode switch they test (0 in normal operation).
 */
class Flags extends ItemTablePanel
{
	/**
	 * Static, so one value is shared by every table whose row listeners test it.
	 */
	static int mode;

	JTable table()
	{
		return getTable();
	}

	DefaultTableModel model()
	{
		return getTableModel();
	}
}
