/*
 * Sizes and places the children of a container in a single column. Both size queries share one
 * pass over the visible children and differ only in whether minimum or preferred sizes are read.
 * layoutContainer walks the same children in the same order, so a hidden child takes neither space
 * nor a gap.
 */
package com.bravavex.jpdf.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Page layout of the step panels: the visible children are stacked from the top, each at its
 * preferred height and stretched to the full width, with {@link #GAP} pixels between them.
 */
public class PanelLayout implements LayoutManager
{
	public static final int GAP = 5;

	public PanelLayout()
	{
	}

	/**
	 * The width is that of the widest visible child. The height is the sum of the children's
	 * heights with a gap between each pair, plus the insets; visible heights 20, 30 and 10 give 20
	 * + 35 + 15 = 70.
	 */
	private Dimension layoutSize(Container parent, boolean minimum)
	{
		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (!c.isVisible())
			{
				continue;
			}
			Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
			width = Math.max(width, d.width);
			height += d.height + (count++ > 0 ? GAP : 0);
		}
		Insets in = parent.getInsets();
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		// Clamped at 0 so that a parent narrower than its insets never gets negative child widths.
		int width = Math.max(0, parent.getWidth() - in.left - in.right);
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (!c.isVisible())
			{
				continue;
			}
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, width, h);
			y += h + GAP;
		}
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}
}
