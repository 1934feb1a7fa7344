package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Two-column form layout: the visible children are taken in pairs, a label and its field, one
 * pair per row in the order they were added. Labels keep their preferred width (the widest sets
 * the label column), fields get the rest of the width; each row is as high as the taller of its
 * two components. A last child without partner sits in the label column. The constraint objects
 * passed to {@code add} are accepted and not used.
 */
public class FormLayout implements LayoutManager2
{
	/** Horizontal gap between label and field. */
	public static final int HGAP = 5;
	/** Vertical gap between rows. */
	public static final int VGAP = 5;

	public FormLayout()
	{
	}

	/**
	 * The first pass counts and the second fills, so the array has exactly the right size. Hidden
	 * children are skipped, which shifts the pairing: hiding a label makes its field the next
	 * row's label.
	 */
	private static Component[] visible(Container parent)
	{
		int n = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			if (parent.getComponent(i).isVisible())
			{
				n++;
			}
		}
		Component[] result = new Component[n];
		n = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			if (parent.getComponent(i).isVisible())
			{
				result[n++] = parent.getComponent(i);
			}
		}
		return result;
	}

	private static Dimension size(Component c, boolean minimum)
	{
		return minimum ? c.getMinimumSize() : c.getPreferredSize();
	}

	private Dimension layoutSize(Container parent, boolean minimum)
	{
		Component[] c = visible(parent);
		int labelWidth = 0;
		int fieldWidth = 0;
		int height = 0;
		for (int i = 0; i < c.length; i += 2)
		{
			Dimension label = size(c[i], minimum);
			int rowHeight = label.height;
			labelWidth = Math.max(labelWidth, label.width);
			if (i + 1 < c.length)
			{
				Dimension field = size(c[i + 1], minimum);
				fieldWidth = Math.max(fieldWidth, field.width);
				rowHeight = Math.max(rowHeight, field.height);
			}
			// VGAP goes only between rows. For example, rows 20 and 24 high give 20 + 5 + 24 = 49,
			// plus the insets.
			height += rowHeight + (i > 0 ? VGAP : 0);
		}
		Insets in = parent.getInsets();
		// When no row has a field, neither the gap nor a field column is counted.
		int width = labelWidth + (fieldWidth > 0 ? HGAP + fieldWidth : 0);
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

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent)
	{
		Component[] c = visible(parent);
		Insets in = parent.getInsets();
		int labelWidth = 0;
		for (int i = 0; i < c.length; i += 2)
		{
			// Layout always uses preferred sizes, even when the container has been given only its
			// minimum size.
			labelWidth = Math.max(labelWidth, c[i].getPreferredSize().width);
		}
		int x = in.left;
		int y = in.top;
		int fieldX = x + labelWidth + HGAP;
		// Fields take all the remaining width. This is clamped at 0 when the container is narrower
		// than the label column.
		int fieldWidth = Math.max(0, parent.getWidth() - in.right - fieldX);
		for (int i = 0; i < c.length; i += 2)
		{
			Dimension label = c[i].getPreferredSize();
			int rowHeight = label.height;
			if (i + 1 < c.length)
			{
				rowHeight = Math.max(rowHeight, c[i + 1].getPreferredSize().height);
				c[i + 1].setBounds(fieldX, y, fieldWidth, rowHeight);
			}
			// A lone last child goes in the label column with the full label width.
			c[i].setBounds(x, y, labelWidth, rowHeight);
			y += rowHeight + VGAP;
		}
	}

	/**
	 * The constraints are ignored. Position comes only from the order of the children.
	 */
	public void addLayoutComponent(Component comp, Object constraints)
	{
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	/**
	 * Nothing is cached, so there is nothing to invalidate.
	 */
	public void invalidateLayout(Container target)
	{
	}
}
