package com.bravavex.jpdf.appearance.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Border colour chooser of the field appearance panel: a new colour enables or
 * disables the border width and style boxes.
 */
class ColorChangeListener implements ItemListener {

	private final FieldAppearancePanel panel;

	ColorChangeListener(FieldAppearancePanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		this.panel.updateEnabledState();
	}
}
