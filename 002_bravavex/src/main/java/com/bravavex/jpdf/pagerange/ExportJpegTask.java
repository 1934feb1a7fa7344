/*
 * Renders one PDF page to an image at the model's resolution and writes it as a JPEG to the
 * model's output file, as a background task of a JpegExportPanel.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.tasks.BackgroundTask;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;

class ExportJpegTask extends BackgroundTask
{
  private final JpegExportPanel owner;

  ExportJpegTask(JpegExportPanel c)
  {
    this.owner = c;
  }

  public Object execute()
    throws Exception
  {
    // Every model access casts the owner's model, so that panel must hold a JpegExportModel or
    // this throws ClassCastException.
    PdfPage data = ((JpegExportModel)this.owner.model).getPage();
    BufferedImage image = data.getDocument().getRenderer().render(data.getPageNumber(), ((JpegExportModel)this.owner.model).getResolution());

    OutputStream stream = new FileOutputStream(((JpegExportModel)this.owner.model).getOutputFile());
    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(stream);
    encoder.encode(image);
    stream.close();
    return null;
  }
}
