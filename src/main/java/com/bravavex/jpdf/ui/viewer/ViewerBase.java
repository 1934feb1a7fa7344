package com.bravavex.jpdf.ui.viewer;

import com.bravavex.jpdf.gui.view.PdfBaseComponent;

/** Message holder base of part 002's viewer: translates a message key to its display text. */
public class ViewerBase extends PdfBaseComponent
{
  /**
   * Protected, so only subclasses create one; translate needs no instance.
   */
  protected ViewerBase()
  {
  }

  /** @return the display text of the key */
  public static String translate(String key)
  {
    return getString(key);
  }
}
