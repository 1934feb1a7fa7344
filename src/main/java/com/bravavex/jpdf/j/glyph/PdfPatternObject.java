/*
 * A concrete font dictionary answering type code 8455. Because that is not 8449, isComposite is
 * false, so getIntValue looks up /W, then /Widths, then the descriptor's missing width.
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
 * A font dictionary of subtype /CIDFontType2 (type code 8455).
 */
public final class PdfPatternObject extends GlyphObject
  implements PatternObject
{
  public static boolean isPatternType( final PdfObject object )
  {
    return object.getTypeCode() == 8455;
  }

  public PdfPatternObject()
  {
    super();
  }

  private PdfPatternObject( final PdfPatternObject that )
  {
    super( that );
  }

  public PdfObject copy()
  {
    return new PdfPatternObject( this );
  }

  /** The built-in encoding: the standard one. */
  public CMap getPath()
    throws JpdfException, IOException
  {
    // Used by getPathOrCreate when /Encoding is absent or unrecognised, or when it is a dictionary
    // without a usable base encoding.
    return PdfStreamBuilder.create( PdfKeys.STANDARD_ENCODING );
  }

  public int getTypeCode()
  {
    return 8455;
  }
}
