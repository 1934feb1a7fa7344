package com.bravavex.jpdf.ui.components;

import javax.swing.JComponent;

/** A component drawn at a zoom factor (1 = 100 %), such as a page view. */
public class ScalableComponent extends JComponent
{
  /** Always false: the switch the page view code tests to skip its guards (never set). */
  public static boolean bypass;

  /** The zoom factor. */
  protected float zoom = 1f;

  /** @return the zoom factor */
  public float getScale()
  {
    return zoom;
  }
}
