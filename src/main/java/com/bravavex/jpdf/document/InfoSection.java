package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Slot 4 of {@link HandlerRegistry}: the form field, text and page editing service ({@link FormFields}).
 */
public class InfoSection extends FormFields
{
  public InfoSection(PdfDocument2 document)
  {
    // Adds nothing to FormFields; it only gives the slot a class of its own.
    super(document);
  }
}
