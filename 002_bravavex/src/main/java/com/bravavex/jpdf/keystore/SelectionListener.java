/*
 * Keeps AliasTable.selectedAlias in step with the table's row selection by reading the alias from
 * the table model whenever the selection changes.
 */
package com.bravavex.jpdf.keystore;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stores the value in column 2 of the selected row as the table's selected alias.
 */
class SelectionListener implements ListSelectionListener {
    
    SelectionListener(AliasTable table) {
        this.table = table;
    }
    
    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if(lsm.isSelectionEmpty()) {
            this.table.selectedAlias = null;
        } else {
            // With several rows selected, only the lowest selected index is used, and it is passed
            // straight to the model as a row index.
            int minSelection = lsm.getMinSelectionIndex();
            int aliasColumnIndex = 2;
            AliasTableModel model = (AliasTableModel)this.table.getModel();
            this.table.selectedAlias = (String)model.getValueAt(minSelection, aliasColumnIndex);
        }
    }

    private final AliasTable table;
}
