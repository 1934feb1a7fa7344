package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Slot 9 of {@link HandlerRegistry}: the signature field and key store service ({@link Catalog}). Not the Swing panel docking.SignerPanel.
 */
public class SignerPanel extends Catalog
{
  public SignerPanel(PdfDocument2 document)
  {
    super(document);
  }
}
