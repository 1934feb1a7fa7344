package com.bravavex.jpdf.creator;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.PageTree;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfPage;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.List;

/** A page of the output document which can be created or changed.
 *
 */
public class Page extends AbstractCreatorObjects
{ static Class pageClass;

  public static final int ARTBOX = 0;
  public static final int BLEEDBOX = 1;
  public static final int CROPBOX = 2;
  public static final int MEDIABOX = 3;
  public static final int TRIMBOX = 4;

  Page(PdfPage page)
  { super(page);
  }

  /** Creates a new page in the given document.
   *
   * @param target PDF document
   *
   * @return created page
   */
  public static Page createInstance(PdfDocument target)
    throws PdfException, IOException
  { PdfPage pdfPage = target.document.getPageTree(true).createPage();
    PageTree pageTree = target.document.getPageTree(true);
    Class resultClass = pageClass;
    if (JPdfGraphics2D.active == false) resultClass = (pageClass == null ? (pageClass = loadClass(strings[0])) : pageClass);
    Object objPage = pageTree.getHandler(resultClass).wrap(pdfPage);
    return (Page)objPage;
  }

  /** Creates a new page in the given document.
   *
   * @param target PDF document
   * @param index page index
   *
   * @return created page
   */
  public static Page createInstance(PdfDocument target, int index)
    throws PdfException, IOException
  { PdfPage pdfPage = target.document.getPageTree(true).createPage(index);
    PageTree pageTree = target.document.getPageTree(true);
    Class resultClass = pageClass;
    if (JPdfGraphics2D.active == false) resultClass = (pageClass == null ? (pageClass = loadClass(strings[0])) : pageClass);
    Object objPage = pageTree.getHandler(resultClass).wrap(pdfPage);
    return (Page)objPage;
  }

  /** Creates a new page with the given page format in the given document.
   *
   * @param target PDF document
   * @param pageFormat page format
   *
   * @return created page
   */
  public static Page createInstance(PdfDocument target, PageFormat pageFormat)
    throws PdfException, IOException
  { PdfPage pdfPage = target.document.getPageTree(true).createPage(pageFormat);
    PageTree pageTree = target.document.getPageTree(true);
    Class resultClass = pageClass;
    if (JPdfGraphics2D.active == false) resultClass = (pageClass == null ? (pageClass = loadClass(strings[0])) : pageClass);
    Object objPage = pageTree.getHandler(resultClass).wrap(pdfPage);
    return (Page)objPage;
  }

  /** Creates a new page with the given page format in the given document.
   *
   * @param target PDF document
   * @param pageFormat page format
   * @param index page index
   *
   * @return created page
   */
  public static Page createInstance(PdfDocument target, PageFormat pageFormat, int index)
    throws PdfException, IOException
  { PdfPage pdfPage = target.document.getPageTree(true).createPage(pageFormat, index);
    PageTree pageTree = target.document.getPageTree(true);
    Class resultClass = pageClass;
    if (JPdfGraphics2D.active == false) resultClass = (pageClass == null ? (pageClass = loadClass(strings[0])) : pageClass);
    Object objPage = pageTree.getHandler(resultClass).wrap(pdfPage);
    return (Page)objPage;
  }

  public Rectangle2D getBox(int type)
    throws IOException, PdfException
  { return ((PdfPage)this.getCurrent()).getBoxValue(this.getBoxType(type)).toRectangle2D();
  }

  public JPdfGraphics2D getGraphics()
    throws IOException, PdfException
  { return new com.bravavex.jpdf.drawing.PageSurface((PdfPage)this.resolveCurrent()).getGraphics2D();
  }

  /** Returns the page format of this page.
   * 
   * @return page format
   */
  public PageFormat getPageFormat()
    throws PdfException, IOException
  { return ((PdfPage)this.getCurrent()).getPageFormat();
  }

  public boolean hasBox(int type)
    throws IOException, PdfException
  { return ((PdfPage)this.getCurrent()).hasBox(this.getBoxType(type));
  }

  public boolean useColor(ColorSearchPreferences ignore, List compatible, boolean inUse)
    throws IOException, PdfException
  { return ((PdfPage)this.getCurrent()).useColor(ignore, compatible, inUse);
  }

  private PdfName getBoxType(int type)
    throws PdfException
  { switch (type)
    { case ARTBOX:
        return PdfNames.ArtBox;

      case BLEEDBOX:
        return PdfNames.BleedBox;

      case CROPBOX:
        return PdfNames.CropBox;

      case MEDIABOX:
        return PdfNames.MediaBox;

      case TRIMBOX:
        return PdfNames.TrimBox;

      default:
        throw new PdfException(strings[1] + type);
    }
  }

  /** Load a class with a specified name.
   *
   * @param name name of class to be loaded
   *
   * @exception NoClassDefFoundError No such class
   */
  static Class loadClass(String name)
  { try
    { return Class.forName(name);
    }
    catch (ClassNotFoundException c)
    { throw new NoClassDefFoundError(c.getMessage());
    } 
  }

  private static final String[] strings;

  // Decodes the obfuscated string constants.
  static
  { String[] encoded = { "", "" };
    String[] s = new String[encoded.length];

    for (int n = 0; n < encoded.length; n++)
    { char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      { int key;
        switch (i % 5)
        { case 0: key = 28; break;
          case 1: key = 12; break;
          case 2: key = 50; break;
          case 3: key = 31; break;
          default: key = 125; break;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      s[n] = new String(chars).intern();
    }

    strings = s;
  }
}
