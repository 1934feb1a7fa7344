package com.bravavex.jpdf.appearance.editor;

/**
 * The listener attached to the Remove button.
 * Deletes the selected rows.
 */

class RemoveRowsListener implements
	java.awt.event.ActionListener
{
	private final ItemTablePanel panel;
	RemoveRowsListener(ItemTablePanel panel)
	{
		super();
		this.panel = panel;
	}
	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		int mode = ItemTablePanel.legacyMode;
		int[] selectedRows = this.panel.getTable().getSelectedRows();
		int n = selectedRows.length;
		if (mode == 0 && n <= 0) return;
		int i = n;
		if (mode != 0)
		{
			// Removes at the array length before the first decrement.
			this.panel.getTableModel().removeRow(selectedRows[i]);
		}
		for (; --i >= 0; )
		{
			this.panel.getTableModel().removeRow(selectedRows[i]);
		}
	}
}
