/*
 * Moves the selected block of table rows to row zero through the panel's table model, then selects
 * the block at its new place.
 */
package com.bravavex.jpdf.appearance.editor;

/**
 * The listener attached to the Top button.
 * Moves selected rows to the top of the table.
 */

class MoveToTopListener implements
	java.awt.event.ActionListener
{
	private final ItemTablePanel panel;
	MoveToTopListener(ItemTablePanel panel)
	{
		super();
		this.panel = panel;
	}
	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		int mode = ItemTablePanel.legacyMode;
		int index = this.panel.getTable().getSelectedRow();
		int count = this.panel.getTable().getSelectedRowCount();
		// No selection (index -1) or a block that already starts at row 0 leaves the table
		// unchanged.
		if (mode == 0 && index <= 0) return;
		if (mode == 0 && count == 1)
		{
			this.panel.getTableModel().moveRow(index, index, 0);
			this.panel.getTable().setRowSelectionInterval(0, 0);
		}
		else if (mode == 0 ? count >= 2 : index >= 1)
		{
			// Three rows selected from row 4 go from rows 4..6 to rows 0..2.
			this.panel.getTableModel().moveRow(index, index + count - 1, 0);
			this.panel.getTable().setRowSelectionInterval(0, count - 1);
		}
	}
}
