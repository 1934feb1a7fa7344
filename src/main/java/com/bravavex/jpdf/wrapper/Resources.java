package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.ResourceItem;

/**
 * The document resource that gives the wrapper factory for a wrapper or object class, under the
 * name the object tree nodes use; {@link com.bravavex.jpdf.pages.TypedResource} is the one kind.
 */
public abstract class Resources extends ResourceItem
{
  /**
   * The document is passed on to ResourceItem; subclasses decide for each class which factory, if
   * any, applies.
   */
  protected Resources(PdfDocument document)
  {
    super(document);
  }

  /** @return the factory making wrappers and objects of the given class, or null if none does */
  public abstract AnnotationFactory resolveType(Class type);
}
