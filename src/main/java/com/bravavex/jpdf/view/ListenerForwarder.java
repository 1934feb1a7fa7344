package com.bravavex.jpdf.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * The viewport of the page view's scroll pane: it scrolls to a page and finds the page in view.
 * The page views find it as their enclosing panel.
 */
class ListenerForwarder extends JViewport
{
  private PageContainer pages()
  {
    Component view = getView();
    // Null when the view is not a page container; showPage then does nothing and findCurrentPage
    // returns 1.
    return view instanceof PageContainer ? (PageContainer) view : null;
  }

  /** Scrolls so that the page (1-based) is at the top of the view, keeping the horizontal place. */
  void showPage(int pageNumber)
  {
    PageContainer pages = pages();
    if (pages == null || pages.getComponentCount() == 0)
      return;
    // Clamps to the pages held: 0 or less goes to the first page, too large a number to the last.
    int index = Math.max(1, Math.min(pageNumber, pages.getComponentCount())) - 1;
    Rectangle bounds = pages.getComponent(index).getBounds();
    // Leaves the gap above the page visible, but never scrolls above the top.
    Point at = new Point(getViewPosition().x, Math.max(0, bounds.y - PageLayout.GAP));
    int maxY = Math.max(0, pages.getHeight() - getExtentSize().height);
    // Not past the bottom, so the last pages may stop lower in the view.
    at.y = Math.min(at.y, maxY);
    setViewPosition(at);
  }

  /** @return the page (1-based) that takes the most room in the view, 1 when there is none */
  int findCurrentPage()
  {
    Container pages = pages();
    if (pages == null)
      return 1;
    Rectangle view = getViewRect();
    int best = 0;
    // Starts below zero so that the first page wins even when no page is visible.
    long bestArea = -1;
    for (int i = 0; i < pages.getComponentCount(); i++)
    {
      Rectangle shown = pages.getComponent(i).getBounds().intersection(view);
      long area = shown.isEmpty() ? 0 : (long) shown.width * shown.height;
      // Strict comparison: on equal areas the earlier page wins.
      if (area > bestArea)
      {
        bestArea = area;
        best = i;
      }
    }
    return best + 1;
  }
}
