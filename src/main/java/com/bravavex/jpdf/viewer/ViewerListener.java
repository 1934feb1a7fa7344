package com.bravavex.jpdf.viewer;

/** Told of the points the user clicks on the pages of the page view. */
public interface ViewerListener extends PointHandler
{
}
