/*
 * Stacks the visible children top to bottom at full inner width, each at its preferred height, and
 * stretches the last visible one down to the bottom inset. Size queries take the widest child and
 * sum the heights, then add the insets; invisible children are skipped in both.
 */
package com.bravavex.jpdf.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible children out top to bottom, each as wide as the container; the last child gets the
 * height left over.
 */
public class ColumnLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{}

	public void removeLayoutComponent(Component comp)
	{}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred)
	{
		Insets in = parent.getInsets();
		int width = 0;
		int height = 0;
		for(int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if(!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height;
		}
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int bottom = parent.getHeight() - in.bottom;
		int y = in.top;
		// Stays -1 when no child is visible, so the placing loop below does nothing.
		int last = -1;
		for(int i = 0; i < parent.getComponentCount(); i++)
			if(parent.getComponent(i).isVisible())
				last = i;
		for(int i = 0; i <= last; i++)
		{
			Component c = parent.getComponent(i);
			if(!c.isVisible())
				continue;
			// The last child takes the rest but never less than its preferred height; e.g. with y
			// at 50 and bottom at 200 it gets 150, while with y at 180 and a preferred 40 it gets
			// 40 and reaches past the bottom.
			int h = i == last ? Math.max(c.getPreferredSize().height, bottom - y) : c.getPreferredSize().height;
			c.setBounds(in.left, y, width, h);
			y += h;
		}
	}
}
