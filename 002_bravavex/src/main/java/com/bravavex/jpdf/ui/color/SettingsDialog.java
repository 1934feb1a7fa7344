/*
 * Shows a dialog whose tabbed pane holds SettingsPanel tabs, each loaded from the shared
 * DocumentSettings during construction. Apply saves every tab back into those settings, and OK
 * sets the accepted flag that isAccepted reports. Both listeners reach into the package-private
 * fields here. Child components come from lazy getters that build each control once and cache it
 * in its field. Escape is routed to a CloseAction.
 */
package com.bravavex.jpdf.ui.color;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.widgets.ActionButton;
import com.bravavex.jpdf.ui.widgets.ToolButton;
import com.bravavex.jpdf.ui.document.DocumentSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public final class SettingsDialog extends JDialog
{
	/**
	 * OkListener sets this to true, and isAccepted returns it.
	 */
	boolean accepted = false;

	//-----Controls-----
	private JPanel contentPanel = null;
	JTabbedPane tabbedPane = null;
	private JPanel buttonPanel = null;
	private JButton applyButton = null;
	private JButton okButton = null;

	DocumentSettings settings;

	/**
	 * This flag is static, so every instance shares it. While it is true, each lazy getter returns
	 * its field as it stands without creating anything, and ApplyListener hides the dialog without
	 * disposing it.
	 */
	public static boolean initializing;

	public SettingsDialog(Frame owner, DocumentSettings settings, boolean modal)
	{
		super(owner, modal);
		this.settings = settings;
		init();
	}

	private JButton getApplyButton()
	{
		if (initializing) return applyButton;
		if (applyButton == null)
		{
			applyButton = new ToolButton();
			applyButton.addActionListener(new ApplyListener(this));
		}

		return applyButton;
	}

	private JPanel getButtonPanel()
	{
		if (initializing) return buttonPanel;
		if (buttonPanel == null)
		{
			FlowLayout layout = new FlowLayout();
			layout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(layout);
			// In the right-aligned flow, Apply comes first and OK second.
			buttonPanel.add(getApplyButton(), null);
			buttonPanel.add(getOkButton(), null);
		}

		return buttonPanel;
	}

	private JButton getOkButton()
	{
		if (initializing) return okButton;
		if (okButton == null)
		{
			okButton = new ActionButton();
			okButton.addActionListener(new OkListener(this));
		}

		return okButton;
	}

	private JPanel getContentPanel()
	{
		if (initializing) return contentPanel;
		if (contentPanel == null)
		{
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			// keys[4] and keys[3] serve as the BorderLayout constraints that place the tabs and
			// the buttons.
			contentPanel.add(getTabbedPane(), keys[4]);
			contentPanel.add(getButtonPanel(), keys[3]);
		}

		return contentPanel;
	}

	private JTabbedPane getTabbedPane()
	{
		if (initializing) return tabbedPane;
		if (tabbedPane == null)
		{
			tabbedPane = new JTabbedPane();
		}

		return tabbedPane;
	}

	//-----Initialization-----
	private void init()
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(300, 200);
		setContentPane(getContentPanel());
		setTitle(Messages.localize(keys[2])); //$NON-NLS-1$
		// The color tab is the only tab added here, so the load loop below runs once.
		getTabbedPane().add(Messages.localize(keys[0]), new ColorSettingsPanel()); //$NON-NLS-1$

		// A panel that fails to load is reported and the remaining panels still load
		for (int i = getTabbedPane().getComponentCount() - 1; i >= 0; i--)
		{
			SettingsPanel panel = (SettingsPanel)getTabbedPane().getComponent(i);
			try
			{
				panel.load(settings);
			}
			catch(JpdfException ex)
			{
				DialogUtils.showError(ex);
			}
			catch(IOException ex)
			{
				DialogUtils.showError(ex);
			}
		}

		// pack() replaces the 300 by 200 size with the preferred size, and centering comes
		// afterwards so it uses that final size.
		pack();
		DialogUtils.centerDialog(this);

		CloseAction closeAction = new CloseAction(this);
		// keys[1] links the Escape keystroke in the input map to the CloseAction in the action
		// map, so both maps must use the same key.
		getRootPane().getActionMap().put(keys[1], closeAction);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), keys[1]);
	}

	public boolean isAccepted()
	{
		return accepted;
	}

	private static final String[] keys = {
		k(""), //$NON-NLS-1$
		k(""), //$NON-NLS-1$
		k(""), //$NON-NLS-1$
		k(""), //$NON-NLS-1$
		k(""), //$NON-NLS-1$
	};

	// Decodes an obfuscated string literal
	private static String k(String s)
	{
		char[] buf = s.toCharArray();
		for (int i = 0; i < buf.length; i++)
			buf[i] ^= "\u0011S `9".charAt(i % 5); //$NON-NLS-1$
		return new String(buf).intern();
	}
}
