package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * The creation service of a document (service type 1 of {@link DocumentAccessor#create}), handed out by
 * {@link Document#getAnnotations()}; the counterpart of part 001's {@link CreatorModule}.
 */
public class Annotations extends DocumentAccessor
{
  public Annotations(PdfDocument document)
  {
    // Adds no members; DocumentAccessor.create returns this class for type 1.
    super(document);
  }
}
