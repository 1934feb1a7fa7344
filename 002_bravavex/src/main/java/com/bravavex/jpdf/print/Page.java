/*
 * Wraps a single PdfPage of a Document so callers can read its boxes and page format, collect its
 * content, and draw on it. The four static factories differ only in how they pick the PdfPage from
 * the document's PageTree: the root, an index, a page format, or a format plus an index. Each
 * factory then resolves a wrapper class through the shared pageClass cache, asks the tree for a
 * factory for that class, and casts the wrapped result to Page. Instance methods reach the page
 * through getTarget for reads and through prepareTarget for getGraphics and renderTo. BOX_* codes
 * are turned into PDF dictionary keys by boxKey before any box query.
 */
package com.bravavex.jpdf.print;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.pages.PageTree;
import com.bravavex.jpdf.pages.AnnotationFactory;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.List;

/**
 * Page object.
 *
 * A page object represents a single page in a PDF document.
 */
public class Page
            extends PageFactory
{

  /**
   * Shared by all four factories; null until the first factory call made while
   * PrintGraphics.enabled is false, then reused without loading again.
   */
  static Class pageClass = null;

  /**
   * Box codes accepted by getBox and hasBox; boxKey rejects any other int with a JpdfException.
   */
  public static final int BOX_MEDIA = 0;
  public static final int BOX_CROP = 1;
  public static final int BOX_BLEED = 2;
  public static final int BOX_TRIM = 3;
  public static final int BOX_ART = 4;

  public static Page fromDocument (final Document document)
                throws JpdfException, IOException
  {
    final PageTree root = document.document.getPageTree();
    final PdfPage pdfPage = root.getRoot();

    Class page = pageClass;

    // Loading happens only while the flag is false; otherwise the cached value, which may still be
    // null, goes to forClass unchanged.
    if (!PrintGraphics.enabled) {

      if (page == null){
        // The chained assignment fills both the local and the static cache, so later calls skip
        // loadClass.
        pageClass = page = loadClass(messages[0]);
      }

    }

    final AnnotationFactory wrapper = root.forClass(page);

    return (Page)wrapper.wrap(pdfPage);
  }

  /**
   * Same steps as fromDocument, but the page is picked by index through PageTree.getPage(int).
   */
  public static Page fromDocumentIndex (final Document document,
                                        final int index)
                throws JpdfException, IOException
  {
    final PageTree root = document.document.getPageTree();
    final PdfPage pdfPage = root.getPage(index);

    Class page = pageClass;

    if (!PrintGraphics.enabled) {

      if (page == null){
        pageClass = page = loadClass(messages[0]);
      }

    }

    final AnnotationFactory wrapper = root.forClass(page);

    return (Page)wrapper.wrap(pdfPage);
  }

  public static Page fromDocumentFormat (final Document document,
                                         final PageFormat pageFormat)
                throws JpdfException, IOException
  {
    final PageTree root = document.document.getPageTree();
    final PdfPage pdfPage = root.getPage(pageFormat);

    Class page = pageClass;

    if (!PrintGraphics.enabled) {

      if (page == null){
        pageClass = page = loadClass(messages[0]);
      }

    }

    final AnnotationFactory wrapper = root.forClass(page);

    return (Page)wrapper.wrap(pdfPage);
  }

  public static Page fromDocumentFormatIndex (final Document document,
                                              final PageFormat pageFormat,
                                              final int index)
                throws JpdfException, IOException
  {
    final PageTree root = document.document.getPageTree();
    final PdfPage pdfPage = root.getPage(pageFormat, index);

    Class page = pageClass;

    if (!PrintGraphics.enabled) {

      if (page == null){
        pageClass = page = loadClass(messages[0]);
      }

    }

    final AnnotationFactory wrapper = root.forClass(page);

    return (Page)wrapper.wrap(pdfPage);
  }

  Page(final PdfPage pdfPage)
  {
    super(pdfPage);
  }

  public Rectangle2D getBox (final int style)
             throws IOException, JpdfException
  {
    final PdfName2 key = boxKey(style);

    return ((PdfPage)getTarget()).getBox(key).toRectangle();
  }

  /**
   * Maps a style code to its key, e.g. 1 gives CROP_BOX, while 7 matches no case and throws with
   * messages[1] followed by 7.
   */
  private PdfName2 boxKey(final int style)
               throws JpdfException
  {
    PdfName2 key = null;

    switch (style) {
      case BOX_MEDIA:
        key = PdfKeys.MEDIA_BOX;
        break;
      case BOX_CROP:
        key = PdfKeys.CROP_BOX;
        break;
      case BOX_BLEED:
        key = PdfKeys.BLEED_BOX;
        break;
      case BOX_TRIM:
        key = PdfKeys.TRIM_BOX;
        break;
      case BOX_ART:
        key = PdfKeys.ART_BOX;
        break;
      default:
        throw new JpdfException(messages[1] + style);
    }

    return key;
  }

  public PrintGraphics getGraphics ()
                       throws IOException, JpdfException
  {
    final PdfPage page = (PdfPage)prepareTarget();

    return page.createGraphics();
  }

  public PageFormat getPageFormat ()
                    throws JpdfException, IOException
  {
    final PageFormat srcFormat = ((PdfPage)getTarget()).toPageFormat();
    return new PaperFormat(srcFormat);
  }

  /**
   * Unlike getBox, reports only whether the target has an entry under the mapped key, so an
   * invalid style still throws.
   */
  public boolean hasBox (final int style)
          throws IOException, JpdfException
  {
    final PdfName2 key = boxKey(style);

    return ((PdfPage)getTarget()).hasEntry(key);
  }

  public boolean collectContent (final PrintState renderState,
                                 final List formFields,
                                 final boolean forFields)
                 throws IOException, JpdfException
  {
    return ((PdfPage)getTarget()).collectContent(renderState, formFields, forFields);
  }

  public void renderTo (final PaperFormat paperFormat)
               throws JpdfException, IOException
  {
    ((PdfPage)prepareTarget()).setPageFormat(paperFormat);
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying its message, so
   * the factories need not declare it.
   */
  static Class loadClass(final String name)
  {

    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }

  }

  private static final String[] messages = {
    decode(""),
    decode("")
  };

  /* Messages are stored XOR-masked with a five-value key. */
  private static String decode(final String text)
  {
    final char[] chars = text.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      final int key;
      // The key cycles every five characters by position, e.g. i = 7 gives 7 % 5 = 2 and key 47;
      // XOR with the same key reverses itself.
      switch (i % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 47;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 20;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }

    return new String(chars).intern();
  }

}
