/*
 * Marks, and reads two entries from, the dictionary that a StreamObject wraps its resolved
 * dictionary as before it builds its mapping. Its type code 279 is what isDictionaryType checks
 * for.
 */
package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class DictionaryObject
    extends PdfDictionary2
{
  /**
   * With GlyphObject.flag clear, the code is turned into 1 when it equals 279 and into 0
   * otherwise, and its low bit decides. With the flag set, the raw code's low bit decides, so 279
   * (odd) passes and 8450 (even) fails.
   */
  public static boolean isDictionaryType( final PdfObject o )
  {
    int type = o.getTypeCode();

    if ( !GlyphObject.flag )
      {
        type = (( type == 279 ) ? 1 : 0 );
      }

    return (( type & 1 ) != 0 );
  }

  /** Alias of {@link #isDictionaryType(PdfObject)}. */
  public static boolean isDictionaryObject( final PdfObject o )
  {
    return isDictionaryType( o );
  }

  public DictionaryObject()
  {
    super();
  }

  private DictionaryObject ( final DictionaryObject that )
  {
    super( that );
  } /* End of DictionaryObject.DictionaryObject(DictionaryObject) */

  public PdfObject copy()
  {
    return new DictionaryObject( this );
  } /* End of DictionaryObject.copy() */

  public PdfName2 getSubtype()
    throws JpdfException, IOException
  {
    // Reads the BASE_ENCODING entry and casts it to PdfName2.
    return (PdfName2)getValue( PdfKeys.BASE_ENCODING );
  } /* End of DictionaryObject.getSubtype() */

  public PdfArray getChildren()
      throws JpdfException, IOException
  {
    // Reads the DIFFERENCES entry as an array. StreamObject.getPathOrCreate builds its PathShape
    // from this array.
    return (PdfArray)getValue( PdfKeys.DIFFERENCES );
  } /* End of DictionaryObject.getChildren() */

  public int getTypeCode()
  {
    return 279;
  } /* End of DictionaryObject.getTypeCode() */

} /* End of class DictionaryObject */
