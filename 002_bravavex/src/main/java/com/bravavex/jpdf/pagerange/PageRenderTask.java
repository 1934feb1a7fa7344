/*
 * Opens the source PDF of a ConvertModel, saves it to the target with compression and optimization
 * switched on, and closes the opened document even when saving fails.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.tasks.BackgroundTask;

class PageRenderTask extends BackgroundTask
{
  private final ConvertPanel owner;

  PageRenderTask(ConvertPanel k)
  {
    this.owner = k;
  }

  public Object execute()
    throws Exception
  {
    Document doc = null;
    try {
      doc = new Document(((ConvertModel)this.owner.model).getSource());

      PrintSettings printSettings = new PrintSettings();
      printSettings.setCompressed(true);
      printSettings.setOptimized(true);
      printSettings.setDuplexMode(49);

      // Use the document's version, but never below 1.5
      float version = doc.document.getDocumentHeader().getVersion();
      // Example: a 1.4 header is written as 1.5, while a 1.7 header stays 1.7.
      if (1.5D >= version)
        version = 1.5F;
      printSettings.setVersion(version);

      doc.getOutlines().saveFile(((ConvertModel)this.owner.model).getTarget(), printSettings);
    } finally {
      // doc is still null when the constructor threw, leaving nothing to close.
      if (doc != null)
        doc.close();
    }

    return null;
  }
}
