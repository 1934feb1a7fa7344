package com.bravavex.jpdf.scroll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

public final class PageGridLayout implements LayoutManager, BorderStyles
{
	private int mode = 1;

	/**
	 * The current zoom factor.
	 */
	private float scale = 1.0f;

	/**
	 * The number of columns in the grid. This must be greater than zero.
	 */
	private int columns;

	/**
	 * The number of rows in the grid. This must be greater than zero.
	 */
	private int rows;

	/**
	 * The gap value handed to each page when the page sizes are measured.
	 */
	private int gap;

	//////////////////////////////////////////////////////////////////////
	//  Constructors
	//////////////////////////////////////////////////////////////////////
	/**
	 * Creates a layout with the given grid size.
	 */
	public PageGridLayout (int rowCount, int columnCount) throws IllegalArgumentException
	{
		setGridSize (columnCount, rowCount);
	}

	//////////////////////////////////////////////////////////////////////
	//  Interface LayoutManager
	//////////////////////////////////////////////////////////////////////
	/**
	 * Adding components with a constraint is not supported; a message is printed
	 * to the error stream instead.
	 */
	public void addLayoutComponent (String placeConstraint, Component component)
	{
		System.err.println (S0);
	}

	private Rectangle viewRectOf (final Container container)
	{
		return ((PageViewport)container.getParent ()).getViewRect ();
	}

	//////////////////////////////////////////////////////////////////////
	//  Private methods
	//////////////////////////////////////////////////////////////////////
	/**
	 * Attempt to fit all the pages of the container into the given view rectangle.
	 * We set <code>prefSize</code> to the optimized size of the "cells" in the grid,
	 * and return the required scaling for the individual pages, based on this size.
	 */
	private float fitToView (Dimension prefSize, final Container container, final Rectangle viewRect)
	{
		SizeStats sizes = new SizeStats (container, gap);
		int maxHorizontalInset = sizes.getMaxHorizontalInset ();
		int maxVerticalInset = sizes.getMaxVerticalInset ();
		int maxWidth = sizes.getMaxWidth ();
		int maxHeight = sizes.getMaxHeight ();

		final float userScale = scale;
		/*
		 * Calculate scaling required to accomodate the wider direction. Then, if
		 * needed, shrink the scaling to handle the taller direction. This results
		 * in the max possible scaling for the entire view.
		 */
		int extraWidth = (maxHorizontalInset + 10) * columns;
		int extraHeight = (maxVerticalInset + 10) * rows;
		float horizontalScale = (viewRect.width - extraWidth) / (float)(maxWidth * columns);
		float verticalScale = (viewRect.height - extraHeight) / (float)(maxHeight * rows);
		float maxScale = userScale * Math.min (horizontalScale, verticalScale);

		/*
		 * Now set the size of a page to be the max width times max scaling, and
		 * the same for the height.
		 */
		prefSize.setSize ((int)(maxHorizontalInset + 10 + maxWidth * maxScale),
											(int)(maxVerticalInset + 10 + maxHeight * maxScale));

		return maxScale;
	}

	/**
	 * Compute the scaling that fits one row of pages into the view width. We set
	 * <code>prefSize</code> to the width of a "cell" in the grid, with a height of zero.
	 *
	 * @see #layoutFlow
	 */
	private float fitToWidth (Dimension prefSize, final Container container, final Rectangle viewRect)
	{
		SizeStats sizes = new SizeStats (container, gap);
		int maxHorizontalInset = sizes.getMaxHorizontalInset ();
		int maxWidth = sizes.getMaxWidth ();

		final float userScale = scale;
		/*
		 * Calculate the scaling required to accomodate the widest page in every
		 * column.
		 */
		int extraWidth = (maxHorizontalInset + 10) * columns;
		float horizontalScale = (viewRect.width - extraWidth) / (float)(maxWidth * columns);
		float maxScale = userScale * horizontalScale;

		/*
		 * Now set the width of a page to be the max width times max scaling.
		 */
		prefSize.setSize ((int)(maxHorizontalInset + 10 + maxWidth * maxScale), 0);

		return maxScale;
	}

