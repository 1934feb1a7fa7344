/*
 * Applies every appearance editor held by the owning EditorDialog to that dialog's field, then
 * hides and disposes the dialog.
 */
package com.bravavex.jpdf.appearance.editor;

import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
	private final EditorDialog owner;

	CloseDialogListener(EditorDialog panel) {
		this.owner = panel;
	}

	public void actionPerformed(ActionEvent arg0) {
		try {
			int count = owner.editorContainer.getComponentCount();
			Component comp;

			// apply every editor, last one first
			while (--count >= 0) {
				comp = this.owner.editorContainer.getComponent(count);
				((FieldAppearanceEditor) comp).applyToField(this.owner.field);
			}

			this.owner.setVisible(false);
			this.owner.dispose();
		} catch (Exception ex) {
			GuiUtils.reportException(ex);
		}
	}

}
