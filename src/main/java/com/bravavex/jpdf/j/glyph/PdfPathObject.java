/*
 * A concrete font dictionary answering type code 8452, not the composite 8449, so widths come from
 * /W or /Widths. copy goes through the private constructor, and getPath supplies the fallback
 * standard encoding.
 */
package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.model.encoding.PdfStreamBuilder;
import com.bravavex.jpdf.objects.PatternObject;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A font dictionary of subtype /TrueType (type code 8452).
 */
public final class PdfPathObject extends GlyphObject
  implements PatternObject
{
  public static boolean isPathType( final PdfObject object )
  {
    return object.getTypeCode() == 8452;
  }

  public PdfPathObject()
  {
    super();
  }

  private PdfPathObject( final PdfPathObject that )
  {
    // The FontDictionary copy constructor carries over the encoding already built, if any, so the
    // copy does not rebuild it.
    super( that );
  }

  public PdfObject copy()
  {
    return new PdfPathObject( this );
  }

  /** The built-in encoding: the standard one. */
  public CMap getPath()
    throws JpdfException, IOException
  {
    return PdfStreamBuilder.create( PdfKeys.STANDARD_ENCODING );
  }

  public int getTypeCode()
  {
    return 8452;
  }
}
