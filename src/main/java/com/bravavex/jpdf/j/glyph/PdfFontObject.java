/*
 * A concrete font dictionary identified by type code 8454. That code differs from the composite
 * code 8449, so isComposite answers false and widths come from /W or /Widths. getPath gives the
 * standard encoding that getPathOrCreate falls back on.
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
 * A font dictionary of subtype /CIDFontType0 (type code 8454).
 */
public final class PdfFontObject extends GlyphObject
  implements PatternObject
{
  /**
   * Matches on the type code alone; a null argument throws NullPointerException.
   */
  public static boolean isFontObjectType( final PdfObject object )
  {
    return object.getTypeCode() == 8454;
  }

  public PdfFontObject()
  {
    super();
  }

  private PdfFontObject( final PdfFontObject that )
  {
    super( that );
  }

  public PdfObject copy()
  {
    return new PdfFontObject( this );
  }

  /** The built-in encoding: the standard one. */
  public CMap getPath()
    throws JpdfException, IOException
  {
    return PdfStreamBuilder.create( PdfKeys.STANDARD_ENCODING );
  }

  public int getTypeCode()
  {
    return 8454;
  }
}
