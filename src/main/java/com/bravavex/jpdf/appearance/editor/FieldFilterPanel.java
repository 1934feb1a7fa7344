package com.bravavex.jpdf.appearance.editor;

import com.bravavex.jpdf.ui.options.EnablePanel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Part 001's name for ui.options.EnablePanel, with a filter text field and a clear button in the
 * options panel: the toggle box enables the options (ToggleEnabledListener), its item changes
 * re-apply the state (FilterChangeListener), the button clears the field (ClearFilterListener).
 */
class FieldFilterPanel extends EnablePanel {

	private final JTextField filterField = new JTextField(20);

	FieldFilterPanel() {
		// The clear button shows a multiplication sign.
		JButton clear = new JButton("\u00d7");
		getToggleBox().addActionListener(new ToggleEnabledListener(this));
		getToggleBox().addItemListener(new FilterChangeListener(this));
		clear.addActionListener(new ClearFilterListener(this));
		getOptionsPanel().add(filterField);
		getOptionsPanel().add(clear);
		// This runs once after the listeners are added, so the options panel starts in the state
		// the toggle box shows.
		applyFilter();
	}

	JCheckBox getToggleBox() {
		return checkBox();
	}

	JPanel getOptionsPanel() {
		return dependent();
	}

	JTextField getFilterField() {
		return filterField;
	}

	void applyFilter() {
		update();
	}
}
