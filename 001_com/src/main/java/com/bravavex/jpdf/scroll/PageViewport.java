package com.bravavex.jpdf.scroll;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * We are only expecting to add the single document component to a viewport.
 */
public final class PageViewport extends JViewport
{
	/**
	 * Returns true if the given <code>Component</code> is partly or completely visible
	 * inside the viewport.
	 */
	public boolean isComponentVisible (Component c)
	{
		if (getComponentCount () <= 0)
		{
			return false;
		}

		Rectangle visible = getViewRect ();
		JPanel allPages = (JPanel)getComponent (0);
		for (int aPage=0 ; aPage < allPages.getComponentCount () ; ++aPage)
		{
			Component page = allPages.getComponent (aPage);
			if (page == c)
			{
				return page.getBounds ().intersects (visible);
			}
		}

		return false;
	}

	/**
	 * <P>Returns the pages of the view that lie outside the current view rectangle.
	 *
	 * @return Array containing those components, or <code>null</code> if there are none.
	 */
	public Component[] visibleComponents ()
	{
		int count = getComponentCount ();
		if (count <= 0)
		{
			return null;
		}

		// Components outside the view rectangle
		ArrayList visible = new ArrayList (count);

		Rectangle visibleRect = getViewRect ();
		// Should be only one.
		JPanel grid = (JPanel)getComponent (0);

		Component component;
		Rectangle bounds = new Rectangle ();
		for (int c=0 ; c < grid.getComponentCount () ; ++c)
		{
			component = grid.getComponent (c);
			component.getBounds (bounds);

			if (bounds.intersects (visibleRect))
			{
				continue;
			}

			visible.add (component);
		}

		Component[] visibleComps = null;
		if ( (count = visible.size ()) > 0 )
		{
			visibleComps = new Component[count];
			visible.toArray (visibleComps);
		}

		return visibleComps;
	}

	/** The page view's name for {@link #visibleComponents}: the pages outside the view rectangle. */
	public Component[] getPageComponents ()
	{
		return visibleComponents ();
	}

	/**
	 * Scroll method that depends entirely on the fixed layout of the view. The
	 * horizontal scroll position is kept.
	 */
	public void scrollToPage (final int pageNumber)
	{
		if (getComponentCount () <= 0)
		{
			return;
		}

		JPanel grid = (JPanel)getComponent (0);
		LayoutManager layout = grid.getLayout ();
		Point loc = ((PageGridLayout)layout).pageScrollPoint (pageNumber, grid);

		PageScrollPane scroller = (PageScrollPane)getParent ();
		JScrollBar hBar = scroller.getHorizontalScrollBar ();

		loc.x = hBar.getValue (); // Keep the old value of it.

		setViewPosition (loc);
	}

	/**
	 * Finds the page (index + 1) closest to a reference point in the current viewport. This
	 * value is one relative, in that the first page is at 1 and not zero.
	 *
	 * @return The current page, with one being the first page.
	 */
	public int findCurrentPage ()
	{
		// Make sure we're showing something.
		int pageCount = getComponentCount ();
		if (pageCount <= 0)
		{
			return 1;
		}

		PageScrollPane scroller = (PageScrollPane)getParent ();
		// Get the viewing rect.
		Rectangle viewRect = getViewRect ();
		JPanel grid = (JPanel)getComponent (0);

		Rectangle rectangle = new Rectangle ();
		int value = (int)(viewRect.getX () + viewRect.getWidth ()*scroller.getHorizontalFraction ());
		int bestIndex = 0;
		double bestDistance = Integer.MAX_VALUE;
		pageCount = grid.getComponentCount ();
		float vertFract = scroller.getVerticalFraction ();
		while (--pageCount >= 0)
		{
			PageView page = (PageView)grid.getComponent (pageCount);
			if (! page.isImageRetained ())
			{
				continue;
			}

			page.getBounds (rectangle);
			int centerX = (int)rectangle.getCenterX ();
			int centerY = (int)rectangle.getCenterY ();

			// Only pages whose center lies at positive coordinates are considered.
			if ( (centerX <= 0) || (centerY <= 0) )
			{
				continue;
			}

			double distance = Point2D.distance (value,
					(int)(viewRect.getY () + viewRect.getHeight ()*vertFract),
					centerX,
					centerY);

			if (distance < bestDistance)
			{
				bestDistance = distance;
				bestIndex = pageCount;
			}
		}

		return bestIndex + 1;
	}

	/**
	 * Update all pages, to tell them whether they currently intersect the view rectangle.
	 *
	 * @see PageView
	 */
	public void updateVisibility ()
	{
		if (getComponentCount () <= 0)
		{
			return;
		}

		Rectangle viewRect = getViewRect ();

		JPanel grid = (JPanel)getComponent (0);
		Rectangle rectangle = new Rectangle ();
		for (int page=0 ; page < grid.getComponentCount () ; ++page)
		{
			PageView pageView = (PageView)grid.getComponent (page);
			pageView.getBounds (rectangle);
			pageView.setImageRetained (rectangle.intersects (viewRect));
		}
	}

	/**
	 * Returns the view rectangle, reduced by the size of each scroll bar that is
	 * not visible.
	 *
	 * @return The adjusted viewport <code>Rectangle</code>.
	 */
	public Rectangle getViewRect ()
	{
		Rectangle viewRect = super.getViewRect ();

		JScrollPane scPane = (PageScrollPane)getParent ();
		JScrollBar hBar = scPane.getHorizontalScrollBar ();

		Dimension barSize = new Dimension ();
		if (! hBar.isVisible ())
		{
			hBar.getSize (barSize);
			viewRect.height -= barSize.height;
		}

		JScrollBar vBar = scPane.getVerticalScrollBar ();
		if (! vBar.isVisible ())
		{
			vBar.getSize (barSize);
			viewRect.width -= barSize.width;
		}

		return viewRect;
	}
}
