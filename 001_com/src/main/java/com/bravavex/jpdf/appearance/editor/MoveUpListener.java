/*
 * Shifts the selected contiguous rows up by one and moves the selection with them.
 */
package com.bravavex.jpdf.appearance.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {
	private final ItemTablePanel owner;

	MoveUpListener(ItemTablePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		int firstRow = this.owner.getTable().getSelectedRow();
		int currentSelectionCount = this.owner.getTable().getSelectedRowCount();
		// With no selection the count is 0, so neither branch runs.
		if (currentSelectionCount == 1) {
			int toIndex = firstRow - 1;
			// When firstRow is 0, toIndex is -1, so a block already at the top stays where it is.
			if (toIndex < 0)
				return;
			this.owner.getTableModel().moveRow(firstRow, firstRow, toIndex);
			this.owner.getTable().setRowSelectionInterval(toIndex, toIndex);

		} else if (currentSelectionCount >= 2) {
			int toIndex = firstRow - 1;
			if (toIndex < 0)
				return;
			// If rows 3..5 are selected, moveRow(3, 5, 2) places them at 2..4, which matches the
			// new selection interval.
			this.owner.getTableModel()
					.moveRow(firstRow, firstRow + currentSelectionCount - 1,
							toIndex);
			this.owner.getTable().setRowSelectionInterval(toIndex,
					toIndex + currentSelectionCount - 1);
		}

	}

}
