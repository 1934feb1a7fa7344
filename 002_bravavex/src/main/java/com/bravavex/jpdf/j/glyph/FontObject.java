/*
 * A glyph object for a simple font that takes its stream data, character mapping and, when needed,
 * its font descriptor from font data fetched through FontCache whenever its base font name is one
 * of fourteen standard names; any other font takes them from the dictionary or the loaded font.
 * The font data is held through a SoftReference in _ref, which copies share, and getCachedFont
 * reloads it after the collector clears it. init rebuilds the dictionary as a Type1 standard font
 * and loads that data at once. Most branches are guarded by GlyphObject.flag, and the behaviour
 * described is the one taken while that flag is clear.
 */
package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PatternObject;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.model.encoding.PdfStreamBuilder;
import com.bravavex.jpdf.font.PdfFont;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

public final class FontObject extends GlyphObject
  implements PatternObject
{
  /**
   * The base font names of the standard fonts.
   */
  private static final PdfName2[] _res;

  /**
   * The slots are filled from 13 down to 0. isStandardFont scans them in the same order, so
   * Courier-BoldOblique is tried first and Symbol last.
   */
  static
  {
    PdfName2[] res = new PdfName2[ 14 ];
    
    res[ 13 ] = PdfKeys.COURIER_BOLD_OBLIQUE;
    res[ 12 ] = PdfKeys.COURIER_OBLIQUE;
    res[ 11 ] = PdfKeys.COURIER_BOLD;
    res[ 10 ] = PdfKeys.COURIER;
    res[ 9 ] = PdfKeys.HELVETICA;
    res[ 8 ] = PdfKeys.HELVETICA_BOLD_OBLIQUE;
    res[ 7 ] = PdfKeys.HELVETICA_OBLIQUE;
    res[ 6 ] = PdfKeys.HELVETICA_BOLD;
    res[ 5 ] = PdfKeys.TIMES_BOLD_ITALIC;
    res[ 4 ] = PdfKeys.TIMES_ITALIC;
    res[ 3 ] = PdfKeys.TIMES_BOLD;
    res[ 2 ] = PdfKeys.TIMES_ROMAN;
    res[ 1 ] = PdfKeys.ZAPF_DINGBATS;
    res[ 0 ] = PdfKeys.SYMBOL;

    _res = res;
  } /* End of class static */

  /**
   * Same test as DictionaryObject.isDictionaryType, but it matches the code 8450 returned by
   * getTypeCode.
   */
  public static boolean isFontType( final PdfObject object )
  {
    int type = object.getTypeCode();

    if ( !GlyphObject.flag )
    {
      type = (( type == 8450 ) ? 1 : 0);
    }

    return (( type & 1 ) != 0);
  } /* End of FontObject.isFontType(PdfObject) */

  /**
   * Stays null until the first getCachedFont call. After that it may point at a SoftReference
   * whose content was cleared, or whose content was null to begin with.
   */
  private SoftReference _ref;

  public FontObject()
  {
    super();

    _ref = null;
  } /* End of FontObject.FontObject() */

  private FontObject( final FontObject that )
  {
    super( that );

    // The copy shares the same SoftReference, so both objects see the same cached font data until
    // it is cleared.
    _ref = that._ref;
  } /* End of FontObject.FontObject(FontObject) */

  public PdfObject copy()
  {
    return new FontObject( this );
  } /* End of FontObject.copy() */

  protected GlyphStream getStreamData()
    throws JpdfException, IOException
  {
    GlyphStream stream;

    // A standard font has no stream in the document, so the stream is built from the cached font
    // data instead of the inherited stream lookup.
    if ( !GlyphObject.flag && isStandardFont() )
    {
      stream = new EmbeddedFontStream( this, getCachedFont() );
    }
    else
    {
      stream = super.getStreamData();
    }

    return stream;
  } /* End of FontObject.getStreamData() */

  /**
   * Returns the softly cached font data, loading it again once it is gone.
   */
  private FontData getCachedFont()
    throws JpdfException, IOException
  {
    Object reference = _ref;
    FontData data;
    
    if ( !GlyphObject.flag )
    {
      // The SoftReference is unwrapped only when one exists; a null _ref falls through as null
      // data.
      if ( reference != null )
      {
        reference = _ref.get();
      }
    }

    data = (FontData)reference;

    // Cached data is returned directly. When it is null, because nothing was loaded yet or the
    // collector cleared it, the font is looked up again by its key.
    if ( GlyphObject.flag || data != null ) { return data; }

    PdfName2 key = getKeyOrDefault();
    FontCache cache = FontCache.getInstance();

    data = cache.lookup( key );

    // A new SoftReference replaces the old one even when the lookup returned null, so the next
    // call repeats the lookup.
    _ref = new SoftReference( data );

    return data;
  } /* End of FontObject.getCachedFont() */

  /**
   * Returns the built-in mapping of the two symbolic standard fonts, the
   * standard one for the other standard fonts, and otherwise the loaded
   * font's own, falling back to a default.
   */
  public CMap getPath()
    throws JpdfException, IOException
  {
    PdfName2 subtype = getKeyOrDefault();
    // Symbol and ZapfDingbats are tested before isStandardFont because both are also in _res.
    // Otherwise they would get STANDARD_ENCODING: Symbol returns the Symbol mapping, while
    // Times-Roman falls through to STANDARD_ENCODING.
    boolean flag = subtype.matches( PdfKeys.SYMBOL );

    if ( !GlyphObject.flag )
    {
      if ( flag )
      {
        return PdfStreamBuilder.fromName( PdfKeys.SYMBOL );
      }

      flag = subtype.matches( PdfKeys.ZAPF_DINGBATS );

      if ( flag )
      {
        return PdfStreamBuilder.fromName( PdfKeys.ZAPF_DINGBATS );
      }

      flag = isStandardFont();
    }

    if ( flag )
    {
      return PdfStreamBuilder.fromName( PdfKeys.STANDARD_ENCODING );
    }

    // A non-standard font uses its loaded font's layout. FALLBACK_ENCODING is used when the font
    // is not a PdfFont or its layout is null.
    Font base = getFont();

    if ( !GlyphObject.flag )
    {
      if ( !( base instanceof PdfFont ) )
      {
        return PdfStreamBuilder.fromName( PdfKeys.FALLBACK_ENCODING );
      }
    }

    PdfFont font = (PdfFont)base;
    CMap glyphs = font.getLayout();

    if ( GlyphObject.flag || glyphs != null )
    {
      return glyphs;
    }

    return PdfStreamBuilder.fromName( PdfKeys.FALLBACK_ENCODING );
  } /* End of FontObject.getPath() */

  public FontDescriptor getFontDescriptor()
    throws JpdfException, IOException
  {
    FontDescriptor descriptor = super.getFontDescriptor();
    
    if ( !GlyphObject.flag )
    {
      // A missing descriptor is made up only for standard fonts, from their cached data. Any other
      // font without one throws JpdfException with ERROR_MESSAGE.
      if ( descriptor == null )
      {
        if ( isStandardFont() )
        {
          descriptor = new FontDescriptor();
          descriptor.setFontData( getCachedFont() );
        }
        else
        {
          throw new JpdfException( ERROR_MESSAGE );
        }
      }
    }

    return descriptor;
  } /* End of FontObject.getFontDescriptor() */

  public int getTypeCode()
  {
    return 8450;
  } /* End of FontObject.getTypeCode() */

  /**
   * Sets this font up as a standard font with the given base font name and
   * loads its data.
   */
  public void init( final PdfName2 name )
    throws JpdfException, IOException
  {
    // The reset clears the previous entries first. getCachedFont runs after the new entries are
    // set, so its key lookup reads the updated dictionary.
    super.reset();
    setSubtype( PdfKeys.TYPE1 );
    setBaseFontName( name );
    setEncoding( PdfKeys.DEFAULT_ENCODING );
    getCachedFont();
  } /* End of FontObject.init(PdfName2) */

  /**
   * Whether the base font name is one of the standard fonts.
   */
  public boolean isStandardFont()
    throws JpdfException, IOException
  {
    // Walks _res from the last index down. It returns true at the first name that matches the key,
    // and false once the index drops below zero.
    PdfName2 key = getKeyOrDefault();
    int i = _res.length;
    boolean next = !GlyphObject.flag;

    while ( true )
    {
      if ( next )
      {
        if ( --i < 0 ) { return false; }

        next = false;
        continue;
      }

      boolean flag = _res[ i ].matches( key );

      while ( flag )
      {
        if ( !GlyphObject.flag ) { return true; }
      }

      next = true;
    }
  } /* End of FontObject.isStandardFont() */

  public boolean isDirect()
  {
    return false;
  } /* End of FontObject.isDirect() */

  public boolean isEmbeddedFont()
    throws JpdfException, IOException
  {
    PdfName2 key = getKeyOrDefault();
    // ZapfDingbats and Symbol count as embedded without asking the superclass. Every other font
    // takes the inherited answer.
    boolean flag = key.matches( PdfKeys.ZAPF_DINGBATS );

    if ( !GlyphObject.flag )
    {
      if ( flag )
      {
        return true;
      }
      else
      {
        flag = key.matches( PdfKeys.SYMBOL );
      }
    }

    if ( !GlyphObject.flag )
    {
      if ( flag )
      {
        return true;
      }
      else
      {
        flag = super.isEmbeddedFont();
      }
    }

    return flag;
  } /* End of FontObject.isEmbeddedFont() */

  static
  {
    // ERROR_MESSAGE is built once at class load: each char is XORed with a key chosen by index %
    // 5, and the result is interned.
    char[] chars = "".toCharArray();
    int length = chars.length;
    
    for ( int index = 0; length > index; ++index )
    {
      char key = 0;
      
      switch ( index % 5 )
      {
        case 0:

          key = 't';
          break;
        case 1:

          key = '"';
          break;
        case 2:

          key = 'A';
          break;
        case 3:

          key = 1;
          break;
        default:

          key = '2';
          break;
      }
      
      chars[ index ] = (char)(chars[ index ] ^ key);
    }

    ERROR_MESSAGE = new String( chars ).intern();
  };

  private static final String ERROR_MESSAGE;
} /* End of class FontObject */
