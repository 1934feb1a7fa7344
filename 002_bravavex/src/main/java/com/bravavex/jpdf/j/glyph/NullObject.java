package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PatternObject;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.cmap.CMap;

import java.io.IOException;

/**
 * A glyph object that hands most of its work to the first entry of its
 * descendant font array.
 */
public final class NullObject extends GlyphObject
  implements PatternObject
{
  public static boolean isNullType( final PdfObject object )
  {
    int type = object.getTypeCode();

    if ( !GlyphObject.flag )
    {
      type = (( type == 8449 ) ? 1 : 0);
    }

    return (( type & 1 ) != 0);
  }

  public NullObject()
  {
    super();
  } /* End of NullObject.NullObject() */

  private NullObject( final NullObject that )
  {
    super( that );
  } /* End of NullObject.NullObject(NullObject) */

  public PdfObject copy()
  {
    return new NullObject( this );
  } /* End of NullObject.copy() */

  protected GlyphStream getStreamData()
    throws JpdfException, IOException
  {
    GlyphObject stream = getFirstChild();
    
    if ( !GlyphObject.flag )
    {
      if ( stream == null ) { return null; }
    }

    return stream.getStreamData();
  } /* End of NullObject.getStreamData() */

  public GlyphObject getFirstChild()
    throws JpdfException, IOException
  {
    PdfArray array = (PdfArray)getValue( PdfKeys.DESCENDANT_FONTS );
    PdfObject object = array;
    
    if ( !GlyphObject.flag )
    {
      if ( object == null ) { return null; }

      object = array.getItem( 0 );
    }

    return (GlyphObject)object;
  } /* End of NullObject.getFirstChild() */

  public CMap getPath()
    throws JpdfException, IOException
  {
    return getPathOrCreate();
  } /* End of NullObject.getPath() */

  public FontDescriptor getFontDescriptor()
    throws JpdfException, IOException
  {
    GlyphObject child = getFirstChild();

    if ( !GlyphObject.flag )
    {
      if ( child == null ) { return null; }
    }

    return child.getFontDescriptor();
  } /* End of NullObject.getFontDescriptor() */

  public int getIntValue( final int default_ )
    throws JpdfException, IOException
  {
    GlyphObject child = getFirstChild();

    if ( !GlyphObject.flag )
    {
      if ( child == null ) { return -1; }
    }

    return child.getIntValue( default_ );
  } /* End of NullObject.getIntValue(int) */

  public int getTypeCode()
  {
    return 8449;
  } /* End of NullObject.getTypeCode() */

  public boolean isDirect()
  {
    return true;
  } /* End of NullObject.isDirect() */

} /* End of class NullObject */
