/*
 * Singleton factory that builds PDF objects by reflection, hands them back as PageWrapper values,
 * and unwraps them again. createObject instantiates the requested class through its no-argument
 * constructor and registers the new object with the document when one is given. It then passes the
 * object to wrap, which casts it to Annotation before wrapping it. create simply forwards to
 * createObject, and unwrap goes through the inherited targetOf.
 */
package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation.AnnotationWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

public final class PdfObjectFactory extends AnnotationWrapper implements AnnotationFactory {
  private static final PdfObjectFactory INSTANCE = new PdfObjectFactory();

  private PdfObjectFactory() {
    super(null);
  }

  public static PdfObjectFactory getInstance() {
    return INSTANCE;
  }

  public PageWrapper wrap(final PdfObject pdfObject) {
    // Null maps to null; any other object must be an Annotation, or the cast throws
    // ClassCastException.
    return pdfObject == null ? null : wrap((Annotation) pdfObject);
  }

  public PageWrapper createObject(final PdfDocument pdfDocument, final Class pdfType, final ParameterMap parameterMap) throws JpdfException, IOException {
    PdfObject pdfObject;
    try {
      pdfObject = (PdfObject) pdfType.newInstance();
      if (pdfDocument != null) pdfDocument.addObjectReference(pdfObject);
    } catch (InstantiationException e) {
      // Both reflective failures are rethrown as JpdfException carrying only the original
      // exception's message text.
      throw new JpdfException(e.getMessage());
    } catch (IllegalAccessException e) {
      throw new JpdfException(e.getMessage());
    }
    return pdfObject != null ? wrap(pdfObject) : null;
  }

  public PageWrapper create(final PdfDocument pdfDocument, final Class pdfType, final ParameterMap parameterMap) throws JpdfException, IOException {
    return createObject(pdfDocument, pdfType, parameterMap);
  }

  public PdfObject unwrap(final PageWrapper target) {
    return targetOf(target);
  }
}
