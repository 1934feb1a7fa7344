package com.bravavex.jpdf.view;

import java.awt.geom.Point2D;

/**
 * A point paired with an index.
 */
public final class IndexedPoint
{
	private int index;
	private Point2D point;

	/**
	 * Constructor.
	 *
	 * @param index the index
	 * @param point the point
	 */
	public IndexedPoint (int index, Point2D point)
	{
		this.index = index;
		this.point = point;
	}

	/**
	 * Produces the index, a space, then the point's own text. For example, index 3 gives "3 "
	 * followed by the point's string.
	 */
	public String toString ()
	{
		StringBuffer sb = new StringBuffer ();
		sb.append (index);
		sb.append (" ");
		sb.append (point);
		return sb.toString ();
	}

	/**
	 * Returns the index.
	 *
	 * @return the index
	 */
	public int getIndex ()
	{
		return index;
	}

	/**
	 * Returns the point.
	 *
	 * @return the point
	 */
	public Point2D getPoint ()
	{
		return point;
	}
}
