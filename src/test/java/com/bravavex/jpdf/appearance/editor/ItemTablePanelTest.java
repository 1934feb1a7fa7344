/*
 * Fills the field value editor's item table with five rows and drives its row buttons by selecting
 * rows and clicking. It checks the resulting order and selection after each move, the removal of a
 * selected range, and the selected-flag column. That column keeps only one flag set in single
 * selection mode and allows several in multiple selection mode.
 */
package com.bravavex.jpdf.appearance.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;

/** The option item table of the field value editor: reordering, removing and the single selected flag. */
class ItemTablePanelTest {

	/**
	 * Positions of the buttons inside the panel's button panel that press clicks.
	 */
	private static final int REMOVE = 1, TOP = 2, UP = 3, BOTTOM = 4;

	private final ItemTablePanel panel = new ItemTablePanel();

	ItemTablePanelTest() {
		// Each row holds the item, its upper-case form and a cleared selected flag in column 2.
		for (String item : new String[] { "a", "b", "c", "d", "e" })
			panel.getTableModel().addRow(new Object[] { item, item.toUpperCase(), Boolean.FALSE });
	}

	/**
	 * Selects rows first to last inclusive, then clicks the button at the given position.
	 */
	private void press(int button, int first, int last) {
		panel.getTable().setRowSelectionInterval(first, last);
		((AbstractButton) panel.buttonPanel.getComponent(button)).doClick();
	}

	private String[] items() {
		String[] items = new String[panel.getTableModel().getRowCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) panel.getTableModel().getValueAt(i, 0);
		return items;
	}

	private int[] selection() {
		return panel.getTable().getSelectedRows();
	}

	@Test
	void rowButtonsMoveTheSelectedRows() {
		// From a b c d e, moving c up gives a c b d e, and the selection follows c to row 1.
		press(UP, 2, 2);
		assertArrayEquals(new String[] { "a", "c", "b", "d", "e" }, items());
		assertArrayEquals(new int[] { 1 }, selection());

		press(UP, 2, 3);
		assertArrayEquals(new String[] { "a", "b", "d", "c", "e" }, items());
		assertArrayEquals(new int[] { 1, 2 }, selection());

		// Top moves c and e from rows 3 and 4 ahead of the rest, keeping their order: c e a b d,
		// selected at 0 and 1.
		press(TOP, 3, 4);
		assertArrayEquals(new String[] { "c", "e", "a", "b", "d" }, items());
		assertArrayEquals(new int[] { 0, 1 }, selection());

		press(BOTTOM, 0, 0);
		assertArrayEquals(new String[] { "e", "a", "b", "d", "c" }, items());
		assertArrayEquals(new int[] { 4 }, selection());

		// Bottom on a and b, rows 1 and 2 of e a b d c, gives e d c a b and leaves them selected
		// at 3 and 4.
		press(BOTTOM, 1, 2);
		assertArrayEquals(new String[] { "e", "d", "c", "a", "b" }, items());
		assertArrayEquals(new int[] { 3, 4 }, selection());

		// the first row goes no higher
		press(UP, 0, 0);
		// Top on rows 0 and 1, which are already first, leaves the order unchanged as well.
		press(TOP, 0, 1);
		assertArrayEquals(new String[] { "e", "d", "c", "a", "b" }, items());
	}

	@Test
	void removeDeletesEverySelectedRow() {
		// Rows 1 to 3 (b, c and d) are removed together, leaving a and e.
		press(REMOVE, 1, 3);
		assertArrayEquals(new String[] { "a", "e" }, items());
	}

	@Test
	void onlyOneRowStaysSelectedUnlessMultipleSelectionIsAllowed() {
		panel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// In single selection mode, setting row 3's flag clears row 1's flag, so only one flag
		// stays set.
		panel.getTableModel().setValueAt(Boolean.TRUE, 1, 2);
		panel.getTableModel().setValueAt(Boolean.TRUE, 3, 2);
		assertEquals(Boolean.FALSE, panel.getTableModel().getValueAt(1, 2));
		assertEquals(Boolean.TRUE, panel.getTableModel().getValueAt(3, 2));

		panel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// In multiple selection mode, row 0 can be set while row 3 keeps its flag.
		panel.getTableModel().setValueAt(Boolean.TRUE, 0, 2);
		assertEquals(Boolean.TRUE, panel.getTableModel().getValueAt(0, 2));
		assertEquals(Boolean.TRUE, panel.getTableModel().getValueAt(3, 2));
	}
}
