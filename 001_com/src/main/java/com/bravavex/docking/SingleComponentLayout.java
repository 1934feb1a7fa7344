/*
 * Lays out only a container's first child, taking the sizes from that child and placing it with a
 * one-pixel margin on every side. Any other children are not positioned by this layout.
 */
package com.bravavex.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class SingleComponentLayout implements LayoutManager
{
	public void addLayoutComponent(final String name, final Component component)
	{
	}

	public void removeLayoutComponent(final Component component)
	{
	}

	public Dimension preferredLayoutSize(final Container parent)
	{
		if(parent.getComponentCount() > 0)
			return parent.getComponent(0).getPreferredSize();

		return new Dimension();
	}

	public Dimension minimumLayoutSize(final Container parent)
	{
		if(parent.getComponentCount() > 0)
			return parent.getComponent(0).getMinimumSize();

		return new Dimension();
	}

	public void layoutContainer(final Container parent)
	{
		// For example, a 200x100 parent places the child at (1,1) with a size of 198x98.
		if(parent.getComponentCount() > 0)
			parent.getComponent(0).setBounds(1, 1, parent.getWidth()-2, parent.getHeight()-2);
	}
}
