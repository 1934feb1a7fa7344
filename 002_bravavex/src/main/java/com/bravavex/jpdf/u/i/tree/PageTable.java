/*
 * JTable backed by a LayerTableModel whose rows each carry a name and an enabled flag; the
 * row-editing methods all cast the model back to that type.
 */
package com.bravavex.jpdf.u.i.tree;

import java.util.ArrayList;

import javax.swing.JTable;

public final class PageTable extends JTable {
	
	public PageTable() {
		super(new LayerTableModel());
	}

	public void reload() {
		((LayerTableModel)getModel()).clearRows();
	}
	
	/**
	 * Walks the rows from last to first, so the returned names appear in reverse row order. A row
	 * whose enabled value is null would throw when it is unboxed.
	 */
	String[] getCheckedNames() {
		final ArrayList<LayerRow> rows = ((LayerTableModel)getModel()).getRows();
		int cursor = rows.size();
		final ArrayList<String> names = new ArrayList<String>(cursor);

		if(!TreeSettings.skipChecks) {
			while(--cursor >= 0) {
				final LayerRow row = rows.get(cursor);
				if(row.enabled.booleanValue()) names.add(row.name);
			}
		} else {
			// the cursor still equals the size here, so this lookup fails
			rows.get(cursor);
		}
		final String[] checkedNames = new String[names.size()];
		names.toArray(checkedNames);
		return checkedNames;
	}

	public void setEntry(String name, Boolean checked) {
		((LayerTableModel)getModel()).addRow(name, checked);
	}
	
	/**
	 * Fires a full data-changed event, so the table rereads every row.
	 */
	public void notifyDataChanged() {
		((LayerTableModel)getModel()).fireTableDataChanged();
	}
}
