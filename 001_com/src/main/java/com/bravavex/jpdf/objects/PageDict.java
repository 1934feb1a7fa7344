/*
 * Models a stream object whose dictionary holds MediaBox and Matrix entries, read and written
 * through the base class's get and put. The Matrix array becomes an AffineTransform, and outside
 * strict mode a missing entry gives the identity. reset() re-initialises the base and then sets
 * the type to XObject. The id 34048 has bit 0x8000 set, as does the printable subclass's 34051,
 * and isPageDict tests that bit.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class PageDict extends PdfBufferStream implements PdfTyped
{
  public PageDict()
  {
  }

  public PageDict(PageDict paramPageDict)
  {
    super(paramPageDict);
  }

  public PageDict(PdfDictionary2 paramPdfDictionary, ByteArrayBuilder paramByteArrayBuilder)
  {
    super(paramPdfDictionary, paramByteArrayBuilder);
  }

  public PdfObject copy()
  {
    return new PageDict(this);
  }

  public void setMediaBox(PdfRectangle rect) throws PdfException, IOException
  {
    put(PdfNames.MEDIA_BOX, rect);
  }

  public PdfRectangle getMediaBox() throws PdfException, IOException
  {
    return (PdfRectangle)get(PdfNames.MEDIA_BOX);
  }

  public AffineTransform getMatrix() throws PdfException, IOException
  {
    PdfArray arr = (PdfArray)get(PdfNames.MATRIX);

    if (!PdfObjectBase.strictMode)
    {
      // A missing Matrix entry means identity, so callers can concatenate the result without a
      // null check.
      if (arr == null)
        return new AffineTransform();
    }

    // The items are read as floats in a b c d e f order, the same order the
    // PdfArray(AffineTransform) constructor writes.
    return arr.toAffineTransform();
  }

  public void setMatrix(PdfArray transform) throws PdfException, IOException
  {
    put(PdfNames.MATRIX, transform);
  }

  /** The transform of the object (its Matrix entry); {@link PrintablePage} keeps none. */
  public PdfArray getTransform() throws PdfException, IOException
  {
    return (PdfArray)get(PdfNames.MATRIX);
  }

  /** A plain object has no clip (see {@link PrintablePage#setClip}). */
  public com.bravavex.jpdf.annotation.widget.Widget getClip()
  {
    return null;
  }

  /** A plain object has no renderer to ask for resources (see {@link PrintablePage#setRenderer}). */
  public com.bravavex.jpdf.drawing.PdfAccessor getRenderer()
  {
    return null;
  }

  public void reset() throws PdfException, IOException
  {
    super.reset();
    // Set after the base reset, so this type is what the object holds once reset returns.
    setType(PdfNames.XOBJECT);
  }

  public static boolean isPageDict(PdfObject pdfobject)
  {
    // Outside strict mode any id with 0x8000 set passes, so 34048 (0x8500) and 34051 (0x8503) both
    // count.
    int flags = pdfobject.getTypeId() & 0x8000;

    if (!PdfObjectBase.strictMode)
      flags = flags != 0 ? 1 : 0;

    return (flags & 1) != 0;
  }

  public int getTypeId()
  {
    return 34048;
  }
}
