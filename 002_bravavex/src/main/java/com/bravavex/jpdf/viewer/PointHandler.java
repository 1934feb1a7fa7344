package com.bravavex.jpdf.viewer;

import java.awt.geom.Point2D;

public interface PointHandler
{
	/**
	 * Callback method for point selections.
	 *
	 * @param pageIndex the page containing the selected point
	 * @param pagePoint selected point within the page
	 */
	void handlePoint( int pageIndex, Point2D pagePoint );
}
