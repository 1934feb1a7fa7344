/*
 * Builds a modal dialog that stacks editor panels vertically, each filled from the given field
 * before the dialog is shown. The style editor is always added, and the value editor only for a
 * list field. The field is kept in settings; Ok hands the dialog to its close listener, while
 * Cancel hides and disposes it without saving. Any failure while loading an editor aborts
 * construction.
 */
package com.bravavex.jpdf.ui.options;

import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.annotation2.ListField;

import java.awt.BorderLayout;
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
 * Field options dialog (002 twin of 001 appearance.editor.EditorDialog): shows the editor panels of
 * one form field, loaded from the field; Ok saves every editor back into it (DialogCloseListener).
 */
public class SettingsDialog extends JDialog
{
	final JPanel container = new JPanel();
	final FieldWrapper settings;

	public SettingsDialog(Frame owner, FieldWrapper field) throws Exception
	{
		// Passing true makes the dialog modal, so setVisible(true) blocks its caller until the
		// dialog is hidden.
		super(owner, true);
		this.settings = field;
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		StyleEditorPanel style = new StyleEditorPanel();
		style.load(field);
		container.add(style);
		if (field instanceof ListField)
		{
			ValueEditorPanel values = new ValueEditorPanel();
			values.load(field);
			container.add(values);
		}
		getContentPane().add(container, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The button labels come from the look and feel's option pane texts, so they follow its
		// locale.
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(new DialogCloseListener(this));
		buttons.add(ok);
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}
}
