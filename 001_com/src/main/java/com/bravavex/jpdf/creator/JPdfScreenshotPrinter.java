/*
 * Prints AWT/Swing components as pages of a print job, either straight into a given file or
 * through a print dialog. printComponent or printComponents stores the components, and
 * executePrint then computes how many pages each one needs from the page format and fit
 * preference. It registers this object with the job and starts printing. The job calls print with
 * a running page index, which is mapped back to one component and a page within it. Fit preference
 * and page format are read both when counting and when painting, so set them before printing.
 */
package com.bravavex.jpdf.creator;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.RepaintManager;

/** This class is a screenshot printer for JPDF. It prints GUI components
 * onto PDF pages, scaled or clipped according to the fit preferences.
 *
 * <br> Example:
 *
 * <li><pre>myPrinter = new JPdfScreenshotPrinter();
 *myPrinter.setFitPreferences(JPdfScreenshotPrinter.FIT_PAGE);
 *
 *myPrinter.printComponent(myComponent1);
 * </pre>
 *
 * <br>
 * Comments:
 * <li>Instead of using printComponent() method you can pass an array
 * of components to the printComponents() function to print several
 * components.
 */
public final class JPdfScreenshotPrinter implements Printable
{ public static final int CLIP_ON_PAGES = 0;
  public static final int FIT_PAGE_WIDTH = 1;
  public static final int FIT_PAGE_HEIGHT = 2;
  public static final int FIT_PAGE = 3;

  /**
   * Any value other than the four constants is handled like CLIP_ON_PAGES by the default branches.
   */
  private int fitPreferences = FIT_PAGE;
  private PageFormat pageFormat;
  private Component[] components;
  /**
   * One entry per stored component, in the same order; null until the first print call, so print
   * reports no pages before then.
   */
  private int[] pageCounts;
  /**
   * When null, executePrint shows a print dialog instead of writing to a file.
   */
  private File file;

  public JPdfScreenshotPrinter()
  { pageFormat = new PageFormat();
  }

  /** Creates a PDF screenshot printer which prints the GUI component directly
   * into the given output PDF document.
   *
   * @param file PDF file
   */
  public JPdfScreenshotPrinter(File file)
  { pageFormat = new PageFormat();
    this.file = file;
  }

  private static void disableDoubleBuffering(Component c)
  { RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }

  private static void enableDoubleBuffering(Component c)
  { RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }

  public int getFitPreferences()
  { return fitPreferences;
  }

  public PageFormat getPageFormat()
  { return pageFormat;
  }

  /**
   * Painting uses the format the job passes in, while page counts were computed from the
   * pageFormat field.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
  { if (pageCounts == null) return NO_SUCH_PAGE;

    // find the component containing the requested page and the page index within it
    int componentNo = 0;
    // With active false this walks the counts, subtracting each component's pages. For counts
    // {1,3} and pageIndex 2: 2 is not below 1, so pageIndex becomes 1 at component 1, and 1 is
    // below 3, so that page is printed.
    while (true)
    { if (JPdfGraphics2D.active == false) if (componentNo >= pageCounts.length) break;

      int nextPageCount = pageCounts[componentNo];

      if (JPdfGraphics2D.active == false) if (pageIndex < nextPageCount) break;
      pageIndex -= nextPageCount;
      componentNo ++;
    }

    if (JPdfGraphics2D.active == false) if (componentNo < components.length)
    { Component c = components[componentNo];

      double ph = pageFormat.getImageableHeight();
      double pw = pageFormat.getImageableWidth();

      Graphics2D g2 = (Graphics2D)graphics;
      // Moving to the imageable origin before scaling keeps the margin offset in page units.
      g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

      switch (this.fitPreferences)
      { case FIT_PAGE:

          double fitScale = Math.min(pw / c.getWidth(), ph / c.getHeight());
          // A 1000x700 component on a 500x700 area gets min(0.5, 1.0) = 0.5, so the whole
          // component fits on one page.
          g2.scale(fitScale, fitScale);

          disableDoubleBuffering(c);
          c.paintAll(g2);
          enableDoubleBuffering(c);

          return PAGE_EXISTS;

        case FIT_PAGE_HEIGHT:

          double scale = ph / c.getHeight();
          g2.scale(scale, scale);
          // The shift is divided by scale because it applies after scaling. With pw 500 and scale
          // 2, page 1 shifts 250 component units, which is 500 on the page.
          g2.translate(-pw / scale * pageIndex, 0);

          disableDoubleBuffering(c);
          c.paintAll(g2);
          enableDoubleBuffering(c);

          return PAGE_EXISTS;

        case FIT_PAGE_WIDTH:

          double scale2 = pw / c.getWidth();
          g2.scale(scale2, scale2);
          // Same as the height case, stepping down by one page height per page.
          g2.translate(0, -ph / scale2 * pageIndex);

          disableDoubleBuffering(c);
          c.paintAll(g2);
          enableDoubleBuffering(c);

          return PAGE_EXISTS;

        case CLIP_ON_PAGES:
        default:

          int countX = (int)Math.ceil(c.getWidth() / pw);
          int countY = (int)Math.ceil(c.getHeight() / ph);

          // Tiles run row by row. For a 1200x800 component on 500x700, countX is 3 and countY is
          // 2, so page 4 is column 1, row 1, shifted by (-500, -700).
          g2.translate(-pw * (pageIndex % countX), -ph * ((pageIndex / countX) % countY));

          disableDoubleBuffering(c);
          c.paintAll(g2);
          enableDoubleBuffering(c);

          return PAGE_EXISTS;
      }
    }

    // Also reached when the index is beyond the total of all page counts.
    return NO_SUCH_PAGE;
  }

  /** Prints the specified GUI component.
   *
   * @param component GUI component
   *
   * @exception PdfException if the component is null
   */
  public void printComponent(Component component)
    throws PdfException
  { if (component == null) throw new PdfException(strings[2]);

    // A single component is wrapped in a one-element array so it shares the path used for several
    // components.
    Component[] components = new Component[1];
    components[0] = component;
    this.components = components;
    this.executePrint();
  }

