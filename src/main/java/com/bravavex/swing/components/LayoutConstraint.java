package com.bravavex.swing.components;

/** Size constraint of a {@link ConstraintLayout} child; the plain instances are the layout's markers. */
public class LayoutConstraint
{
	private final String name;
	private final Object value;

	public LayoutConstraint(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String toString()
	{
		// A null value adds nothing; name "w" with value 40 prints "w40".
		return name + (value != null ? value.toString() : "");
	}
}
