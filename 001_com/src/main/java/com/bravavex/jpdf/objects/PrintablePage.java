/*
 * Extends the page-dictionary stream with drawing support: a resource dictionary stored under
 * Resources, a content writer and parser built over this object, and a Graphics2D that draws into
 * it. reset() adds the printable subtype and puts a null Matrix entry, and the transform getter
 * and setter keep no matrix. Resource lookups try the local Resources first and then the renderer
 * given to setRenderer. setClip always throws.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.creator.JPdfPageFormat;
import com.bravavex.jpdf.drawing.PdfAccessor;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.annotation.widget.Widget;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;

public class PrintablePage extends PageDict implements PdfTyped, PdfPage
{
  /**
   * Fallback for resolve(); while it is null, resources not found locally resolve to null.
   */
  private PdfAccessor renderer;

  public PrintablePage()
  {
  }

  public PrintablePage(PdfDictionary2 pdfdictionary2, ByteArrayBuilder bytearraybuilder)
  {
    super(pdfdictionary2, bytearraybuilder);
  }

  public PrintablePage(PageDict pagedict)
  {
    super(pagedict);
  }

  public PdfObject copy()
  {
    return new PrintablePage(this);
  }

  public void reset() throws PdfException, IOException
  {
    super.reset();
    setSubtype(PdfNames.PRINTABLE_SUBTYPE);
    put(PdfNames.MATRIX, (PdfObject) null);
  }
  
  public void setRotation(int i) throws PdfException, IOException
  {
    put(PdfNames.ROTATE, new PdfNumber(i));
  }

  public static final boolean isPrintablePage(PdfObject pdfobject)
  {
    int typeId = pdfobject.getTypeId();

    // Outside strict mode only the exact id 34051 counts, whereas isPageDict also accepts that id
    // through bit 0x8000.
    if (!PdfObjectBase.strictMode)
      typeId = typeId == 34051 ? 1 : 0;

    return (typeId & 1) != 0;
  }

  /**
   * Outside strict mode a page without Resources first gets a new BilevelImagePage with default
   * resources, registered with the document and stored as Resources, so the page must belong to a
   * document. An existing one is used as it is, and beginPage opens the graphics on this page
   * before it is returned.
   */
  public JPdfGraphics2D getGraphics2D() throws IOException, PdfException
  {
    BilevelImagePage pdfgstatedict = getResourceMap();
    
    if (!PdfObjectBase.strictMode)
    {
      if (pdfgstatedict == null)
      {
        pdfgstatedict = new BilevelImagePage();
        pdfgstatedict.setDefaultResources();
        getDocument().addObject(pdfgstatedict);
        setResources(pdfgstatedict);
      }
    }
    else
    {
      pdfgstatedict.setDefaultResources();
      getDocument().addObject(pdfgstatedict);
      setResources(pdfgstatedict);
    }
    
    PdfGraphics ag = new PdfGraphics(pdfgstatedict, true);
    ag.beginPage(this);

    return ag;
  }
  
  public final int getTypeId()
  {
    return 34051;
  }

  public PdfStreamWriter getContentWriter() throws IOException, PdfException
  {
    return new PdfStreamWriter(this);
  }

  public ContentParser getContentParser() throws IOException, PdfException
  {
    return new ContentParser(this);
  }

  public PageFormat getPageFormat() throws PdfException, IOException
  {
    PdfRectangle rect = getMediaBox();
    // Requires a MediaBox, since its width and height set the size of the format.
    JPdfPageFormat format = new JPdfPageFormat(rect.getWidth(), rect.getHeight(), 0F, 0F, 0F, 0F);

    return format;
  }

  public PdfArray getTransform()
  {
    // Returns null even when a Matrix entry is stored.
    return null;
  }

  public void setTransform(PdfArray pdfarray)
  {
  }

  public void setClip(Widget pageclip) throws PdfException
  {
    throw new PdfException(message);
  }

  public void setRenderer(PdfAccessor pdfrenderer)
  {
    renderer = pdfrenderer;
  }

  /**
   * Looks up the category pdfname inside Resources and then the key pdfname1 within it, so a local
   * Font entry F1 takes precedence over the renderer. When either level is missing, the renderer
   * is asked, and without a renderer the result is null.
   */
  public PdfObject resolve(PdfName pdfname, PdfName pdfname1) throws IOException, PdfException
  {
    PdfDictionary2 pdfdictionary2 = getResourceMap();
    PdfObject pdfobject = pdfdictionary2;

    // Strict mode hands back the resource dictionary itself
    if (PdfObjectBase.strictMode)
      return pdfobject;

    if (pdfdictionary2 != null)
    {
      // The category entry is cast to a dictionary, so any other stored type fails the cast.
      pdfdictionary2 = (PdfDictionary2)pdfdictionary2.get(pdfname);

      if (pdfdictionary2 != null)
      {
        pdfobject = pdfdictionary2.get(pdfname1);

        if (pdfobject != null)
          return pdfobject;
      }
    }

    // Not found locally: ask the renderer
    if (renderer == null)
      return null;

    return renderer.resolve(pdfname, pdfname1);
  }

  public boolean isReady()
  {
    int count = getDataLength();

    // Outside strict mode the result is true only when getDataLength() is zero or less, so a
    // length of 10 gives false.
    if (!PdfObjectBase.strictMode)
      count = count <= 0 ? 1 : 0;

    return (count & 1) != 0;
  }
  
  // Resources, contents and the names other callers use.

  public BilevelImagePage getResourceMap() throws PdfException, IOException
  {
    // The value stored under Resources is cast to BilevelImagePage, so any other stored type fails
    // the cast.
    return (BilevelImagePage) get(PdfName.of("Resources"));
  }

  public void setResources(BilevelImagePage resources) throws PdfException, IOException
  {
    put(PdfName.of("Resources"), resources);
  }

  /** The content of this page, as the drawing interface names it. */
  public ContentParser getResources() throws IOException, PdfException
  {
    return getContentParser();
  }

  public ContentParser getContents() throws IOException, PdfException
  {
    return getContentParser();
  }

  public PdfStreamWriter getPageSize() throws IOException, PdfException
  {
    return getContentWriter();
  }

  public PdfDocument2 getCatalog()
  {
    return getDocument();
  }

  public BilevelImagePage readObject() throws IOException, PdfException
  {
    return getResourceMap();
  }

  public void writeObject(BilevelImagePage resources) throws IOException, PdfException
  {
    setResources(resources);
  }

  public OutputStream getOutputStream() throws PdfException, IOException
  {
    return openOutputStream();
  }

  /** Sets the bounding box of the form. */
  public void setBounds(PdfRectangle box) throws PdfException, IOException
  {
    put(PdfName.of("BBox"), box);
  }

  public PdfRectangle getBBox() throws PdfException, IOException
  {
    return (PdfRectangle) get(PdfName.of("BBox"));
  }

  public static final boolean isPrintType(PdfObject pdfobject)
  {
    return isPrintablePage(pdfobject);
  }

  private final static String message;

  static
  {
    message = "".intern();
  }
}
