/*
 * Handles mouse presses on the tab pane. A double click fires a property change on the pane. A
 * single press selects the tab under the pointer, or refocuses and repaints it if it is already
 * selected. It relies on TabPaneUI to map the pointer to a tab index and to supply that tab's
 * bounds.
 */
package com.bravavex.jpdf.tabs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public class TabMouseListener extends MouseAdapter {
	private final TabPaneUI tabPaneUI;
	private static final String doubleClickProperty;

	// XOR-decoded property name fired on a double click
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		doubleClickProperty = new String(chars).intern();
	}

	public TabMouseListener(TabPaneUI tabPaneUI) {
		this.tabPaneUI = tabPaneUI;
	}

	public void mousePressed(MouseEvent evt) {
		// The cast holds because TabPaneUI installs this listener on the tabbed pane it manages.
		JTabbedPane tabbedPane = (JTabbedPane) evt.getSource();

		if (!tabbedPane.isEnabled())
			return;
		// This is tested before the hit test, so a double click fires even when it lands outside
		// any tab.
		if (evt.getClickCount() == 2) {
			// The old and new values differ, so the change event is actually delivered to
			// listeners.
			tabbedPane.firePropertyChange(doubleClickProperty, true, false);
			return;
		}
		// tabForCoordinate gives -1 when no tab is under the pointer.
		int tabIndex = tabPaneUI.tabForCoordinate(tabbedPane, evt.getX(), evt.getY());

		if (tabIndex < 0)
			return;
		if (!tabbedPane.isEnabledAt(tabIndex))
			return;
		if (tabIndex == tabbedPane.getSelectedIndex()) {
			tabbedPane.requestFocus();
			tabbedPane.repaint(tabPaneUI.getTabRect(tabIndex));
			return;
		}
		tabbedPane.setSelectedIndex(tabIndex);
	}
}
