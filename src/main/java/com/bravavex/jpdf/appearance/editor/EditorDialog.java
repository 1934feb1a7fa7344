/*
 * Builds a modal dialog for editing one form field's appearance. An appearance panel is filled
 * from the field during construction and stacked in a vertical container, with Ok and Cancel
 * buttons along the bottom. Cancel hides and disposes the dialog without touching the field.
 */
package com.bravavex.jpdf.appearance.editor;

import com.bravavex.jpdf.forms.AbstractField;
import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Field appearance dialog: shows the appearance editors of one form field,
 * loaded from the field; Ok applies every editor to the field.
 */
public class EditorDialog extends JDialog {

	final JPanel editorContainer = new JPanel();
	final AbstractField field;

	public EditorDialog(Component owner, AbstractField field) throws Exception {
		super(GuiUtils.getParentFrame(owner), true);
		this.field = field;
		// Editors stack top to bottom in the order they are added.
		editorContainer.setLayout(new BoxLayout(editorContainer, BoxLayout.Y_AXIS));
		FieldAppearancePanel appearance = new FieldAppearancePanel();
		// The panel is loaded before the dialog is shown, so an exception while reading the field
		// aborts construction.
		appearance.loadFromField(field);
		editorContainer.add(appearance);
		getContentPane().add(editorContainer, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The button labels are the look and feel's standard option pane texts.
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(new CloseDialogListener(this));
		buttons.add(ok);
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The dialog is packed before it is positioned, so it is centred on the owner at its final
		// size.
		pack();
		setLocationRelativeTo(owner);
	}
}
