/*
 * Moves the selected rows of an ItemTablePanel's table to the end of its model and reselects them
 * there; the value of ItemTablePanel.legacyMode picks the path.
 */
package com.bravavex.jpdf.appearance.editor;

/**
 * Moves the selected rows to the bottom of the table.
 */

class MoveToBottomListener implements
	java.awt.event.ActionListener
{
	private final ItemTablePanel panel;
	MoveToBottomListener(ItemTablePanel panel)
	{
		super();
		this.panel = panel;
	}
	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		int mode = ItemTablePanel.legacyMode;
		int index = this.panel.getTable().getSelectedRow();
		int count = this.panel.getTable().getSelectedRowCount();
		int dest = index;
		// Mode 0 aims at the bottom: with 10 rows and rows 2 to 4 selected, dest is 10 - 3 = 7, so
		// rows 7 to 9 end up selected. Other modes keep dest at the first selected row, and there
		// even a single row goes through moveRows.
		if (mode == 0)
		{
			if (index < 0) return;
			// Moving rows to the bottom.
			dest = this.panel.getTableModel().getRowCount() - count;
		}
		if (mode == 0 && count == 1)
		{
			this.panel.getTableModel().moveRow(index, index, dest);
			this.panel.getTable().setRowSelectionInterval(dest, dest);
		}
		else if (count >= (mode == 0 ? 2 : 1))
		{
			this.panel.moveRows(index, count, dest);
			this.panel.getTable().setRowSelectionInterval(dest, dest + count - 1);
		}
	}
}
