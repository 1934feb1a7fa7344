package com.bravavex.jpdf.ui.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Title:        Move Row Listener
 * Description:  This is a listener that moves a row in a table from one postition to another
 */

class MoveRowListener implements ActionListener {

    private final Flags owner;
    
    /**
     * Constructor for the move row listener
     */
    MoveRowListener(Flags owner) {
        this.owner = owner;
    }

	/**
     * Invoked when an action occurs. 
     */
    public void actionPerformed(ActionEvent e) {
        // next step down 
        int row = owner.table().getSelectedRow();
        int len = owner.table().getSelectedRowCount();
        if (row < 0) {
            return;
        }
        int to = row + 1;
        if (len == 1) {
            // SINGLE ENTRY
            // put down
            if (to >= owner.model().getRowCount()) {
                return;
            }
            owner.model().moveRow(row, row, to);
            owner.table().setRowSelectionInterval(to, to);
            return;
        }

        if (len < 2) {
            return;
        }

        if (to >= (owner.model().getRowCount() - len + 1)) {
            // LAST LINE
            return;
        }

        // SELECT MULTIPLE
        owner.moveRows(row, len, to);
        owner.table().setRowSelectionInterval(to, to + len - 1);
    }
}
