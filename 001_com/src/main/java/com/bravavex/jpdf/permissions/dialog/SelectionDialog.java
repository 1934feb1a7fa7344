/*
 * Builds a modal dialog with a spinner whose model is given the count, plus OK and Cancel buttons
 * and an Escape binding. Each create method builds its component once, caches it in a field and
 * returns the cached one after that, so the constructor can fetch the spinner again after layout.
 * When FormPanel.legacyMode is set, those methods return the field as it stands and build nothing.
 * The chosen value is kept in selectedValue, which the button listeners write and getSelectedValue
 * reads.
 */
package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.buttons.CancelButton;
import com.bravavex.jpdf.gui.buttons.OkButton;
import com.bravavex.jpdf.gui.field.IntegerField;
import com.bravavex.jpdf.gui.field.IntegerSpinnerModel;
import com.bravavex.jpdf.gui.field.SpinnerComponent;
import com.bravavex.jpdf.gui.layout.CenterLayout;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A modal dialog that lets the user pick a number between one and a given
 * maximum, or cancel.
 */

public final class SelectionDialog extends JDialog
{
	/**
	 * Label text resolved once, when the class loads, and placed before the count shown beside the
	 * spinner.
	 */
	private static final String prefix = Messages.getString(decode(toChars("")));
	/**
	 * These are used by index below: entries 1 and 2 are resolved through Messages, 3 names the
	 * Escape action, and 4 and 5 are BorderLayout constraints.
	 */
	private final static String strings[] = {decode(toChars("")), decode(toChars("")), decode(toChars(""))
	,decode(toChars("")),decode(toChars("")),decode(toChars(""))
	};
	private javax.swing.JPanel contentPane = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JPanel southPanel = null;
	private JPanel infoPanel = null;
	private JLabel messageLabel = null;
	SpinnerComponent layout = null;
	private JLabel valueLabel = null;
	/**
	 * Package-visible so DismissListener can clear it; null means no value was chosen.
	 */
	Integer selectedValue = null;

	private int count;
	
	public SelectionDialog(Integer selected, int numberOfValues)
	{
		super();
		// Assigned before initComponents because createLayout reads count when it builds the
		// spinner model.
		count = numberOfValues;
		initComponents();
		// Replaces the placeholder text set in createInfoPanel with the real count, for example
		// prefix followed by 10.
		valueLabel.setText(prefix + numberOfValues);
		// createLayout returns the spinner already cached during initComponents, so this sets its
		// value instead of building a second one.
		createLayout().setValue(selected);
		// pack replaces the fixed size set in initComponents.
		pack();
		GuiUtils.centerOnScreen(this);
	}

	public Integer getSelectedValue()
	{
		return this.selectedValue;
	}

	private void initComponents()
	{
		this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.setTitle(Messages.getString(strings[2]));
		this.setSize(300, 200);
		this.setContentPane(createContentPane());
		// Key stroke to dismiss this dialog
		HidePanelAction hidePanelAction = new HidePanelAction(this);
		// The action map and the input map must use the same name, strings[3], for Escape to reach
		// HidePanelAction.
		this.getRootPane().getActionMap().put(strings[3], hidePanelAction);
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				strings[3]);
	}

	private javax.swing.JPanel createContentPane()
	{
		if (FormPanel.legacyMode)return contentPane;
		if (contentPane == null)
		{
			contentPane = new JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(createButtonPanel(), strings[5]);
			contentPane.add(createSouthPanel(), strings[4]);
		}
		return contentPane;
	}

	private JPanel createButtonPanel()
	{
		if (FormPanel.legacyMode)return buttonPanel;
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel();
			buttonPanel.add(createOkButton(), null);
			buttonPanel.add(createCancelButton(), null);
		}
		return buttonPanel;
	}

	private JButton createOkButton()
	{
		if (FormPanel.legacyMode)return okButton;
		if (okButton == null)
		{
			okButton = new OkButton();
			okButton.addActionListener(new ConfirmListener(this));
		}
		return okButton;
	}

	private JButton createCancelButton()
	{
		if (FormPanel.legacyMode)return cancelButton;
		if (cancelButton == null)
		{
			cancelButton = new CancelButton();
			cancelButton.addActionListener(new DismissListener(this));
		}
		return cancelButton;
	}

	private JPanel createSouthPanel()
	{
		if (FormPanel.legacyMode)return southPanel;
		if (southPanel == null)
		{
			southPanel = new JPanel();
			southPanel.setLayout(new CenterLayout());
			southPanel.add(createInfoPanel());
		}
		return southPanel;
	}

	private JPanel createInfoPanel()
	{
		if (FormPanel.legacyMode)return infoPanel;
		if (infoPanel == null)
		{
			valueLabel = new JLabel();
			messageLabel = new JLabel();
			infoPanel = new JPanel();
			messageLabel.setText(Messages.getString(strings[1]));
			valueLabel.setText(prefix + strings[0]);
			infoPanel.add(messageLabel, null);
			infoPanel.add(createLayout(), null);
			infoPanel.add(valueLabel, null);
		}
		return infoPanel;
	}

	private SpinnerComponent createLayout()
	{
		if (FormPanel.legacyMode)return layout;
		if (layout == null)
		{
			layout = new SpinnerComponent(5);
			layout.setModel(new IntegerSpinnerModel(1, count, 1, 1, true));
			layout.setEditor(new IntegerField());
			layout.setEdited(true);
		}
		return layout;
	}
	
	/** Converts a string to chars, masking the first char of a string shorter than two chars. */
	private static char[] toChars(final String str) {
		// A one-char string is XORed with 127 before decode; empty and longer strings pass through
		// unchanged.
		final char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 127;
		}
		return chars;
	}
	
	/** Decodes chars masked with a repeating five-value XOR key. */
	private static String decode(final char[] key) {
		char[] r = key;
		// The key repeats every five chars, so chars 0 and 5 get the same mask; the array is
		// changed in place and the result is interned.
		for (int i = 0, n = r.length; i < n; i++) {
			r[i] = (char) (r[i] ^ ((i %5==0)?(':'):(i%5==1)?('"'):(i%5==2)?('S'):(i%5 ==3)?('5'):(127)));
		}
		return new String(r).intern();
	}
}
