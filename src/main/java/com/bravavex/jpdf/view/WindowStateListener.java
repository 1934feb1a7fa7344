package com.bravavex.jpdf.view;

import java.awt.geom.Point2D;

/**
 * A place in the page view: a page (0-based index) and a point on it in page units, measured from
 * the page's top left corner. The page view keeps its place across zooming with it.
 */
public class WindowStateListener
{
  private final int pageIndex;

  private final Point2D location;

  /**
   * The index is 0-based and the point in page units; a null point means the page's top left
   * corner.
   */
  public WindowStateListener(int pageIndex, Point2D location)
  {
    this.pageIndex = pageIndex;
    this.location = location;
  }

  public int getPageIndex()
  {
    return pageIndex;
  }

  public Point2D getLocation()
  {
    return location;
  }
}
