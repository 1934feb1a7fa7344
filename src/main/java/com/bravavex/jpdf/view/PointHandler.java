package com.bravavex.jpdf.view;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Point2D;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The scroll pane of the page view. It keeps and restores the place in view (page and point) and
 * tells its listeners (the page view) when the page in view changes.
 */
class PointHandler extends JScrollPane implements AdjustmentListener
{
  /*
   * The property name the page view reads for "the page in view changed". It is hidden (blank) in
   * the page view, so it stays blank here.
   */
  private static final String PAGE_IN_VIEW = "";

  /**
   * Pixels per arrow or wheel step, for both scroll bars.
   */
  private static final int UNIT = 30;

  /**
   * The page last reported; an event is fired only when it changes.
   */
  private int pageInView = 1;

  PointHandler(PageContainer pages)
  {
    super(pages);
    getVerticalScrollBar().setUnitIncrement(UNIT);
    getHorizontalScrollBar().setUnitIncrement(UNIT);
    // Only vertical scrolling updates the page in view; horizontal moves are not followed.
    getVerticalScrollBar().addAdjustmentListener(this);
  }

  protected JViewport createViewport()
  {
    // A ListenerForwarder viewport is what lets the page in view be found and shown.
    return new ListenerForwarder();
  }

  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    // Skipped when another viewport was set on this pane.
    if (!(getViewport() instanceof ListenerForwarder))
      return;
    int page = ((ListenerForwarder) getViewport()).findCurrentPage();
    if (page != pageInView)
    {
      // Old and new values differ here, so firePropertyChange does send the event.
      Integer old = new Integer(pageInView);
      pageInView = page;
      firePropertyChange(PAGE_IN_VIEW, old, new Integer(page));
    }
  }

  private PageView pageAt(int index)
  {
    Component view = getViewport().getView();
    // Null for an index out of range or for a child that is not a page view.
    if (!(view instanceof PageContainer) || index < 0 || index >= ((PageContainer) view).getComponentCount())
      return null;
    Component page = ((PageContainer) view).getComponent(index);
    return page instanceof PageView ? (PageView) page : null;
  }

  /** @return the page in view and the point of it at the top left corner of the view */
  WindowStateListener getViewLocation()
  {
    // The page in view is 1-based; the place holds a 0-based index.
    int index = ((ListenerForwarder) getViewport()).findCurrentPage() - 1;
    PageView page = pageAt(index);
    if (page == null)
      return new WindowStateListener(0, new Point2D.Float(0, 0));
    Rectangle view = getViewport().getViewRect();
    // Clamped into the page, so a view that starts in the gap above or left of it gives the page's
    // top left corner.
    Point corner = new Point(Math.max(view.x, page.getX()), Math.max(view.y, page.getY()));
    return new WindowStateListener(index, page.toPageCoordinates(corner));
  }

  /** Scrolls so that the point of the page is at the top left corner of the view. */
  void setViewLocation(WindowStateListener location)
  {
    PageView page = pageAt(location.getPageIndex());
    if (page == null)
      return;
    Point2D point = location.getLocation();
    // A place without a point goes to the page's top left corner.
    Point at = page.toScreenPoint(point == null ? new Point2D.Float(0, 0) : point);
    Rectangle view = getViewport().getViewRect();
    Component pages = getViewport().getView();
    // Clamped so that the view never scrolls past the right or bottom edge, nor below zero.
    at.x = Math.max(0, Math.min(at.x, pages.getWidth() - view.width));
    at.y = Math.max(0, Math.min(at.y, pages.getHeight() - view.height));
    getViewport().setViewPosition(at);
  }

  private static void step(JScrollBar bar, int direction)
  {
    // The scroll bar clamps the value to its range, so steps at either end do nothing.
    bar.setValue(bar.getValue() + direction * bar.getUnitIncrement(direction));
  }

  void scrollUp()
  {
    step(getVerticalScrollBar(), -1);
  }

  void scrollDown()
  {
    step(getVerticalScrollBar(), 1);
  }

  void scrollLeft()
  {
    step(getHorizontalScrollBar(), -1);
  }

  void scrollRight()
  {
    step(getHorizontalScrollBar(), 1);
  }
}
