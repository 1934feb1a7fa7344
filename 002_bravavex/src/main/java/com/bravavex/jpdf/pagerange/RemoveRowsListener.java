package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowsListener
  implements ActionListener
{
  private final RowTablePanel owner;

  RemoveRowsListener(RowTablePanel p)
  {
    this.owner = p;
  }

  public void actionPerformed(ActionEvent ev)
  {
    // JTable returns selected indices in ascending order, e.g. {1, 3}, so the loop below removes
    // row 3 first and then row 1.
    int[] rows = this.owner.table.getSelectedRows();

    if (0 >= rows.length) return;

    // Remove from the bottom up so earlier indices stay valid
    for (int index = rows.length; 0 <= --index; )
      this.owner.tableModel.removeRow(rows[index]);
  }
}
