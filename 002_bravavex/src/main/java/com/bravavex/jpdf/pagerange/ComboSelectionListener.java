/*
 * Whenever the combo box fires an action, passes its current selection, cast to String, to the
 * owning page's selectItem.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
	ComboSelectionListener(ComboPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent e) {
		String file = (String) this.page.comboBox.getSelectedItem();
		this.page.selectItem(file);
	}

	private final ComboPage page;
}
