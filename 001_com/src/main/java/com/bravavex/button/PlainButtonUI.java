/*
 * Basic-look button delegate that makes the button transparent, enables rollover and gives it a
 * 3-pixel empty border. For selected buttons it paints a white rounded fill with a black outline.
 * paint sets the foreground colour from the enabled and selected states and the shared
 * StyledButtonUI.legacyMode flag, then hands off to BasicButtonUI. paintText draws the label in
 * that foreground and leaves the Graphics colour as it found it.
 */
package com.bravavex.button;

import com.bravavex.ui.swing.components.plaf.PaintableNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

class PlainButtonUI extends BasicButtonUI implements PaintableNode {

	private static Color selectedFill;
	private static Color selectedBorder;

	private static Color enabledText;
	private static Color disabledText;

	/**
	 * This key is computed once in the static block below and interned.
	 */
	private static final String clientPropertyKey;

	static {
		// decode the client property key
		char[] chars = "".toCharArray();
		// Each character is XORed with one of five keys chosen by index mod 5; index 7, for
		// example, gives 7 % 5 = 2 and so key 8.
		for (int ii = 0; ii < chars.length; ii++) {
			int key;
			switch (ii % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 2;
				break;
			}
			chars[ii] = (char) (chars[ii] ^ key);
		}
		clientPropertyKey = new String(chars).intern();

		selectedFill = Color.white;
		selectedBorder = Color.black;

		enabledText = Color.black;
		disabledText = Color.white;
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton)c;
		// Making the button non-opaque stops the basic UI from filling the background; the
		// highlight for selected buttons comes from paint instead.
		b.setOpaque(false);
		b.setRolloverEnabled(true);
	b.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
	}

	public void paint(Graphics g, JComponent c) {
		boolean legacy = StyledButtonUI.legacyMode;

		AbstractButton b = (AbstractButton)c;
		// m starts as the model; outside legacy mode it is replaced by the client property value,
		// and the colour changes below run only when it is non-null.
		Object m = b.getModel();
		if (!legacy) {
			if (((ButtonModel)m).isSelected()) {
				Color o = g.getColor();
				g.setColor(selectedFill);
				// The arcs are 5 pixels, and width and height minus 1 keep the outline inside the
				// component.
				g.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1,
						5, 5);
				g.setColor(selectedBorder);
				g.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1,
						5, 5);
				g.setColor(o);
			}
			m = c.getClientProperty(clientPropertyKey);
		}

		if (m != null) {
			ButtonModel model = b.getModel();
			boolean enabled = model.isEnabled();
			// Outside legacy mode, a button that is enabled and selected gets enabledText, one
			// that is enabled but not selected falls through to disabledText, and a disabled
			// button gets a darker disabledText.
			if (!legacy) {
				if (enabled)
					enabled = model.isSelected();
				else {
					b.setForeground(disabledText.darker());
					super.paint(g, c);
					return;
				}
			}

			if (enabled) {
				b.setForeground(enabledText);
				if (!legacy) {
					super.paint(g, c);
					return;
				}
			}

			b.setForeground(disabledText);

			if (legacy)
				b.setForeground(disabledText.darker());
		}
		super.paint(g, c);
	}

	protected void paintText(Graphics g, AbstractButton b, Rectangle r,
			String text) {
		boolean legacy = StyledButtonUI.legacyMode;

		ButtonModel model = b.getModel();
		// The incoming colour is saved and set back on every return path, so the colours chosen
		// below never remain on g after the call.
		Color c = g.getColor();
		// the label takes the button's foreground, which paint has set
		super.paintText(g, b, r, text);
		boolean enabled = model.isEnabled();
		if (!legacy) {
			if (enabled)
				enabled = model.isSelected();
			else {
				g.setColor(disabledText.darker());
				g.setColor(c);
				return;
			}
		}

		if (enabled) {
			g.setColor(enabledText);
			if (!legacy) {
				g.setColor(c);
				return;
			}
		}

		g.setColor(disabledText);
		if (legacy)
			g.setColor(disabledText.darker());
		g.setColor(c);
	}


}
