/*
 * Forwards each item-state change of a combo box to its FieldAppearancePanel, which then
 * re-evaluates which border controls are enabled.
 */
package com.bravavex.jpdf.appearance.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboRefreshListener implements ItemListener {
	private final FieldAppearancePanel owner;

	ComboRefreshListener(FieldAppearancePanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent arg0) {
		this.owner.updateEnabledState();
	}

}