	/**
	 * Lay out the components to fit the current grid size and the view rectangle.
	 *
	 * @see java.awt.LayoutManager#layoutContainer
	 */
	public void layoutContainer (final Container container)
	{
		if (container.getComponentCount () == 0)
		{
			return;
		}

		Rectangle viewRect = viewRectOf (container);
		if (viewRect.width <= 0)
		{
			return;
		}

		if (viewRect.height <= 0)
		{
			return;
		}

		if (mode == 0)
		{
			layoutCentered (container, viewRect);
		}

		else layoutFlow (container, viewRect);
	}

	/**
	 * Pages are laid out row by row, scaled to the view width, and every row is
	 * centered horizontally.
	 */
	private void layoutFlow (final Container container, final Rectangle viewRect)
	{
		Dimension maxDimensions = new Dimension ();
		float scale = fitToWidth (maxDimensions, container, viewRect);

		// Top margin above the first row.
		int y = 5;
		// greatest canvas height in the current row
		int maxHeight = 0;
		int count = container.getComponentCount ();
		/*
		 * Create a list of rectangles, to be used once we know which canvas is
		 * tallest. Since a rectangle takes four slots, the list size is four
		 * times the PagedView component count.
		 */
		final int listSize = count << 2;
		int[] boundsList = new int[listSize];
		for (int position = 0 ; position < count ; ++position)
		{
			PagedView canvas = (PagedView)container.getComponent (position);
			// Set the scaling for this page.
			canvas.setZoom (scale);
			Dimension size = canvas.getViewSize ();
			/*
			 * The x-value is a number times the maximum width of any scaled
			 * page.
			 */
			int x = maxDimensions.width * (position % columns);
			int width = size.width;
			int height = size.height;

			if (height > maxHeight)
			{
				maxHeight = height;
			}

			int boundsIndex = position << 2;
			boundsList[boundsIndex] = x;
			boundsList[boundsIndex + 1] = y;
			boundsList[boundsIndex + 2] = width;
			boundsList[boundsIndex + 3] = height;

			// At the end of a row, move down below its tallest page.
			if ((position + 1) % columns == 0)
			{
				y += maxHeight + 10;
				maxHeight = 0;
			}
		}

		/*
		 * If the scale is greater than one, the rows are centered in the
		 * scaled width instead of the view width.
		 */
		int allPageWidth = viewRect.width;
		final float userScale = this.scale;
		if (userScale > 1.0f)
		{
			allPageWidth = (int)(allPageWidth * this.scale);
		}

		/*
		 * Since the preferred component width may vary, we need to loop
		 * through each row twice: once to sum up the widths, and once to
		 * set the x-value of each page.
		 */
		for (int rowStart = 0 ; rowStart < count ; rowStart += columns)
		{
			int rowWidth = 0;
			int column = 0;
			for ( ; (column < columns) && (((rowStart + column) << 2) < listSize) ; ++column)
			{
				rowWidth += boundsList[((rowStart + column) << 2) + 2];
			}
			rowWidth += (column + 1) * 5;

			int x = (allPageWidth - rowWidth) / 2 + 5;
			for (column = 0 ; (column < columns) && (((rowStart + column) << 2) < listSize) ; ++column)
			{
				int boundsIndex = (rowStart + column) << 2;
				boundsList[boundsIndex] = x;
				x += boundsList[boundsIndex + 2] + 10;
			}
		}

		// Position the canvases, and be done.
		for (int position = 0 ; position < count ; ++position)
		{
			int boundsIndex = position << 2;

			int x = boundsList[boundsIndex];
			int yPos = boundsList[boundsIndex + 1];
			int width = boundsList[boundsIndex + 2];
			int height = boundsList[boundsIndex + 3];
			((PagedView)container.getComponent (position)).setBounds (x, yPos, width, height);
		}
	}

