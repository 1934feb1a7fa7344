/*
 * Turns a mouse click into a page index and a point on that page, and passes both to the listener
 * given through setListener; until one is set, clicks are ignored.
 */
package com.bravavex.jpdf.view;

import com.bravavex.jpdf.viewer.ViewerListener;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/** Tells the viewer's listener of the points the user clicks on the pages. */
class MouseHandler extends MouseInputAdapter
{
  private ViewerListener listener;

  void setListener(ViewerListener listener)
  {
    this.listener = listener;
  }

  public void mouseClicked(MouseEvent e)
  {
    if (listener == null)
      return;
    Component source = e.getComponent();
    java.awt.Point point = e.getPoint();
    // A click on the enclosing container is redirected to the page view under the pointer, with
    // the point converted into that view's coordinates.
    if (!(source instanceof PageView) && source != null)
    {
      Component at = source.getComponentAt(point);
      if (!(at instanceof PageView))
        return;
      point = SwingUtilities.convertPoint(source, point, at);
      source = at;
    }
    if (!(source instanceof PageView))
      return;
    PageView page = (PageView) source;
    java.awt.Insets insets = page.getInsets();
    // Removing the insets makes the point relative to the page inside its border.
    point.translate(-insets.left, -insets.top);
    int index = page.getParent() == null ? 0 : indexOf(page);
    listener.handlePoint(index, page.scaleToPage(point));
  }

  /**
   * The index is the page's position among its parent's children, or 0 when it is not found.
   */
  private static int indexOf(Component page)
  {
    Component[] siblings = page.getParent().getComponents();
    for (int i = 0; i < siblings.length; i++)
      if (siblings[i] == page)
        return i;
    return 0;
  }
}
