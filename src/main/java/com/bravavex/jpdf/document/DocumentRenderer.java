package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.render.ConversionParams;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * The rendering and printing service of a document ({@code PdfDocument2.getRenderer()}, part 002's
 * {@code getNamedDestinations()}): draws pages into images and prints page ranges, through the
 * printable pages of the document. Page numbers start at 1.
 */
public class DocumentRenderer extends DocumentSection
{
  /** The colour conversion settings of the renderer (ICC profiles); null for none. */
  public ConversionParams params;

  public DocumentRenderer(PdfDocument2 document)
  {
    super(document);
  }

  /**
   * Draws a page into an image.
   *
   * @param pageNo the page number, from 1
   * @param dpi    the resolution in dots per inch
   * @return the image of the page, white where nothing is drawn
   */
  public BufferedImage renderImage(int pageNo, int dpi) throws PdfException
  {
    // Page numbers start at 1, but the page format and the printable take indexes from 0.
    PageFormat format = document.getPageFormat(pageNo - 1);
    Printable printable = document.getPrintable(pageNo - 1);
    // PDF units are 1/72 inch. At 150 dpi the scale is 150 / 72 ≈ 2.083, so a page 612 points wide
    // gives ceil(1275.0) = 1275 pixels.
    double scale = dpi / 72.0;
    // Kept at one pixel or more, since BufferedImage rejects a zero width or height.
    int width = Math.max(1, (int) Math.ceil(format.getWidth() * scale));
    int height = Math.max(1, (int) Math.ceil(format.getHeight() * scale));
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    try
    {
      // TYPE_INT_RGB has no alpha, so this white fill is what shows wherever the page draws
      // nothing.
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, width, height);
      // The scale is set after the fill, so the printable draws in points while the fill covers
      // every pixel.
      g.scale(scale, scale);
      printable.print(g, format, pageNo - 1);
    }
    catch (PrinterException e)
    {
      throw new PdfException(e);
    }
    finally
    {
      // Released whether or not printing fails. The image is returned only when printing succeeds.
      g.dispose();
    }
    return image;
  }

  /** Same as {@link #renderImage(int, int)} (part 002 name). */
  public BufferedImage renderPage(int pageNo, int dpi) throws PdfException
  {
    return renderImage(pageNo, dpi);
  }

  /** Same as {@link #renderImage(int, int)}. */
  public BufferedImage render(int pageNo, int dpi) throws PdfException
  {
    return renderImage(pageNo, dpi);
  }

  /**
   * Prints pages {@code first} to {@code last} with the given page formats.
   *
   * @param printerJob the {@link PrinterJob}
   * @param attributes a {@link PrintRequestAttributeSet}, or null
   * @param formats    the page format of every page of the document (index = page number - 1)
   */
  public void print(Object printerJob, Object attributes, PageFormat[] formats, int first, int last)
      throws PdfException, PrinterException
  {
    // Pages first to last are inclusive. Each page takes the format at index page number - 1, so
    // formats must reach index last - 1.
    Book book = new Book();
    for (int i = first; i <= last; i++)
      book.append(document.getPrintable(i - 1), formats[i - 1]);
    // Anything other than a PrinterJob fails here with ClassCastException.
    PrinterJob job = (PrinterJob) printerJob;
    job.setPageable(book);
    // Null, or any other kind of attributes object, prints without attributes.
    if (attributes instanceof PrintRequestAttributeSet)
      job.print((PrintRequestAttributeSet) attributes);
    else
      job.print();
  }

  /** Prints the pages first to last (from 1), all in the given page format. */
  public void print(Object printerJob, Object attributes, PageFormat format, int first, int last)
      throws PdfException, PrinterException
  {
    // The length is last, so index last - 1 exists. Entries below first - 1 are filled but never
    // read.
    PageFormat[] formats = new PageFormat[last];
    java.util.Arrays.fill(formats, format);
    print(printerJob, attributes, formats, first, last);
  }
}
