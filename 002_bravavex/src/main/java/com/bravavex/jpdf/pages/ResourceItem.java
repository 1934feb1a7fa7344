package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

/** Object to identify different types resource items. */
public abstract class ResourceItem {

  protected PdfDocument dict;

  /**
   * @param dict the resource dictionary
   */
  protected ResourceItem(final PdfDocument dict) {
    this.dict = dict;
  }

  /** @return the resource dictionary */
  protected PdfDocument getDict() {
    return dict;
  }

  /** @return the resource name */
  public abstract String getName();
}
