package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/**
 * The wrapper factory under the name the object tree nodes use; every
 * {@link com.bravavex.jpdf.pages.AnnotationFactory} is one.
 */
public interface Factory
{
  /** Creates a new object of the given wrapper class in the document. */
  PageWrapper create(PdfDocument document, Class type, ParameterMap map) throws JpdfException, IOException;
}
