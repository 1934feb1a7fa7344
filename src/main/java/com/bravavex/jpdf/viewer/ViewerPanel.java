package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.events.PdfError;

/** The viewer as the receiver of document errors passed on by a {@link ListenerForwarder}. */
interface ViewerPanel
{
  /**
   * Receives each document error the forwarder passes on to the viewer.
   */
  void handlePdfError(PdfError error);
}
