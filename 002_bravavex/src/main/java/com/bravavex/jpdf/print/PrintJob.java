package com.bravavex.jpdf.print;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.RepaintManager;

/**
 * Main class for printing components (normal interactive dialog) or producing a PDF file.
 */
public final class PrintJob
                implements Printable
{
  /**
   * Specifies that each component is to be printed at its natural size.
   */
  public static final int SCALE_NONE = 0;
  /**
   * Specifies that each component is to be scaled so that its height fits
   * the paper's printable area; it may span several pages horizontally.
   */
  public static final int SCALE_HEIGHT = 2;
  /**
   * Specifies that each component is to be scaled so that its width fits
   * the paper's printable area; it may span several pages vertically.
   */
  public static final int SCALE_WIDTH = 1;
  /**
   * Specifies that each component is to be printed so that it fits into the
   * paper's printable area.
   */
  public static final int SCALE_FIT = 3;

  private Component[] components;
  private int scaleMode;
  private File file;

  private int[] pageCounts;

  private PageFormat pageFormat;

  private static void disableDoubleBuffering (final Component c)
  {
    final RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }

  private static void enableDoubleBuffering (final Component c)
  {
    final RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }

  /**
   * Constructs a print job.
   */
  public PrintJob()
  {
    super();
    scaleMode = SCALE_FIT;
    pageFormat = new PageFormat();
  }

  /**
   * Constructs a print job. The pages of this job will be prepared to print to a PDF file.
   *
   * @param file the output PDF file.
   */
  public PrintJob(final File file)
  {
    super();
    scaleMode = SCALE_FIT;
    pageFormat = new PageFormat();
    this.file = file;
  }

  private int[] computePageCounts()
  {
    double pageW;
    double pageH;

    final double heightToFit = pageFormat.getImageableHeight();
    final double widthToFit = pageFormat.getImageableWidth();
    final int[] counts = new int[components.length];

    for (int i = 0; i < components.length; i++) {

      final Component c = components[i];

      switch (scaleMode) {
        default: {

          pageW = Math.ceil(c.getWidth() / widthToFit);
          pageH = Math.ceil(c.getHeight() / heightToFit);

          counts[i] = (int)pageW * (int)pageH;

          break;
        }
        case SCALE_HEIGHT: {

          pageH = heightToFit / c.getHeight();
          counts[i] = (int)Math.ceil(c.getWidth() * pageH / widthToFit);

          break;
        }
        case SCALE_WIDTH: {

          pageW = widthToFit / c.getWidth();
          counts[i] = (int)Math.ceil(c.getHeight() * pageW / heightToFit);

          break;
        }
        case SCALE_FIT: {

          counts[i] = 1;

          break;
        }
      }

    }

    return counts;

  }

  /**
   * Gets the scaling mode applied to each component to be printed.
   *
   * @return one of {@link #SCALE_FIT}, {@link #SCALE_HEIGHT}, {@link #SCALE_WIDTH} and {@link #SCALE_NONE}.
   */
  public int getScaleMode()
  {
    return scaleMode;
  }

  /**
   * Gets the page format used for printing.
   *
   * @return a <code>PageFormat</code> object.
   */
  public PageFormat getPageFormat()
  {
    return pageFormat;
  }

  private void startPrinting()
  {
    pageCounts = computePageCounts();

    boolean result = true;

    final PdfPrinterJob printerJob = (PdfPrinterJob)PdfPrinterJob.create();

    if (file == null) {
      printerJob.setPrintable(this);
      result = printerJob.printDialog();
    }
    else {
      printerJob.setPrintable(this, pageFormat);
      printerJob.setOutputFile(file);
    }

    if (result) {
      try {
        printerJob.print();
      }
      catch (final PrinterException exception) {
        Logger.reportError(messages[2], messages[1] + exception);
      }
    }

  }

  /**
   * A <code>Printable</code> implementation.
   */
  public int print(final Graphics graphics, final PageFormat pageFormat, int pageIndex)
  {

    double widthToFit;
    double heightToFit;

    Component c;
    int idx = 0;

    if (pageCounts == null) {
      return Printable.NO_SUCH_PAGE;
    }

    /* Skip the pages of the components that come before the requested page. */

    while ((idx < pageCounts.length) && (pageIndex >= pageCounts[idx])) {
      pageIndex -= pageCounts[idx];
      idx++;
    }

    if (idx >= components.length) {
      return Printable.NO_SUCH_PAGE;
    }

    c = components[idx];

    heightToFit = pageFormat.getImageableHeight();
    widthToFit = pageFormat.getImageableWidth();

    final Graphics2D g2 = (Graphics2D)graphics;

    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    g2.setClip(new Rectangle2D.Float(0.0F, 0.0F, (float)widthToFit, (float)heightToFit));

    switch (scaleMode) {
      default: {

        int pageH;
        int pageW = (int)Math.ceil(c.getWidth() / widthToFit);

        pageH = (int)Math.ceil(c.getHeight() / heightToFit);

        g2.translate(-widthToFit * (pageIndex % pageW), -heightToFit * (pageIndex / pageW % pageH));

        break;

      }
      case SCALE_HEIGHT: {

        double pageH = heightToFit / c.getHeight();

        g2.scale(pageH, pageH);
        g2.translate(-widthToFit / pageH * pageIndex, 0.0);

        break;
      }
      case SCALE_WIDTH: {

        double pageW = widthToFit / c.getWidth();

        g2.scale(pageW, pageW);
        g2.translate(0.0, -heightToFit / pageW * pageIndex);

        break;
      }
      case SCALE_FIT: {

        double scalingH = widthToFit / c.getWidth();
        double scalingV = heightToFit / c.getHeight();
        double scaling = Math.min(scalingH, scalingV);

        g2.scale(scaling, scaling);

        break;
      }
    }

    disableDoubleBuffering(c);
    c.paintAll(g2);
    enableDoubleBuffering(c);

    return Printable.PAGE_EXISTS;

  }

  /**
   * Print a component with this print job.
   *
   * @param component the component to be printed.
   */
  public void printComponent(final Component component)
                      throws JpdfException
  {
    if (component == null) {
      throw new JpdfException(messages[0]);
    }

    components = new Component[] { component };

    startPrinting();

  }

  /**
   * Print an array of components with this print job.
   * Each component makes one or more pages subject to scaling mode of this print job.
   *
   * @param components the components to be printed.
   */
  public void printComponents(final Component[] components)
                       throws JpdfException
  {
    if (!PrintGraphics.enabled) {

      if (components == null) {
        throw new JpdfException(messages[0]);
      }

    }

    if (components.length == 0) {
      throw new JpdfException(messages[3]);
    }

    this.components = components;

    startPrinting();

  }

  /**
   * Sets scaling mode to be applied on every component to be printed.
   *
   * @param scalingMode one of {@link #SCALE_FIT}, {@link #SCALE_HEIGHT}, {@link #SCALE_WIDTH} and {@link #SCALE_NONE}.
   */
  public void setScaleMode(final int scalingMode)
  {
    scaleMode = scalingMode;
  }

  /**
   * Sets page format used for printing.
   *
   * @param pageFormat a <code>PageFormat</code> object to be used.
   */
  public void setPageFormat(final PageFormat pageFormat)
  {
    this.pageFormat = pageFormat;
  }

  private static final String[] messages = {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

  /* Messages are stored XOR-masked with a five-value key. */
  private static String decode(final String text)
  {
    final char[] chars = text.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 11;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

}
