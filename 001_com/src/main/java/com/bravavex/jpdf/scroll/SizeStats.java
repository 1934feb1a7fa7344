/*
 * Measures every PagedView page in a container after handing each one the gap, and keeps the
 * largest inset totals and content sizes across all pages. PageGridLayout builds a new instance on
 * each fit and reads only the four maxima, using them to scale every grid cell alike.
 */
package com.bravavex.jpdf.scroll;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

final class SizeStats implements BorderStyles
{
	/**
	 * Indexed by component position, with one slot per page.
	 */
	private int[] horizontalInsets;
	private int[] verticalInsets;
	private int[] contentWidths;
	private int[] contentHeights;
	private int maxHorizontalInset;
	private int maxVerticalInset;
	private int maxWidth;
	private int maxHeight;
	
	/**
	 * Calculate some general statistics on the component sizes of a container of
	 * <code>PagedView</code> pages, given the gap that is passed to each page.
	 */
	public SizeStats (final Container pvGroup, final int innerGap)
	{
		// The maxima start at zero, so an empty container makes all four getters return zero.
		maxHorizontalInset = 0;
		maxVerticalInset = 0;
		maxWidth = 0;
		maxHeight = 0;
		
		int count = pvGroup.getComponentCount ();
		horizontalInsets = new int [count];
		verticalInsets = new int [count];
		contentWidths = new int [count];
		contentHeights = new int [count];
		
		PagedView canvas;
		for (int c=0 ; c < count ; ++c)
		{
			canvas = (PagedView)pvGroup.getComponent (c);
			// The gap is handed over before the insets and page size are read.
			canvas.setPage (innerGap);
			Insets canvasInsets = canvas.getInsets ();
			int hInset = canvasInsets.left + canvasInsets.right;
			int vInset = canvasInsets.top + canvasInsets.bottom;
			Dimension size = canvas.getPageSize ();
			// Content size excludes the insets: a page 620 wide with left and right insets of 10
			// gives a width of 600.
			int width = (int)(size.getWidth () - hInset);
			int height = (int)(size.getHeight () - vInset);
			horizontalInsets[c] = hInset;
			verticalInsets[c] = vInset;
			contentWidths[c] = width;
			contentHeights[c] = height;
			// Each maximum is tracked separately, so the widest and the tallest page can be
			// different pages.
			if (hInset > maxHorizontalInset)
			{
				maxHorizontalInset = hInset;
			}
			if (vInset > maxVerticalInset)
			{
				maxVerticalInset = vInset;
			}
			if (width > maxWidth)
			{
				maxWidth = width;
			}
			if (height > maxHeight)
			{
				maxHeight = height;
			}
		}
	}
	//////////////////////////////////////////////////////////////////////
	//  Access to data
	//////////////////////////////////////////////////////////////////////
	/**
	 * Returns the largest vertical page inset, top plus bottom.
	 */
	int getMaxVerticalInset ()
	{
		return maxVerticalInset;
	}
	int getMaxHorizontalInset ()
	{
		return maxHorizontalInset;
	}
	int getMaxHeight ()
	{
		return maxHeight;
	}
	int getMaxWidth ()
	{
		return maxWidth;
	}
}
