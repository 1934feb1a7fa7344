package com.bravavex.jpdf.gui.element;

import com.bravavex.jpdf.ui.components.ScalableComponent;

import java.awt.Graphics;

/**
 * Base of part 001's page view (scroll.PageView): a component drawn at a zoom factor. It is part
 * 002's ScalableComponent under 001's member names.
 */
public class PageView extends ScalableComponent implements ComponentClassHolder
{
  /** Draws the components a page view holds (such as form fields) into a graphics. */
  public interface Overlay
  {
    void paint(Graphics g);
  }

  /** Always false: the switches the page view code tests to skip its guards (never set). */
  public static boolean enabled, guard;

  /** @return the zoom factor */
  public float getZoom()
  {
    // Same value as getScale under another name.
    return getScale();
  }

  /** @return what draws the components this view holds */
  public Overlay getOverlay()
  {
    // The renderer is looked up at each paint, not at this call, so a later renderer change is
    // picked up.
    return g -> getRenderer().render(g);
  }

  /** Draws the view again from scratch. */
  public void refresh()
  {
    renderPage();
  }
}