	/**
	 * Fit the grid of pages into the view and center it. Pages beyond one grid are
	 * placed further down, one view height per grid.
	 *
	 * @see #layoutFlow
	 */
	private void layoutCentered (final Container container, final Rectangle viewRect)
	{
		Dimension maxDimensions = new Dimension ();
		float scale = fitToView (maxDimensions, container, viewRect);

		int rightEdge = (viewRect.width - columns*maxDimensions.width) / 2;
		int topEdge = (viewRect.height - rows*maxDimensions.height) / 2;

		int columnsTimesRows = columns * rows;
		int y = viewRect.height;
		if ( (topEdge >= 0) && (rightEdge >= 0) )
		{
			int count = container.getComponentCount ();
			for (int position = 0 ; position < count ; ++position)
			{
				int x = rightEdge + (position % columns)*maxDimensions.width;
				/*
				 * Calculating y by stages makes it easier to understand.
				 * (position / columnsTimesRows) is the current grid, which is
				 * moved down by one view height each, and
				 * ((position % columnsTimesRows) / columns) is the row within
				 * that grid. The division is *integer* division.
				 */
				int yPageSlide = (position % columnsTimesRows) / columns;
				int ySuperSlide = (position / columnsTimesRows) * y;
				int yPos = topEdge + ySuperSlide + (yPageSlide * maxDimensions.height);
				PagedView canvas = (PagedView)container.getComponent (position);
				canvas.setZoom (scale);
				Dimension size = canvas.getViewSize ();
				canvas.setBounds (x + (maxDimensions.width - size.width)/2,
													yPos + (maxDimensions.height - size.height)/2,
													size.width,
													size.height);
			}

			return;
		}

		// Safety checks in case the view is too small.
		if (topEdge < 0)
		{
			topEdge = 0;
		}
		if (rightEdge < 0)
		{
			rightEdge = 0;
		}

		// Here we scroll in a two-dimensional grid.
		for (int position = 0 ; position < container.getComponentCount ( ) ; ++position)
		{
			// X = right_end + (col_number * width_of_bounding_rect)
			int x = rightEdge + (position % columns)*maxDimensions.width;
			// Y = top_end + (row_number * height_of_bounding_rect)
			int yPos = topEdge + (position / columns)*maxDimensions.height;
			PagedView canvas = (PagedView)container.getComponent (position);
			canvas.setZoom (scale);
			Dimension size = canvas.getViewSize ();
			canvas.setBounds (x + (maxDimensions.width - size.width)/2,
												yPos + (maxDimensions.height - size.height)/2,
												size.width,
												size.height);
		}
	}

	/**
	 * The preferred width reaches to the right side of the last page in the last
	 * full row. In mode zero (centered), the preferred height is one view height for
	 * every full grid of pages, and at least one. Otherwise it reaches to the bottom
	 * of the last page.
	 *
	 * @see java.awt.LayoutManager#preferredLayoutSize
	 */
	public Dimension preferredLayoutSize (final Container container)
	{
		Rectangle viewRect = viewRectOf (container);

		if (viewRect.width <= 0)
		{
			return new Dimension (0, Integer.MAX_VALUE);
		}
		if (viewRect.height <= 0)
		{
			return new Dimension (0, Integer.MAX_VALUE);
		}

		int count = container.getComponentCount ();

		if (count == 0)
		{
			return new Dimension (viewRect.width, viewRect.height);
		}

		/*
		 * Find the last page of the last full row, and the last page.
		 */
		int top = count - (count % columns);
		Component first = container.getComponent ((top > 0 ? top : count) - 1);
		Component last = container.getComponent (count - 1);
		int width = (int)first.getBounds ().getMaxX () + 5;
		int height = mode;

		if (height == 0)
		{
			height = Math.max (1, (count + columns*rows - 1) / (columns*rows)) * viewRect.height;
		}
		else height = (int)last.getBounds ().getMaxY () + 5;

		return new Dimension (width, height);
	}

	/**
	 * Minimum size is the same as the preferred.
	 */
	public Dimension minimumLayoutSize (final Container container)
	{
		return preferredLayoutSize (container);
	}

