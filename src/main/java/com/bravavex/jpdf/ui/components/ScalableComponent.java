package com.bravavex.jpdf.ui.components;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A component drawn at a zoom factor (1 = 100 %), such as a page view. It is as large as its scaled
 * size, and is told which renderer class draws it.
 */
public class ScalableComponent extends JComponent implements ComponentSink
{
  /** Always false: the switch the page view code tests to skip its guards (never set). */
  public static boolean bypass;

  /** The zoom factor. */
  protected float zoom = 1f;

  private Class rendererClass;

  /** @return the zoom factor */
  public float getScale()
  {
    return zoom;
  }

  /** @return the size at the zoom factor; null when not known (subclasses know it) */
  public Dimension getScaledSize()
  {
    // Returning null makes getPreferredSize fall back to the JComponent default.
    return null;
  }

  public Dimension getPreferredSize()
  {
    Dimension size = getScaledSize();
    // The size is copied, so a caller changing the returned Dimension leaves the subclass's size
    // alone.
    return size != null ? new Dimension(size) : super.getPreferredSize();
  }

  /** Drops the cached drawing (subclasses that cache one drop it). */
  public void clearImage()
  {
  }

  public void setRendererClass(Class rendererClass)
  {
    this.rendererClass = rendererClass;
    // The cached drawing was made for the old renderer, so it is dropped before the repaint.
    clearImage();
    repaint();
  }

  /** @return the renderer that draws the components this one holds (itself) */
  public ScalableComponent getRenderer()
  {
    return this;
  }

  /** Draws the components this one holds (such as form fields on a page) into the graphics. */
  public void render(Graphics g)
  {
    paintChildren(g);
  }

  /** Draws the component again from scratch. */
  public void renderPage()
  {
    clearImage();
    repaint();
  }
}
