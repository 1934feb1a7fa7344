/*
 * A concrete font dictionary answering type code 8453, with copy and a static type test built on
 * that code; its built-in encoding is the standard one.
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
 * A font dictionary of subtype /MMType1 (type code 8453).
 */
public final class PdfShadingObject extends GlyphObject
  implements PatternObject
{
  public static boolean isShadingType( final PdfObject object )
  {
    return object.getTypeCode() == 8453;
  }

  public PdfShadingObject()
  {
    super();
  }

  private PdfShadingObject( final PdfShadingObject that )
  {
    super( that );
  }

  public PdfObject copy()
  {
    return new PdfShadingObject( this );
  }

  /** The built-in encoding: the standard one. */
  public CMap getPath()
    throws JpdfException, IOException
  {
    return PdfStreamBuilder.create( PdfKeys.STANDARD_ENCODING );
  }

  /**
   * Any value other than 8449 keeps isComposite false, so glyph widths for this subtype are not
   * forced to zero.
   */
  public int getTypeCode()
  {
    return 8453;
  }
}
