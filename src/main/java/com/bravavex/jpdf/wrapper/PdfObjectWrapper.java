package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.PageWrapper;

/** Part 002's object wrapper ({@link PageWrapper}) under the name the object tree nodes use. */
public class PdfObjectWrapper extends PageWrapper
{
  /**
   * No-argument form for subclasses; no target is handed to PageWrapper.
   */
  protected PdfObjectWrapper()
  {
  }

  /**
   * The wrapped object goes to PageWrapper unchanged.
   */
  protected PdfObjectWrapper(PdfObject target)
  {
    super(target);
  }
}
