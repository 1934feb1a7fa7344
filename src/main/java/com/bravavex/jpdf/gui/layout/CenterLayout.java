/*
 * Centres the first visible child at its preferred size, shrunk per axis to the space inside the
 * insets. Size queries add the insets to that child's preferred or minimum size, or return just
 * the insets when nothing is visible; later visible children are given no bounds.
 */
package com.bravavex.jpdf.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout that shows the first visible child at its preferred size, centred in the container
 * (shrunk to the container when it does not fit).
 */
public class CenterLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * Returns null when no child is visible, which every caller treats as an empty container.
	 */
	private static Component child(Container parent)
	{
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
				return c;
		}
		return null;
	}

	private static Dimension size(Container parent, Dimension inner)
	{
		Insets in = parent.getInsets();
		int w = in.left + in.right;
		int h = in.top + in.bottom;
		if (inner != null)
		{
			w += inner.width;
			h += inner.height;
		}
		return new Dimension(w, h);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Component c = child(parent);
		return size(parent, c == null ? null : c.getPreferredSize());
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		Component c = child(parent);
		return size(parent, c == null ? null : c.getMinimumSize());
	}

	public void layoutContainer(Container parent)
	{
		Component c = child(parent);
		if (c == null)
			return;
		Insets in = parent.getInsets();
		int aw = parent.getWidth() - in.left - in.right;
		int ah = parent.getHeight() - in.top - in.bottom;
		Dimension pref = c.getPreferredSize();
		// Each axis is clamped on its own; e.g. a preferred 300x100 in an inner area of 200x400
		// becomes 200x100, placed at left offset 0 and top offset 150.
		int w = Math.min(pref.width, aw);
		int h = Math.min(pref.height, ah);
		c.setBounds(in.left + (aw - w) / 2, in.top + (ah - h) / 2, w, h);
	}
}
