/*
 * Moves the selected block of table rows down by one place and keeps the moved rows selected.
 */
package com.bravavex.jpdf.signing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowMoveListener implements ActionListener {
    private final FilesPanel owner;
    
    RowMoveListener(FilesPanel fp) {
        owner = fp;
    }
    
    public void actionPerformed(ActionEvent event) {
        final int mode = SettingsHolder.mode;
        int row = owner.table.getSelectedRow();
        int rows = owner.table.getSelectedRowCount();
        int target = row;
        int left = rows;
        int right = 1;
        // In mode 0, an empty selection returns. A single row moves to the next index unless it is
        // already last. A block moves only if the target is below the row count minus the block
        // size plus 1: with 5 rows and rows 1 to 2 selected, target 2 is below 4, so rows 2 to 3
        // end up selected.
        if (mode == 0) {
            if (row < 0) {
                return;
            }
            target = row + 1;
            if (rows == 1) {
                if (target >= owner.tableModel.getRowCount()) {
                    return;
                }
                owner.tableModel.moveRow(row, row, target);
                owner.table.setRowSelectionInterval(target, target);
                return;
            }
            if (rows < 2) {
                return;
            }
            left = target;
            right = owner.tableModel.getRowCount() - rows + 1;
        }
        if (left < right) {
            owner.moveRows(row, rows, target);
            owner.table.setRowSelectionInterval(target, target + rows - 1);
        }
    }
}