	public void removeLayoutComponent (Component component) {
	}

	//////////////////////////////////////////////////////////////////////
	//  LayoutManager properties
	//////////////////////////////////////////////////////////////////////
	/**
	 * Sets the number of columns and rows.
	 *
	 * @throws IllegalArgumentException If either dimension is not greater than zero.
	 */
	public void setGridSize (int columnCount, int rowCount) throws IllegalArgumentException
	{
		if ( (columnCount <= 0) || (rowCount <= 0) )
		{
			throw new IllegalArgumentException (S1);
		}

		this.columns = columnCount;
		this.rows = rowCount;
	}

	/**
	 * The current layout mode; zero lays the pages out centered in the view.
	 */
	public int getMode ()
	{
		return mode;
	}

	/**
	 * Sets the layout mode.
	 */
	public void setMode (int newMode)
	{
		mode = newMode;
	}
	/**
	 * Set the scaling factor (magnification). Note that this can be anything; it is not checked.
	 */
	public void setScale (final float newScale)
	{
		scale = newScale;
	}

	/**
	 * Gets the scale factor.
	 */
	public float getScale ()
	{
		return scale;
	}

	/**
	 * Sets the gap value handed to each page.
	 */
	public void setGap (final int newGap)
	{
		gap = newGap;
	}

	/**
	 * Returns the gap value handed to each page.
	 */
	public int getGap ()
	{
		return gap;
	}

	/**
	 * Number of pages allowed in the horizontal direction. This number is always greater than zero.
	 */
	public int getColumns ()
	{
		return columns;
	}

	/**
	 * Number of pages allowed in the vertical direction. This number is always greater than zero.
	 */
	public int getRows ()
	{
		return rows;
	}

	private static final String S0;
	private static final String S1;

	static
	{
		String[] encoded = new String[] {
			""
			,
			""
		};

		String[] strings = new String[encoded.length];

		for (int string=0 ; string < encoded.length ; ++string)
		{
			String rawStr = encoded[string];
			char[] dec = rawStr.toCharArray ();

			int length = dec.length;
			for (int chr=0 ; chr < length & true ; ++chr)
			{
				int key = 0;

				switch (chr%5)
				{
					case 0:
						key = 100;
						break;
					case 1:
						key = 56;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 112;
						break;
					default:
						key = 92;
				}

				dec[chr] = (char)(dec[chr] ^ key);
			}

			strings[string] = new String (dec).intern ();
		}

		S0 = strings[0];
		S1 = strings[1];
	}

	/**
	 * Get the proper scroll pane <I>x,y</I> position for the given page index. For centered
	 * scrolling, or zoomed scrolling, this position is found differently.
	 */
	public Point pageScrollPoint (int pageNumber, final Container container)
	{
		if (container.getComponentCount () == 0 )
		{
			return new Point (0, 0);
		}

		Rectangle viewRect = viewRectOf (container);
		if (viewRect.width <= 0)
		{
			return new Point (0, 0);
		}
		if (viewRect.height <= 0)
		{
			return new Point (0, 0);
		}

		int viewMode = mode;
		if (viewMode == 0)
		{
			Dimension maxDim = new Dimension ();
			fitToView (maxDim, container, viewRect);
			if (maxDim.height > viewRect.height)
			{
				/*
				 * The scaled page cell is taller than the view, so scroll in
				 * increments of the cell height.
				 */
				return new Point (0, ((pageNumber - 1) / columns)*maxDim.height);
			}
			/*
			 * Otherwise scroll in increments of the view height.
			 */
			return new Point (0, ((pageNumber - 1) / (columns*rows))*viewRect.height);
		}

		/*
		 * Move to where the page starts, minus a small margin. When zoomed in,
		 * also scroll horizontally to the page.
		 */
		Component firstPage = container.getComponent (pageNumber - 1);
		return scale > 1.0f ?
				new Point (firstPage.getX () - 5, firstPage.getY () - 5) :
				new Point (0, firstPage.getY () - 5);
	}
}
