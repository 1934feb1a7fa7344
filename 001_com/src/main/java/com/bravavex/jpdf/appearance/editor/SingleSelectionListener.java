package com.bravavex.jpdf.appearance.editor;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * When the check box in column 2 of a row is set, clears it in all other
 * rows unless the table allows multiple interval selection.
 */

class
SingleSelectionListener implements TableModelListener
{
	private final ItemTablePanel panel;
	SingleSelectionListener(ItemTablePanel panel)
	{
		super();
		this.panel = panel;
	}
	public void tableChanged(final TableModelEvent event)
	{
		int mode = ItemTablePanel.legacyMode;
		int col = event.getColumn();
		TableModel model = (TableModel) event.getSource();
		int row = col;
		if (mode == 0)
		{
			if (col != 2) return;
			row = event.getFirstRow();
		}
		boolean selected = ((Boolean)model.getValueAt(row, col)).booleanValue();
		if (mode == 0)
		{
			if (!selected) return;
			int selectionMode = this.panel.getTable().getSelectionModel().getSelectionMode();
			if (selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) return;
		}
		else if (selected) return;
		int r = 0;
		if (mode != 0)
		{
			// The first row is handled before the row count is checked.
			if (row != r)
			{
				model.setValueAt(new Boolean(false), r, 2);
			}
			r++;
		}
		for (; r < model.getRowCount(); r++)
		{
			if (row != r)
			{
				model.setValueAt(new Boolean(false), r, 2);
			}
		}
	}
}
