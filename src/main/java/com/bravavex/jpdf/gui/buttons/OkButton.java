package com.bravavex.jpdf.gui.buttons;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Dialog button with the look and feel's localized OK text.
 */
public class OkButton extends JButton
{
	public OkButton()
	{
		// The text follows the look and feel's locale; it is null if the key is absent.
		super(UIManager.getString("OptionPane.okButtonText"));
	}
}
