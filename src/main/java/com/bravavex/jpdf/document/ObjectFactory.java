package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;

/**
 * Creates the wrapper objects of one kind ({@link StreamProcessor} subclasses) around PDF objects,
 * and new wrapped objects for a document. Implemented by {@link ObjectCreator} and the other wrapper
 * factories of part 001; part 002's counterpart is {@link com.bravavex.jpdf.pages.AnnotationFactory}.
 */
public interface ObjectFactory
{
  /** @return the wrapper for the object */
  StreamProcessor wrap(PdfObject object);

  /**
   * Creates a new object of the given wrapper class in the document.
   *
   * @param document the document the object is added to
   * @param type     the wrapper class
   * @param map      the entries of the new object, or null
   * @return the wrapper of the new object
   */
  StreamProcessor create(PdfDocument2 document, Class type, ClassMap map) throws PdfException, IOException;

  /** @return the object a wrapper stands for */
  PdfObject unwrap(StreamProcessor wrapper);

  /** See {@link #create(PdfDocument2, Class, ClassMap)}; the map must be a ClassMap or null. */
  default StreamProcessor create(PdfDocument2 document, Class type, Object map) throws PdfException, IOException
  {
    // A call whose argument is typed ClassMap binds to the abstract method. This overload only
    // gets Object-typed arguments: null passes through, and anything other than a ClassMap throws
    // ClassCastException.
    return create(document, type, (ClassMap) map);
  }
}
