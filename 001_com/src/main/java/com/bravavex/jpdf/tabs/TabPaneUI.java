/*
 * Extends the basic tabbed-pane look so that TabMouseListener handles presses. It also exposes tab
 * rectangles so that listener can repaint a single tab.
 */
package com.bravavex.jpdf.tabs;

import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public final class TabPaneUI extends BasicTabbedPaneUI {
	public static final String lookupKey;

	// XOR-decoded constant
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		lookupKey = new String(chars).intern();
	}

	/**
	 * BasicTabbedPaneUI calls this when installing, which wires every press through
	 * TabMouseListener.
	 */
	protected MouseListener createMouseListener() {
		return new TabMouseListener(this);
	}

	// rects is protected in BasicTabbedPaneUI; exposed for TabMouseListener
	Rectangle getTabRect(int tabIndex) {
		// rects is filled by tab layout; an index outside it throws
		// ArrayIndexOutOfBoundsException.
		return rects[tabIndex];
	}
}
