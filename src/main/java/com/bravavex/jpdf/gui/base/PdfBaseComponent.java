package com.bravavex.jpdf.gui.base;

/** The message holder base under the name part 001's viewer package uses. */
public class PdfBaseComponent extends com.bravavex.jpdf.gui.view.PdfBaseComponent
{
  /**
   * Protected: only subclasses create it, and the key lookup is static.
   */
  protected PdfBaseComponent()
  {
  }
}
