/*
 * A glyph object whose glyph procedures are streams: openStream looks a name up in the CHAR_PROCS
 * dictionary and opens that stream, and getMatrix reads FONT_MATRIX. The RESOURCES entry is
 * written by setPageInfo, read by getPageInfo, and searched two levels deep by computeRange.
 * getPathOrCreate builds a PathShape once from the DIFFERENCES array of this object's resolved
 * dictionary and caches it in the inherited path field, while getPath returns null. Problems are
 * either reported to the error handler or thrown, with messages taken from STRINGS, which is
 * filled at class load.
 */
package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.graphics.Renderer;
import com.bravavex.jpdf.objects.PatternObject;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.model.encoding.PathShape;
import com.bravavex.jpdf.parse.ObjectWrapper;
import com.bravavex.jpdf.parse.ParseConstants;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

public final class StreamObject extends GlyphObject
  implements PatternObject, Renderer
{
  public static final int MODE_FIRST = 0;

  public static final int MODE_SECOND = 1;

  // The shared strings
  private static final String[] STRINGS;

  /**
   * Same test as DictionaryObject.isDictionaryType, matching the code 8451.
   */
  public static boolean isStreamType( final PdfObject object )
  {
    int type = object.getTypeCode();

    if ( !GlyphObject.flag )
    {
      type = (( type == 8451 ) ? 1 : 0);
    }

    return (( type & 1 ) != 0);
  }

  public StreamObject()
  {
    super();
  }

  private StreamObject( final StreamObject that )
  {
    super( that );
  } /* End of StreamObject.StreamObject(StreamObject) */

  public PdfObject copy()
  {
    return new StreamObject( this );
  } /* End of StreamObject.copy() */

  /**
   * Returns the inherited key, or a default one when there is none.
   */
  public PdfName2 getKeyOrDefault()
    throws JpdfException, IOException
  {
    // Falls back to HELVETICA when the inherited key is null, so with the flag clear the result is
    // never null.
    PdfName2 name = super.getKeyOrDefault();

    if ( !GlyphObject.flag )
    {
      if ( name == null )
      {
        name = PdfKeys.HELVETICA;
      }
    }

    return name;
  } /* End of StreamObject.getKeyOrDefault() */

  public InputStream openStream( final PdfName2 key )
    throws JpdfException, IOException
  {
    // A missing CHAR_PROCS dictionary is reported and yields null. A name missing from that
    // dictionary also yields null, but without a report.
    PdfObject object = (PdfDictionary)getValue( PdfKeys.CHAR_PROCS );

    if ( !GlyphObject.flag )
    {
      if ( object == null )
      {
        getErrorHandler().report( new PdfError( STRINGS[ 0 ], STRINGS[ 3 ] ) );

        return null;
      }

      // Do a lookup on the given name.
      object = ((PdfDictionary)object).getValue( key );
    }

    PdfStream stream = (PdfStream)object;

    if ( !GlyphObject.flag )
    {
      if ( stream == null )
      {
        return null;
      }
    }

    return stream.openInputStream();
  } /* End of StreamObject.openStream(PdfName2) */

  /**
   * Returns the cached path, creating it from the children of the resolved
   * dictionary on first use.
   */
  public CMap getPathOrCreate()
    throws JpdfException, IOException
  {
    PdfObject object = this;

    if ( !GlyphObject.flag )
    {
      // Only the first successful call does the work; after that the cached path is returned.
      if ( path != null ) { return path; }

      object = resolve();
    }

    if ( !GlyphObject.flag )
    {
      if ( object == null )
      {
        throw new JpdfException( STRINGS[ 2 ] );
      }
      else
      {
        // The resolved object is wrapped as a DICTIONARY_OBJECT so that the cast below holds and
        // getChildren can read DIFFERENCES.
        object = ObjectWrapper.getInstance().wrap( object, ParseConstants.DICTIONARY_OBJECT );
      }
    }

    DictionaryObject dictionary = (DictionaryObject)object;
    PdfArray children = dictionary.getChildren();

    if ( !GlyphObject.flag )
    {
      // A missing array throws before path is assigned, so the next call tries again.
      if ( children == null )
      {
        throw new JpdfException( STRINGS[ 2 ] );
      }

      this.path = new PathShape( children );
    }

    return this.path;
  } /* End of StreamObject.getPathOrCreate() */

  public CMap getPath()
  {
    // Always null for this type; the mapping is built only by getPathOrCreate.
    return null;
  } /* End of StreamObject.getPath() */

  /**
   * Returns the font matrix, or a scale of 1/1000 when none is given.
   */
  public AffineTransform getMatrix()
    throws JpdfException, IOException
  {
    PdfArray matrix = (PdfArray)getValue( PdfKeys.FONT_MATRIX );

    if ( !GlyphObject.flag )
    {
      if ( matrix == null )
      {
        getErrorHandler().report( new PdfError( STRINGS[ 0 ], STRINGS[ 1 ] ) );

        // The default scales by 1/1000 on both axes, so the glyph-space point (500, 250) maps to
        // (0.5, 0.25). The missing entry is reported first.
        return new AffineTransform( 0.001, 0.0, 0.0, 0.001, 0.0, 0.0 );
      }
    }

    return matrix.toAffineTransform();
  } /* End of StreamObject.getMatrix() */

  public PdfObject computeRange( final PdfName2 name, final PdfName2 key )
    throws IOException, JpdfException
  {
    // Lookup chain RESOURCES → name → key. A null at any level returns null, and each intermediate
    // value is cast to PdfDictionary.
    PdfDictionary page = getPageInfo();
    PdfObject result = page;

    if ( !GlyphObject.flag )
    {
      if ( page == null ) { return null; }
      
      result = (PdfDictionary)page.getValue( name );

      if ( !GlyphObject.flag )
      {
        if ( result == null )
        {
          return null;
        }
        else
        {
          result = ((PdfDictionary)result).getValue( key );

          if ( !GlyphObject.flag )
          {
            if ( result == null )
            {
              return null;
            }
          }
        }
      }
    }

    // The last lookup in the chain of lookups
    return result;
  } /* End of StreamObject.computeRange(PdfName2,PdfName2) */

  public PdfContentList getPageInfo()
    throws IOException, JpdfException
  {
    // Reads RESOURCES converted to a CONTENT_LIST, the same entry that setPageInfo writes.
    return (PdfContentList)getValue( PdfKeys.RESOURCES, ParseConstants.CONTENT_LIST );
  } /* End of StreamObject.getPageInfo() */

  public int getTypeCode()
  {
    return 8451;
  } /* End of StreamObject.getTypeCode() */

  public int getLength()
    throws JpdfException, IOException
  {
    // Reads FIRST_CHAR and returns 0 when the entry is absent.
    PdfNumber number = (PdfNumber)getValue( PdfKeys.FIRST_CHAR );
    
    if ( !GlyphObject.flag )
    {
      if ( number == null ) { return 0; }
    }

    return number.intValue();
  } /* End of StreamObject.getLength() */

  public boolean isDirect()
  {
    return false;
  } /* End of StreamObject.isDirect() */

  public void setPageInfo( final PdfContentList dictionary )
    throws IOException, JpdfException
  {
    setValue( PdfKeys.RESOURCES, dictionary );
  } /* End of StreamObject.setPageInfo(PdfContentList) */

  static
  {
    // Each of the four messages is decoded in place by XORing every char with a key chosen by
    // index % 5, then interned. Index 0 is the first argument of every PdfError, 1 is the
    // missing-matrix message, 2 the missing-dictionary message and 3 the missing-CHAR_PROCS
    // message.
    String[] temp = new String[ 4 ];
    char[][] chars = new char[ 4 ][];

    chars[ 0 ] = "".toCharArray();
    chars[ 1 ] = "".toCharArray();
    chars[ 2 ] = "".toCharArray();
    chars[ 3 ] = "".toCharArray();

    for ( int i = 0; i < temp.length; ++i )
    {
      int max = chars[ i ].length;

      for ( int index = 0; max > index; ++index )
      {
        char key = 0;

        switch ( index % 5 )
        {
          case 0:

            key = 'W';
            break;
          case 1:

            key = '*';
            break;
          case 2:

            key = '#';
            break;
          case 3:

            key = '`';
            break;
          default:

            key = 'W';
        }

        chars[ i ][ index ] = (char)(chars[ i ][ index ] ^ key);
      }

      temp[ i ] = new String( chars[ i ] ).intern();
    }

    STRINGS = temp;
  } /* End of class static */

} /* End of class StreamObject */
