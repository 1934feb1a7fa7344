/*
 * Shifts the selected rows of a RowTablePanel up one place and reselects them in their new
 * position.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener
  implements ActionListener
{
  private final RowTablePanel owner;

  MoveUpListener(RowTablePanel p)
  {
    this.owner = p;
  }

  public void actionPerformed(ActionEvent ev)
  {
    int row = this.owner.table.getSelectedRow();
    int count = this.owner.table.getSelectedRowCount();

    if (count == 1)
    {
      if (row - 1 < 0) return;
      this.owner.tableModel.moveRow(row, row, row - 1);
      this.owner.table.setRowSelectionInterval(row - 1, row - 1);
      return;
    }
    // With nothing selected the count is 0, so the handler ends here.
    if (count < 2) return;

    if (row - 1 < 0) return;

    // The selection is treated as one contiguous block from its first row; for example, rows 2-4
    // move to 1-3 and the selection becomes 1-3.
    this.owner.tableModel.moveRow(row, row + count - 1, row - 1);
    this.owner.table.setRowSelectionInterval(row - 1, row + count - 1 - 1);
  }
}
