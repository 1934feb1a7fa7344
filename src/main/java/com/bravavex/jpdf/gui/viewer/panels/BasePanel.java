package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

/**
 * Base of part 001's side panels (outline, thumbnails, field list): a panel that shows a document and
 * is emptied when loading it fails.
 */
public abstract class BasePanel extends com.bravavex.jpdf.gui.view.BasePanel
{
  /** Empties the panel. */
  protected abstract void clear();

  /** Shows the document. */
  protected abstract void loadDocument(PdfDocument2 document) throws PdfException, IOException;

  /** Empties the panel and shows the document; null (a closed document) leaves it empty. */
  public void setDocument(PdfDocument2 document) throws PdfException, IOException
  {
    // Cleared before loading, so a failed load leaves none of the previous document shown.
    clear();
    if (document != null)
      loadDocument(document);
  }

  /** Called when the document could not be shown: empties the panel. */
  protected void loadFailed()
  {
    // Same emptying as before a load.
    clear();
  }
}
