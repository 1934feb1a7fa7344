package com.bravavex.jpdf.ui;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * ListItemRenderer is a ListCellRenderer class which displays each JList cell
 * as the string or icon held at the same position of an ArrayList.
 */
public class ListItemRenderer extends JLabel implements ListCellRenderer
{
	private ArrayList items;

	public ListItemRenderer(ArrayList items)
	{
		setOpaque(true);
		setHorizontalAlignment(0);
		setVerticalAlignment(0);
		this.items = new ArrayList(items);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Without an index, look the value up in the list model
		if (index < 0)
		{
			ListModel listmodel = list.getModel();

			for (int j = listmodel.getSize() - 1; j >= 0 && index < 0; j--)
			{
				if (listmodel.getElementAt(j) == value)
					index = j;

				if (listmodel.getElementAt(j).equals(value))
					index = j;
			}
		}

		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		Object item = index < 0 ? null : items.get(index);

		if (item instanceof String)
		{
			setFont(list.getFont());
			setText((String) item);
			setIcon(null);
			return this;
		}

		setText("");
		setIcon((ImageIcon) item);
		return this;
	}
}
