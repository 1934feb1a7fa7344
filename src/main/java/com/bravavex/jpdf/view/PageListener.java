package com.bravavex.jpdf.view;

/** A container of page views that follows their pages (the page view, the thumbnails). */
public interface PageListener
{
}
