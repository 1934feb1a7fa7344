package com.bravavex.jpdf.ui.view;

/** The message holder base under the name part 001's scroll package uses. */
public class PdfBaseComponent extends com.bravavex.jpdf.gui.view.PdfBaseComponent
{
  /**
   * Adds nothing; only subclasses create one, as with the gui.view base.
   */
  protected PdfBaseComponent()
  {
  }
}
