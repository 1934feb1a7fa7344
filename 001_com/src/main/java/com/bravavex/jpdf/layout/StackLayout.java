/*
 * Places a container's visible children in one row or one column, each filling the container's
 * cross axis. addLayoutComponent turns each constraint into a holder stored per component in a
 * Hashtable. preferredLayoutSize sums the children's preferred sizes along the main axis.
 * layoutContainer gives each child a main-axis size from its holder: preferred size by default, a
 * fixed number, or a fraction of the available space. Children marked STRETCH split what remains
 * equally, and every child is then placed one after another with gap pixels between them.
 */
package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Lays out components in a single row or column.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class StackLayout implements java.awt.LayoutManager2 
{

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    // Exception messages for a bad orientation, a percentage outside 0 to 1, and an unsupported
    // constraint type.
    private static final String[] strings =
    {
        decode(""),
        decode(""),
        decode("")
    };

    // Sentinels that layoutContainer checks by identity (==), so only these two instances carry
    // the stretch and default meanings.
    private static final ValueHolder STRETCH = new ValueHolder("");
    private static final ValueHolder DEFAULT = new ValueHolder("");

    private int orientation;
    private int gap;
    // Maps each component to its holder; components with no entry are laid out at their preferred
    // size.
    private Hashtable constraints;

	// Decodes a string stored in XOR-encoded form
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// The key cycles through five values by index modulo 5, so character 6 uses key 43.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 61;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// Horizontal with no gap between children.
	public StackLayout() 
	{
		this(HORIZONTAL, 0);
	}

	public StackLayout(int orientation, int gap) 
	{
		// Goes through the setter so an invalid orientation makes construction throw.
		setOrientation(orientation);
		this.gap = gap;
		constraints = new Hashtable();
	}

	public void setOrientation(int orientation) 
	{
		// Only 0 and 1 are accepted; any other value throws IllegalArgumentException and keeps the
		// previous orientation.
		if (orientation == HORIZONTAL || orientation == VERTICAL) 
		{
			this.orientation = orientation;
		} 
		else
		{
			throw new IllegalArgumentException
			(
				strings[0]
			);
		}
	}

	public int getOrientation() 
	{
		return orientation;
	}

	/**
	* Adds the specified component to the layout, using the specified constraint object. The constraints can be:
	* 1. An instance of a ValueHolder object, which is stored as is.
	* 2. An instance of a Number object. The value of the Number indicates the absolute size of the component.
	* 3. A String marking the component for a share of the available space.
	* 4. A String giving the percentage of the container size that this component should get.
	* 5. A String giving the absolute size of the component.
	* 6. Null. Indicates that the default layout requirements be used. In other words use Component.getPreferredSize.
	*/
	public void addLayoutComponent(Component component, Object constraints) 
	{
		if (constraints instanceof ValueHolder) 
		{
			this.constraints.put(component, constraints);
		} 
		else if (constraints instanceof Number) 
		{
			// The number is wrapped as a fixed-size holder and stored by calling this method
			// again.
			addLayoutComponent(component, new IntHolder(((Number)constraints).doubleValue()));
		} 
		else if ("".equals(constraints)) 
		{
			addLayoutComponent(component, STRETCH);
		} 
		else if ("".equals(constraints)) 
		{
			addLayoutComponent(component, DEFAULT);
		} 
		else if (constraints instanceof String) 
		{
			String string = (String) constraints;
			// The percentage form drops the last character, parses the rest as a double and
			// divides by 100, so 50 followed by that character gives 0.5. Text that will not parse
			// throws NumberFormatException.
			if (string.endsWith("")) 
			{
				double value = Double.valueOf
				(
					string.substring(0, string.length() - 1)
				)/100;
				if (value > 1 || value < 0) 
				{
					throw new IllegalArgumentException(strings[1]);
				}
				addLayoutComponent(component, new DoubleHolder(value));
			} 
			else 
			{
				// Any other string is parsed as an absolute size in pixels.
				addLayoutComponent(component, new IntHolder(Double.valueOf(string)));
			}
		} 
		else if (constraints == null) 
		{
			// Null is checked after the String test; null is not an instance of any type, so it
			// reaches this branch.
			addLayoutComponent(component, DEFAULT);
		} 
		else
		{
			throw new IllegalArgumentException
			(
				strings[2]
			);
		}
	}

	public float getLayoutAlignmentX(Container target) 
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) 
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target) 
	{
		//  Nothing is cached
	}

	public void addLayoutComponent(String name, Component component) 
	{
		//  Use addLayoutComponent(Component, Object) instead.
	}

	public void removeLayoutComponent(Component component) 
	{
		// After removal the component counts as having no constraint, the same as the default.
		constraints.remove(component);
	}

	public Dimension minimumLayoutSize(Container target) 
	{
		// Minimum and preferred sizes are the same, so the container is never sized below what the
		// children prefer.
		return preferredLayoutSize(target);
	}

	public Dimension maximumLayoutSize(Container target) 
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension preferredLayoutSize(Container target) 
	{
		Component[] components = target.getComponents();

		//  Calculate the size based on the preferred value of each component.
		int width = 10;
		int height = 10;
		
		boolean first=true;
		Dimension componentPreferredSize;
		
		// Example: horizontal with gap 5 and visible children of 40x20 and 60x30 gives width
		// 10+40+60+5 = 115 and height max(10,20,30) = 30, before insets. The first child adds no
		// gap, and invisible children add nothing.
		for 
		(
			int i = 0, length = components.length; 
			i < length; 
			i++ 
		)
		{
			componentPreferredSize = 
				components[i].isVisible() ? components[i].getPreferredSize() : null;
			if (componentPreferredSize != null) 
			{
				if (orientation == HORIZONTAL) 
				{
					height = Math.max(height, componentPreferredSize.height);
					width += componentPreferredSize.width;
					if (!(first)) width += gap;
					else first=false;
					
				} 
				else 
				{
					width  = Math.max(width, componentPreferredSize.width);
					height += componentPreferredSize.height;
					if (!(first)) height += gap;
					else  first=false;
				}

			}
		}

		Insets insets = target.getInsets();
		Dimension prefDim= new Dimension(insets.right + insets.left + width, insets.top + insets.bottom + height);
		
		return prefDim;
	}

	public void layoutContainer(Container target) 
	{
		Insets insets = target.getInsets();
		Dimension dim = target.getSize();
		dim.width -= insets.left + insets.right;
		dim.height -= insets.top + insets.bottom;

		Component components[] = target.getComponents();
		int sizes[] = new int[components.length];

		// Gaps are taken off for all n children, visible or not. Example: inner width 300, three
		// children and gap 10 leave 280.
		int available = HORIZONTAL == orientation ? dim.width : dim.height;
		available -= (components.length - 1) * gap;
		int remaining = available;

		ArrayList stretch = new ArrayList();

		int length=components.length;
		boolean check=false;
		Object o;
		int temp;
		
		for (int i = 0; i < length; i++) 
		{
			check=components[i].isVisible();
			if(check) o=constraints.get(components[i]);
			else continue;
			check =(o == null || o == DEFAULT);
			if(check)
			{
				sizes[i] = HORIZONTAL == orientation
				? components[i].getPreferredSize().width 
				: components[i].getPreferredSize().height;
			}
			else
			{
			check=(o instanceof IntHolder);
			if(check) sizes[i] = ((IntHolder)o).intValue();
			else
			{
				check=(o instanceof DoubleHolder);
				// A fraction applies to the space left after gaps, so 0.25 of 280 gives 70.
				if(check) sizes[i] = (int)(available*((DoubleHolder)o).doubleValue());
				else if (o == STRETCH) 
				{
					stretch.add(new Integer(i));
					sizes[i] = 0;
				}
			}}
			// Invisible children skip this line, so they keep size 0 and take nothing from
			// remaining.
			remaining -= sizes[i];
		}

		length=stretch.size();
		if (length > 0) 
		{
			// Integer division leaves any leftover pixels unassigned. Example: 280 - 100 fixed -
			// 70 percent = 110 remaining, and three stretch children get 36 each.
			temp = remaining / stretch.size();
			for 
			(
				Iterator iterator = stretch.iterator(); 
				iterator.hasNext(); 
			)
			{
				sizes[((Integer)iterator.next()).intValue()] = temp;
			}
		}

		int position;
		if (HORIZONTAL == orientation) position = insets.left;
		else position = insets.top;

		length=components.length;
		boolean _reqd=false;
		for (int i = 0; i < length; i++) 
		{
			_reqd = components[i].isVisible();
			// Skipped children do not move position, so no gap is added for them.
			if ( !_reqd) continue;
			if (HORIZONTAL == orientation) 
			{
				components[i].setBounds(position, insets.top, sizes[i], dim.height);
			} 
			else 
			{
				components[i].setBounds(insets.left, position, dim.width, sizes[i]);
			}
			// Each child is placed after the previous one plus the gap, in the order the container
			// returns its children.
			position += sizes[i] + gap;
		}
	}
	
	
}
