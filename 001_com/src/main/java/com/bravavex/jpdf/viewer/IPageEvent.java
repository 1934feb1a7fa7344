package com.bravavex.jpdf.viewer;

import java.awt.Point;

/**
 * Interface that fires page events if there's some action on the page view renderer
 */
public interface IPageEvent
{
	/**
	 * This method will be triggered if there's a mouse click on the page view
	 * @param pageNo Actual selected page
	 * @param mousePosition The position of the mouse
	 */
	public void mouseClickEvent( int pageNo, Point mousePosition );
}
