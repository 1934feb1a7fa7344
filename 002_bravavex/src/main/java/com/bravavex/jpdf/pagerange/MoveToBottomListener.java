/*
 * Moves the rows selected in a RowTablePanel's table to the end of its model and selects them
 * there.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveToBottomListener
  implements ActionListener
{
  private final RowTablePanel owner;

  MoveToBottomListener(RowTablePanel p)
  {
    this.owner = p;
  }

  public void actionPerformed(ActionEvent ev)
  {
    int row = this.owner.table.getSelectedRow();
    int count = this.owner.table.getSelectedRowCount();
    int target = row;

    if (target < 0) return;
    // Move the selection to the end of the table
    target = this.owner.tableModel.getRowCount() - count;

    // One row goes through the model's moveRow, so with 8 rows, row 3 moves to 8 - 1 = 7. Blocks
    // of two or more rows go through the panel's moveRows instead.
    if (count == 1)
    {
      this.owner.tableModel.moveRow(row, row, target);
      this.owner.table.setRowSelectionInterval(target, target);
    }
    else
    {
      if (count < 2) return;
      this.owner.moveRows(row, count, target);

      this.owner.table.setRowSelectionInterval(target, target + count - 1);
    }
  }
}
