package com.bravavex.jpdf.ui.common;

/** The viewer message holder base under the name the viewer's constants use. */
public class ViewerBase extends com.bravavex.jpdf.ui.viewer.ViewerBase
{
  /**
   * Protected, so only subclasses create one; the messages come through static lookups.
   */
  protected ViewerBase()
  {
  }
}