  /** Prints the specified GUI components.
   *
   * @param components GUI components
   *
   * @exception PdfException if the component array is null or empty
   */
  public void printComponents(Component[] components)
    throws PdfException
  { if (JPdfGraphics2D.active == false)
    { if (components == null) throw new PdfException(strings[2]);
    }
    // An empty array would produce no pages, so it is rejected before printing.
    if ((components.length == 0)) throw new PdfException(strings[3]);

    this.components = components;

    this.executePrint();
  }

  public void setFitPreferences(int fitPreferences)
  { this.fitPreferences = fitPreferences;
  }

  public void setPageFormat(PageFormat pageFormat)
  { this.pageFormat = pageFormat;
  }

  /**
   * Must match print: each branch here gives the number of pages the same branch in print can
   * paint.
   */
  private int[] computePageCounts()
  { double ph = pageFormat.getImageableHeight();
    double pw = pageFormat.getImageableWidth();

    int[] pageCounts = new int[components.length];

    if (JPdfGraphics2D.active == false) for (int i=0; i < components.length; i++)
    { Component c = components[i];

      switch (this.fitPreferences)
      { case FIT_PAGE:

          pageCounts[i] = 1;
          break;

        case FIT_PAGE_HEIGHT:

          double scale = ph / c.getHeight();
          // Width after fitting the height, in pages, rounded up: scale 2, width 600 and pw 500
          // give ceil(1200/500) = 3.
          int nextPageCount = (int)Math.ceil((c.getWidth() * scale) / pw);
          pageCounts[i] = nextPageCount;
          break;

        case FIT_PAGE_WIDTH:

          double scale2 = pw / c.getWidth();
          int nextPageCount2 = (int)Math.ceil((c.getHeight() * scale2) / ph);
          pageCounts[i] = nextPageCount2;
          break;

        case CLIP_ON_PAGES:
        default:

          // Unscaled tiling: a 1200x800 component on 500x700 needs 3 columns times 2 rows, so 6
          // pages.
          int countX = (int)Math.ceil(c.getWidth() / pw);
          int countY = (int)Math.ceil(c.getHeight() / ph);

          pageCounts[i] = countX * countY;
      }
    }

    return pageCounts;
  }

  private void executePrint()
  { this.pageCounts = this.computePageCounts();

    // The cast assumes getPrinterJob returns a JPdfCreatorJob.
    JPdfCreatorJob printerJob = (JPdfCreatorJob)JPdfCreatorJob.getPrinterJob();

    boolean doPrint = true;

    if (JPdfGraphics2D.active == false)
    { if (file != null)
      { printerJob.setPrintable(this, pageFormat);
        printerJob.setFilename(file);
      }
      else
      { printerJob.setPrintable(this);
        // If the user cancels the dialog, doPrint is false and nothing is printed.
        doPrint = printerJob.printDialog();
      }
    }
    else
    { doPrint = printerJob.printDialog();
    }

    // A PrinterException is only logged, so callers get no error from the print itself.
    if (doPrint)
    { try
      { printerJob.print();
      }
      catch (PrinterException p)
      { DebugLog.info(strings[1], strings[0] + p);
      }
    }
  }

  private static final String[] strings;

  // Decodes the obfuscated string constants.
  static
  { String[] encoded = { "", "", "", "" };
    String[] s = new String[encoded.length];

    for (int n = 0; n < encoded.length; n++)
    { char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      { int key;
        switch (i % 5)
        { case 0: key = 115; break;
          case 1: key = 102; break;
          case 2: key = 81; break;
          case 3: key = 12; break;
          default: key = 59; break;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      s[n] = new String(chars).intern();
    }

    strings = s;
  }
}
