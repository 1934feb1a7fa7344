package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.gui.view.PdfBaseComponent;

/** Looks up the display text of a message key for part 001's dialogs and widgets. */
public class Localizer extends PdfBaseComponent
{
  protected Localizer()
  {
  }

  /** @return the display text of the key */
  public static String localize(String key)
  {
    return getString(key);
  }

  /** Same as {@link #localize}. */
  public static String translate(String key)
  {
    // Both names go through getString, so a key gives the same text either way.
    return getString(key);
  }
}
