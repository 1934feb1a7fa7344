/*
 * Holds an optional PdfDocument for subclasses; the no-argument constructor leaves it null, and
 * getResource returns it as stored.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

public class ResourceBase {
  PdfDocument resource = null;

  protected ResourceBase() {}

  public ResourceBase(PdfDocument dict) {
    this.resource = dict;
  }

  /** @return the resource dictionary */
  protected PdfDocument getResource() {
    return resource;
  }
}
