package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.DocumentAccessor;
import com.bravavex.jpdf.objects.PdfDocument;

/**
 * Factory class to create various types of resource items from a <code>PdfDocument</code> and a
 * resource type.
 */
public final class ResourceFactory extends DocumentAccessor {

  private static final ResourceFactory INSTANCE = new ResourceFactory();

  /**
   * @return the resource factory instance
   */
  public static ResourceFactory getInstance() {
    return INSTANCE;
  }

  private ResourceFactory() {
    super(null);
  }

  /**
   * @param type the resource type
   * @param dict the resource dictionary
   * @return the resource item
   */
  public DocumentAccessor createResource(final int type, final PdfDocument dict) {
    return DocumentAccessor.create(type, dict);
  }
}
