package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/**
 * Creates the wrapper objects of one kind ({@link PageWrapper} subclasses) around PDF objects, and new
 * wrapped objects for a document. Part 002's counterpart of {@link com.bravavex.jpdf.document.ObjectFactory};
 * implemented by {@code dictionary.ObjectFactory}, {@code annot.PdfObjectFactory} and
 * {@code j.factory.FunctionFactory}.
 */
public interface AnnotationFactory extends com.bravavex.jpdf.wrapper.Factory
{
  /** @return the wrapper for the object */
  PageWrapper wrap(PdfObject object);

  /**
   * Creates a new object of the given wrapper class in the document.
   *
   * @param document the document the object is added to
   * @param type     the wrapper class
   * @param map      the entries of the new object, or null
   * @return the wrapper of the new object
   */
  PageWrapper create(PdfDocument document, Class type, ParameterMap map) throws JpdfException, IOException;

  /** @return the object a wrapper stands for */
  PdfObject unwrap(PageWrapper wrapper);

  /** Same as {@link #wrap(PdfObject)}. */
  default PageWrapper getWrapper(PdfObject object)
  {
    // Follows any override of wrap and adds no behaviour of its own.
    return wrap(object);
  }

  /** Same as {@link #create}. */
  default PageWrapper createAnnotation(PdfDocument document, Class type, ParameterMap map) throws JpdfException, IOException
  {
    // Follows any override of create, with the same null-map and exception behaviour.
    return create(document, type, map);
  }

  /** Same as {@link #create}. */
  default PageWrapper createInstance(PdfDocument document, Class type, ParameterMap map) throws JpdfException, IOException
  {
    // Follows any override of create, with the same null-map and exception behaviour.
    return create(document, type, map);
  }
}
