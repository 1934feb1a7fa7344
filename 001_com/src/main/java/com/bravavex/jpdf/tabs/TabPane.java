/*
 * A tabbed pane with tabs on the left by default, using TabPaneUI. Tabs added here have no text
 * title; the title is a TabTitle, used as the tab's icon.
 */
package com.bravavex.jpdf.tabs;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class TabPane extends JTabbedPane {

	public TabPane() {
		this(SwingConstants.LEFT);
	}

	public TabPane(int tabPlacement) {
		super(tabPlacement);

		setUI(new TabPaneUI());
	}

	public void addTab(String title, Component component) {
		// The title travels as the Icon argument, with null text.
		addTab(null, new TabTitle(this, title, SwingConstants.LEFT), component);
	}

	public void addTab(String title, Icon icon, Component component,
			String tip) {
		TabTitle titleLabel = new TabTitle(this, title, SwingConstants.LEFT);
		// The given icon is turned counter-clockwise and stacked above the title, centred. It must
		// be non-null, because RotatedIcon reads its size.
		super.addTab(null, new CombinedIcon(new RotatedIcon(icon,
				false), titleLabel), component, tip);
	}
}
