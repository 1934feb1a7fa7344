package com.bravavex.jpdf.view;

import com.bravavex.jpdf.scroll.ShadowBorder;

import javax.swing.border.Border;

/** The borders of the page views: the drop shadow of part 001's page views. */
final class ViewBorders
{
  /**
   * Never instantiated: the class only hands out the border.
   */
  private ViewBorders()
  {
  }

  static Border defaultBorder()
  {
    return ShadowBorder.getInstance();
  }
}
