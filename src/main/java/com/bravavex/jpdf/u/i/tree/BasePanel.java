package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

/**
 * Base of part 002's side panels (outline, thumbnails, layers): a panel that shows a document and is
 * emptied when loading it fails.
 */
public abstract class BasePanel extends com.bravavex.jpdf.gui.view.BasePanel
{
  /** Always false: the switch the panels test to skip their guards (never set). */
  public static boolean flag;

  /** Empties the panel. */
  protected abstract void reset();

  /** Shows the document (a panel that shows none leaves this empty). */
  protected void load(PdfDocument document) throws JpdfException, IOException
  {
  }

  /** Empties the panel and shows the document; null (a closed document) leaves it empty. */
  public void setDocument(PdfDocument document) throws JpdfException, IOException
  {
    // Emptied first, so nothing of the previous document remains before loading.
    reset();
    // If load throws, the exception reaches the caller and the panel stays as load left it.
    if (document != null)
      load(document);
  }

  /** Called when the document could not be shown: empties the panel. */
  protected void handleLoadFailure()
  {
    reset();
  }
}
