package com.bravavex.jpdf.gui.view;

/**
 * Base of the viewer's message holders: looks up the display text of a message key. The message
 * bundle's name is hidden in this build, so a key stands for itself.
 */
public class PdfBaseComponent
{
  protected PdfBaseComponent()
  {
  }

  /** @return the display text of the key */
  public static String getString(String key)
  {
    // Returns the key itself, so the key text is what is displayed.
    return key;
  }
}
