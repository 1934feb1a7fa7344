/*
 * Shifts a RowTablePanel's selection down, using the model's moveRow for a single row and the
 * panel's moveRows for a block, then reselects the moved rows.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Moves the selected rows one position down.
class MoveDownListener implements ActionListener {
	MoveDownListener(RowTablePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int sel = this.panel.table.getSelectedRow();

		int selCount = this.panel.table.getSelectedRowCount();
		if (sel < 0) {
			return;
		}
		int dest = sel + 1;
		if (selCount == 1) {
			// A single selected last row has nowhere lower to go.
			if (dest >= this.panel.tableModel.getRowCount()) {
				return;
			}
			this.panel.tableModel.moveRow(sel, sel, dest);
			this.panel.table.setRowSelectionInterval(dest, dest);
		} else {
			if (selCount < 2) {
				return;
			}
			// Example: with 5 rows and rows 1-2 selected, dest is 2 and the limit is 4, so the
			// block moves to 2-3; with rows 3-4 selected, dest 4 reaches the limit and nothing
			// moves.
			if (dest >= this.panel.tableModel.getRowCount() - selCount + 1)
				return;
			this.panel.moveRows(sel, selCount, dest);
			this.panel.table.setRowSelectionInterval(dest, dest + selCount - 1);
		}
	}

	private final RowTablePanel panel;
}
