/*
 * Builds a PDF dictionary of named resource sections, such as fonts, patterns, extended graphics
 * states, XObjects and content, and can place an AWT image in it as a canvas. buildPage registers
 * the canvas under a new name. It then attaches one of two things: a one-bit mask packed from the
 * alpha channel or from a separate mask image, or else the color range of the fully transparent
 * pixels. Every add method goes through findOrAddEntry, which reuses the name of an equal object
 * already in the section, or registers the object and picks an unused name. mergeEntries and
 * getResourcePairs fold another instance's sections into this one and report which keys had to be
 * renamed.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.DebugLog;
import com.bravavex.io.EmptyIterator;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.graphic.ImageConvertor;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.image.mask.ImageMaskObject;
import com.bravavex.jpdf.image.mask.PdfCanvas;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A utility dictionary for building PDF image objects.
 */
public class BilevelImagePage extends PdfDictionary2
{
	public BilevelImagePage()
	{
	}

	/**
	 * Copy constructor.
	 */
	public BilevelImagePage( BilevelImagePage d )
	{
		// All copying is done by the PdfDictionary2 copy constructor; copy() builds its result
		// through this.
		super( d );
	}

	/**
	 * True only when the object's typeId is 270; for this class typeId always returns 270, so
	 * isRotated(this) is true.
	 */
	public final static boolean isRotated( final PdfObject dict )
	{
		int angle ;
		angle = dict.typeId();
		// Maps 270 to 1 and any other id to 0, so the low-bit test below decides; for example
		// typeId 90 gives 0 and false.
		angle = (270 == angle) ? 1 : 0;

		return 0 != (angle & 1);
	}

	/**
	 * Prints each row of the sample table in hex next to the packed bits in binary; packMonochrome
	 * calls it only when DebugLog.errorEnabled is set. values needs at least as many rows as bits.
	 */
	static private void dumpBitmap( final int values[][], final byte[][] bits, final String cmt )
	{
		System.out.println( cmt );

		// Calculate width of line number.
		final int maxWidth = Integer.toString( bits.length ).length();

		for( int i = 0; i < bits.length; i++ )
		{
			String dbg_line = "";
			{
				for( int j = 0; j < values[ i ].length; j++ )
				{
					// Only the low 8 bits are shown; packMonochrome stores alpha values of 0 to
					// 255, so nothing is lost.
					final int b = values[ i ][ j ] & 0xFF;
					String s2 = Integer.toHexString( b ).toUpperCase();
					{
						while( s2.length() < 2 )
						{
							s2 = "" + s2;
						}
					}

					dbg_line += s2;
				}
			}

			String dbg_line2 = "";
			{
				for( int j = 0; j < bits[ i ].length; j++ )
				{
					// Masking with 0xFF keeps a negative byte from widening into 32 binary digits:
					// (byte) 0x80 is -128, but once masked it prints as 10000000.
					String s2 = Integer.toBinaryString((int) bits[ i ][ j ] & 0xFF);
					{
						while( s2.length() < 8 )
						{
							s2 = "" + s2;
						}
					}

					dbg_line2 += s2;
				}
			}

			String hex_prefix = "" + i;
			{
				while( hex_prefix.length() < maxWidth )
				{
					hex_prefix = "" + hex_prefix;
				}
			}

			// Each output line holds the row number, the hex samples and the binary bits,
			// separated by strings[1].
			System.out.println( hex_prefix + strings[ 1 ] + dbg_line + strings[ 1 ] + dbg_line2 );
		}

		System.out.println( strings[ 2 ] );
	}

	public PdfName buildPage
	(
		final BufferedImage i_color,
		final BufferedImage i_alpha
	)
		throws PdfException, IOException
	{
		final AbstractImage aimg;
		{
			// The color image is converted before the canvas is registered, so a failed conversion
			// leaves nothing registered.
			aimg = ImageConvertor.getInstance().loadImage( i_color );
		}

		final PdfCanvas canvas = new PdfCanvas();
		{
			// The canvas is registered first and then reset; findOrAddEntry below registers only
			// objects that are not yet indirect.
			getDocument().register( canvas );

			canvas.reset();
		}

		final PdfName name ;

		// addPage files the canvas in the XOBJECT section under a new name, or under the existing
		// name of an equal object.
		name = addPage( canvas );

		// The name just returned is also set as the canvas color space.
		canvas.setColorSpace( name );

		ImageMaskObject imo = null;

		// buildImageObject returns null when neither the color image's alpha channel nor i_alpha
		// gives a mask; with a mask, no color range is set.
		imo = buildImageObject( i_color, i_alpha );
		if( null != imo )
		{
			canvas.setMask( imo );
			canvas.setImage( aimg );
			return name;
		}

		{
			// Without a mask, use the color range of the
			// transparent pixels, if there is one.
			final int[] limit;
			// A null result means i_color has no alpha channel or an opaque pixel falls inside all
			// three ranges; the canvas then gets no range.
			limit = computeColorBounds( i_color );
			if( null != limit )
			{
				canvas.setColorRange( limit );
			}
		}

		canvas.setImage( aimg );

		return name;
	}

	public PdfName buildPageFromImages
	(
		final java.awt.Image i_color,
		final java.awt.Image i_alpha
	)
		throws PdfException, IOException
	{
		// null images stay null after toBufferedImage, so i_alpha may be null; i_color may not,
		// because buildPage reads its color model.
		return buildPage( toBufferedImage( i_color ), toBufferedImage( i_alpha ) );
	}

	public PdfObject copy()
	{
		return new BilevelImagePage( this );
	}

	/**
	 * Merges all listed sections of d into this dictionary and returns the keys that had to be
	 * renamed.
	 */
	public PdfName[][] getResourcePairs( BilevelImagePage d )
		throws  PdfException, IOException
	{
		final java.util.List from;
		final java.util.List to;

		from = new ArrayList( 10 );
		to   = new ArrayList( 10 );

		// Sections are merged in this order, so renamed pairs appear in the result grouped by
		// section in the same order.
		mergeEntries( d, PdfNames.CONTENT,     from, to );
		mergeEntries( d, PdfNames.COLOR_SPACE, from, to );

		mergeEntries( d, PdfNames.FONT,        from, to );
		mergeEntries( d, PdfNames.PATTERN,     from, to );
		mergeEntries( d, PdfNames.SHADING,     from, to );
		mergeEntries( d, PdfNames.XOBJECT,     from, to );

		mergeEntries( d, PdfNames.EXT_GSTATE,  from, to );

		final int n;
		n = from.size();
		// null means no key collided with a different object, so no content that refers to d's
		// names needs rewriting.
		if( 0 == n )
		{
			return null;
		}

		// Row 0 holds the original names and row 1 the new ones; the same index pairs them.
		final PdfName[][] pairs = new PdfName[ 2 ][ from.size() ];

		from.toArray( pairs[ 0 ] );
		to  .toArray( pairs[ 1 ] );

		return pairs;
	}

	/**
	 * Copies one section of d into the same section of this dictionary and appends to from and to
	 * only the keys that were renamed.
	 */
	private void mergeEntries( BilevelImagePage d, PdfName entry_name, java.util.List from, java.util.List to )
		throws PdfException, IOException
	{
		final PdfDictionary2 d_from;
		final PdfDictionary2 d_to;

		d_from = (PdfDictionary2) d .get( entry_name );
		d_to   = (PdfDictionary2) this.get( entry_name );
		// If d lacks the section there is nothing to merge.
		if( null == d_from )
		{
			return;
		}
		if( null == d_to )
		{
			// If this dictionary lacks the section, d's section dictionary is stored as a whole
			// and no renames are recorded.
			put( entry_name, d_from );
			return;
		}

		// For each object in the other dictionary, check for collisions
		// in this dictionary.
		// If the object is the same, do nothing.
		// If the object has changed
		//	then find an alternative name.
		//	then record the mapping between the original and the new name.

		final Iterator entries = d_from.keyIterator();
		while( entries.hasNext() )
		{
			final PdfName   key  = (PdfName) entries.next();

			final PdfObject src_obj = d_from.get( key );
			final PdfObject dst_obj = d_to  .get( key );
			if( null == dst_obj )
			{
				// A key that is free here is copied under its own name.
				d_to.put( key, src_obj );
			} else
			if( dst_obj.equals( src_obj ) )
			{
				// no change
			} else
			{
				// Find a name that is not used yet.
				int serial = 0;
				PdfName new_key ;
				// Candidates are strings[9] followed by a serial and then the key; the serial
				// starts at 0 and rises until the name is free. For example, if serial 0 is taken
				// for key F1, serial 1 is tried next.
				new_key = PdfName.of( strings[ 9 ] + serial + key.toString() );
				while( d_to.containsKey( new_key ) )
				{
					serial++;
					new_key = PdfName.of( strings[ 9 ] + serial + key.toString() );
				}

				d_to.put( new_key, src_obj );

				from.add( key     );
				to  .add( new_key );
			}
		}
	}

	/**
	 * Reads the FONT section. It returns null when the section is missing, or when the entry is
	 * absent or is not a FontBase, since instanceof is false for null.
	 */
	public FontBase getXObjectEntry( PdfName name ) throws PdfException, IOException
	{
		final PdfDictionary2 e;
		final PdfObject      o;

		e = (PdfDictionary2) get( PdfNames.FONT );
		if( null == e )
		{
			return null;
		}

		o = e.get( name );
		if( false == o instanceof FontBase )
		{
			return null;
		}

		return (FontBase) o;
	}

	/**
	 * Scans the keys of the FONT section and returns the first FontBase whose getWidths value is
	 * non-null and matched by i_name, or null.
	 */
	public FontBase findXObject( PdfName i_name ) throws PdfException, IOException
	{
		final Iterator iter ;

		iter = xObjectIterator();
		while( iter.hasNext() )
		{
			PdfName contnt = (PdfName) iter.next();
			final FontBase cobj ;

			cobj = getXObjectEntry( contnt );
			if( null == cobj )
			{
			} else
			if( null == cobj.getWidths() )
			{
			} else
			if( i_name.matches( cobj.getWidths() ) )
			{
				// The first match in key-iterator order wins.
				return cobj;
			}
		}

		return null;
	}

	/**
	 * Iterates the keys of the FONT section, or yields nothing when the section is missing.
	 */
	public Iterator xObjectIterator()
		throws  PdfException, IOException
	{
		return entryIterator( PdfNames.FONT );
	}

	/**
	 * Reads the FONT section like getXObjectEntry, but casts without a check, so an entry of
	 * another type throws ClassCastException.
	 */
	public PdfPage2 getFontEntry( PdfName name ) throws PdfException, IOException
	{
		final PdfDictionary2 e;
		final PdfObject      o;

		e = (PdfDictionary2) get( PdfNames.FONT );
		if( null == e )
		{
			return null;
		}

		o = e.get( name );

		return (PdfPage2) o;
	}

	public Iterator fontIterator()
		throws  PdfException, IOException
	{
		return entryIterator( PdfNames.FONT );
	}

	/**
	 * Returns the array stored under PROC_SET, the same key that setPageBox writes.
	 */
	public PdfArray getPageBox() throws IOException, PdfException
	{
		return (PdfArray) get( PdfNames.PROC_SET );
	}

	/**
	 * Looks the name up in the EXT_GSTATE section; null when the section or the entry is missing.
	 */
	public PdfDictionary2 getSubDictionary( PdfName name ) throws PdfException, IOException
	{
		final PdfDictionary2 e;
		final PdfObject      o;

		e = (PdfDictionary2) get( PdfNames.EXT_GSTATE );
		if( null == e )
		{
			return null;
		}

		o = (PdfDictionary2) e.get( name );

		return (PdfDictionary2) o;
	}

	/**
	 * Looks the name up in the PATTERN section; null when the section or the entry is missing.
	 */
	public Annotation getPattern( PdfName name ) throws PdfException, IOException
	{
		final PdfDictionary2 e;
		final PdfObject      o;

		e = (PdfDictionary2) get( PdfNames.PATTERN );
		if( null == e )
		{
			return null;
		}

		o = e.get( name );

		return (Annotation) o;
	}

	public Iterator patternIterator()
		throws  PdfException, IOException
	{
		return entryIterator( PdfNames.PATTERN );
	}

	/**
	 * A constant 270; typeId returns it, which makes isRotated true for this class.
	 */
	public final int getRotation()
	{
		return 270;
	}

	public int typeId()
	{
		return getRotation();
	}

	/**
	 * Looks the name up in the XOBJECT section; a missing section gives null.
	 */
	public PageDict getShading( PdfName name ) throws PdfException, IOException
	{
		final PdfDictionary2 e;
		final PdfObject      o;

		e = (PdfDictionary2) get( PdfNames.XOBJECT );
		if( null == e )
		{
			return null;
		}

		o = e.get( name, Constants.sentinel );

		return (PageDict) o;
	}

	public Iterator shadingIterator()
		throws  PdfException, IOException
	{
		return entryIterator( PdfNames.XOBJECT );
	}

	/**
	 * Stores a five-name array under PROC_SET through setPageBox, replacing any earlier value.
	 */
	public void setDefaultResources() throws PdfException, IOException
	{
		final PdfArray ids = new PdfArray();
		{
			ids.add( PdfNames.PDF );
			ids.add( PdfNames.TEXT );
			ids.add( PdfNames.IMAGE_B );
			ids.add( PdfNames.IMAGE_C );
			ids.add( PdfNames.IMAGE_I );
		}
		setPageBox( ids );
	}

	/**
	 * Adds a styled content stream entry to the page.
	 */
	public PdfName addContent( PdfAnnotationStyle i_style )
		throws PdfException, IOException
	{
		// Uses prefix strings[4] in the CONTENT section; an equal style already present keeps its
		// name.
		return  findOrAddEntry( PdfNames.CONTENT, strings[ 4 ], i_style );
	}

	public PdfName addXObject( FontBase i_xobj, PdfName pref_name )
		throws PdfException, IOException
	{
		// The preferred name is only a prefix for uniqueName; a clash gets a number appended.
		return findOrAddEntry( PdfNames.FONT, pref_name.toString(), i_xobj );
	}

	public PdfName addImageXObject( FontBase i_xobj )
		throws PdfException, IOException
	{
		// Unlike addXObject, this files the object in the XOBJECT section with prefix strings[6].
		return findOrAddEntry( PdfNames.XOBJECT, strings[ 6 ], i_xobj );
	}

	public PdfName addNamedXObject( FontBase i_xobj, String pref_name )
		throws PdfException, IOException
	{
		return findOrAddEntry( PdfNames.FONT, pref_name, i_xobj );
	}

	public PdfName addFont( PdfPage2 obj )
		throws PdfException, IOException
	{
		// Both addFont overloads use the FONT section with prefix strings[7].
		return findOrAddEntry( PdfNames.FONT, strings[ 7 ], obj );
	}

	public PdfName addFont( PdfDictionary2 obj )
		throws PdfException, IOException
	{
		return findOrAddEntry( PdfNames.FONT, strings[ 7 ], obj );
	}

	/** Adds an optional-content group to the /Properties section. */
	public PdfName addFontEntry( FontEntry obj )
		throws PdfException, IOException
	{
		return findOrAddEntry( PdfNames.PROPERTIES, strings[ 4 ], obj );
	}

	/** Same as {@link #getXObjectEntry(PdfName)}: the font under the name. */
	public FontBase getFont( PdfName name ) throws PdfException, IOException
	{
		return getXObjectEntry( name );
	}

	public PdfName addExtGState( PdfDictionary2 obj )
		throws PdfException, IOException
	{
		// The EXT_GSTATE section, with prefix strings[3].
		return findOrAddEntry( PdfNames.EXT_GSTATE, strings[ 3 ], obj );
	}

	public PdfName addPattern( Annotation obj )
		throws PdfException, IOException
	{
		// The PATTERN section, with prefix strings[5].
		return findOrAddEntry( PdfNames.PATTERN, strings[ 5 ], obj );
	}

	public PdfName addPage( PdfTyped obj )
		throws PdfException, IOException
	{
		// The XOBJECT section, with default prefix strings[10]; buildPage and buildImageObject
		// name their canvas and mask this way.
		return addNamedPage( strings[ 10 ], obj );
	}

	public PdfName addNamedPage( String pref_name, PdfTyped obj )
		throws PdfException, IOException
	{
		return findOrAddEntry( PdfNames.XOBJECT, pref_name, obj );
	}

	public void setPageBox( PdfArray media ) throws IOException, PdfException
	{
		// Overwrites any earlier PROC_SET value.
		put( PdfNames.PROC_SET, media );
	}

	/**
	 * Packs the alpha channel into one bit per pixel:
	 * set for any pixel that is not fully transparent.
	 *
	 * @return false if the image has no alpha channel.
	 */
	private boolean packMonochrome( byte[][] bits, BufferedImage i_alpha )
	{
		final boolean has_alpha ;

		has_alpha = hasAlpha2( i_alpha );
		if( false == has_alpha )
		{
			return false;
		}
		// One row of ARGB pixels is read at a time into this buffer.
		final int[] data = new int[ i_alpha.getWidth() ];
		int[][] alpha_data = null;
		{
			// The table of raw alpha values exists only when debug logging is on, and is used only
			// by dumpBitmap.
			if( DebugLog.errorEnabled )
			{
				alpha_data = new int[ i_alpha.getHeight() ][ i_alpha.getWidth() ];
			}
		}

		for( int ih = 0; ih < i_alpha.getHeight(); ih++ )
		{
			byte b = 0;

			int i_byte = 0;

			int shift  = 7; // most significant bit first

			i_alpha.getRGB( 0, ih, i_alpha.getWidth(), 1, data, 0, i_alpha.getWidth() );

			for( int iw = 0; iw < i_alpha.getWidth(); iw++ )
			{
				byte bit = 0;

				{
					final int alpha ;

					// Only a fully transparent pixel (alpha byte 0) gives bit 0; any other alpha,
					// even 1, gives 1.
					alpha = 0xFF000000 & data[ iw ];
					bit = (alpha == 0) ? (byte) 0 : (byte) 1;
				}

				// Pack the pixel
				b |= (byte) (((int) bit << shift) & 0xFF);

				if( DebugLog.errorEnabled )
				{
					alpha_data[ ih ][ iw ] = (data[ iw ] >> 24) & 0xFF;
				}
				shift--;

				// After eight pixels the byte is full and is stored. For a width of 10, pixels 0
				// to 7 fill byte 0, and pixels 8 and 9 take bits 7 and 6 of byte 1.
				if( shift < 0 )
				{
					bits[ ih ][ i_byte ] = b;

					shift = 7;

					i_byte++;
					b    = 0;
				}
			}

			// Stores a partly filled last byte; in the width-10 example shift ends at 5, so byte 1
			// is written here with its low six bits 0.
			if( 7 != shift )
			{
				bits[ ih ][ i_byte ] = b;
			}
		}

		if( DebugLog.errorEnabled )
		{
			// Prints the alpha values beside the packed rows, labeled strings[8].
			dumpBitmap( alpha_data, bits, strings[ 8 ] );
		}

		return true;
	}

	/**
	 * Sets a bit in the output for every pixel of the image
	 * whose color is not black.
	 *
	 * @return false if there is no image.
	 */
	private boolean packThresholded( byte[][] bits, final BufferedImage thr, final boolean positive )
	{
		if( null == thr )
		{
			return false;
		}

		final int[] data   = new int[ thr.getWidth() ];

		for( int ih = 0; ih < thr.getHeight(); ih++ )
		{
			int     value  ;
			int     shift  ;

			int i_byte = 0;
			thr.getRGB( 0, ih, thr.getWidth(), 1, data, 0, thr.getWidth() );

			// Start from the bits already packed for this row.
			value = bits[ ih ][ i_byte ];
			{
				// Each pass packs up to eight pixels into one byte, starting from that byte's
				// current value.
				for( int iw = 0; iw < thr.getWidth(); iw += 8 )
				{
					shift = 7;

					for( int i = 0; i < 8 && iw + i < thr.getWidth(); i++ )
					{
						int bit = 0;
						{
							// Alpha is masked off, so only pure black RGB gives 0, whatever its
							// transparency.
							bit = 0xFFFFFF & data[ iw + i ];
							bit = (bit == 0) ? 0 : 1;
						}

						if( positive )
						{
							if( 0 == bit )
							{
								// In positive mode a black pixel clears its bit and any other
								// pixel sets it; otherwise bits are only ever set.
								value = (byte) (value & (~(bit << shift) & 0xFF));
							} else
							{
								value = (byte) (value | ((bit << shift) & 0xFF));
							}
						} else
						{
							value = (byte) (value | ((bit << shift) & 0xFF));
						}

						{
							shift--;
						}
					}

					bits[ ih ][ i_byte ] = (byte) value;

					i_byte++;
					// The bound check stops the read past the row end after the last byte; with a
					// width of 10 there are two bytes, and no third is loaded.
					if( i_byte < bits[ ih ].length )
					{
						value = bits[ ih ][ i_byte ];
					}
				}
			}
		}

		return true;
	}

	private byte[][] allocateBits(BufferedImage bi)
	{
		// Allocate overhanging byte
		// if width % 8 != 0
		final byte[][] bits;
		// One bit per pixel, rounded up: a width of 10 gives 2 bytes per row, 16 gives 2, and 0
		// gives 0.
		bits = new byte[ bi.getHeight() ][ (int) Math.ceil( bi.getWidth() / 8.0 ) ];
		return bits;
	}

	/**
	 * Builds a one bit per pixel mask from the alpha channel of the
	 * color image, or else from the separate mask image.
	 *
	 * @return null if there is nothing to mask.
	 */
	private ImageMaskObject buildImageObject( BufferedImage img_col, BufferedImage img_alpha ) throws PdfException, IOException
	{
		// With no alpha channel on the color image and no mask image, there is nothing to mask.
		if( false == hasAlpha2( img_col ) && null == img_alpha )
		{
			return null;
		}

		// Rows are sized from the color image if it has alpha, and otherwise from the mask image.
		final byte[][] bits = allocateBits
		(
			// Use color bits if any.
			(hasAlpha2( img_col )) ? img_col : img_alpha
		);

		boolean uniq ;

		{
			uniq =             packMonochrome( bits, img_col );
			// The || operator runs packThresholded only when packMonochrome found no alpha, and so
			// only with positive set to true.
			uniq = uniq || packThresholded( bits, img_alpha, !uniq );
		}
		if( ! uniq )
		{
			return null;
		}

		final ImageMaskObject lmi = new ImageMaskObject();

		// Registered before addPage, like the canvas in buildPage.
		getDocument().register( lmi );

		final PdfName cs_name ;
		cs_name = addPage( lmi );

		{
			final PdfArray pa_dec = new PdfArray();

			lmi.reset();

			// A Decode array of 1 then 0 reverses how sample values 0 and 1 are read.
			lmi.setDecode( pa_dec );
			{
				pa_dec.add( new PdfNumber( 1.0f ) );
				pa_dec.add( new PdfNumber( 0.0f ) );
			}

			lmi.setColorSpace( cs_name );
			// Width and height come from the color image even when the bits were sized from the
			// mask image.
			lmi.setWidth    ( new PdfNumber( img_col.getWidth () ) );
			lmi.setHeight   ( new PdfNumber( img_col.getHeight() ) );

			// Rows are written last, after the decode, color space and size are set.
			lmi.writeRows( bits );
		}

		return lmi;
	}

	/**
	 * Returns pref_name if it is free in d, else the first free name among pref_name1, pref_name2
	 * and so on; for example, with X and X1 taken it returns X2.
	 */
	private PdfName uniqueName( String pref_name, PdfDictionary2 d ) throws PdfException, IOException
	{
		final PdfName cs_name;
		cs_name = PdfName.of( pref_name, true );

		{
			final PdfObject o;

			o = d.get( cs_name );
			if( null == o )
			{
				return cs_name;
			}
		}

		int obj_number = 1;

		PdfName current_name ;

		for(;;)
		{
			current_name = PdfName.of( pref_name + obj_number, true );
			obj_number ++;

			final PdfObject o;
			o = d.get( current_name );

			if( null == o )
			{
				// unique here...
				return current_name;
			}
		}
	}

	/**
	 * Returns the red, green and blue ranges of the fully transparent
	 * pixels as min/max pairs, or null if the image has no alpha channel
	 * or an opaque pixel falls inside all three ranges.
	 */
	private int[] computeColorBounds(BufferedImage img)
	{
		final boolean has_alpha ;

		has_alpha = hasAlpha2( img );
		if( false == has_alpha )
		{
			return null;
		}

		final int[] min   = new int[ 3 ];
		final int[] max   = new int[ 3 ];

		final int[] argb  = new int[ img.getWidth() ];

		// Seed the ranges with the first fully transparent pixel.
		boolean need_seed = true;
		// Finds the first fully transparent pixel in row-major order and seeds all three ranges
		// from it; if there is none, every range stays at 0 to 0.
		for( int ih = 0; ih < img.getHeight() && need_seed; ih++ )
		{
			img.getRGB( 0, ih, img.getWidth(), 1, argb, 0, img.getWidth() );

			for( int iw = 0; iw < img.getWidth() && need_seed; iw++ )
			{
				if( 0 == (0xFF000000 & argb[ iw ]) )
				{
					min[ 0 ] =
					max[ 0 ] = (argb[ iw ] >> 16) & 0xFF;

					min[ 1 ] =
					max[ 1 ] = (argb[ iw ] >> 8 ) & 0xFF;

					min[ 2 ] =
					max[ 2 ] = (argb[ iw ]      ) & 0xFF;

					need_seed = false;
				}
			}
		}

		// A second full scan widens the ranges with each transparent pixel and tests each opaque
		// pixel against the ranges built so far, not the final ones.
		for( int ih = 0; ih < img.getHeight(); ih++ )
		{
			img.getRGB( 0, ih, img.getWidth(), 1, argb, 0, img.getWidth() );

			for( int iw = 0; iw < img.getWidth(); iw++ )
			{
				int inside = 0;

				for( int it = 0; it < 3; it++ )
				{
					final int pix ;

					// it = 0, 1, 2 shifts by 16, 8 and 0, giving red, green and blue.
					pix = (argb[ iw ] >> (16 - 8 * it)) & 0xFF;

					if( 0 == (0xFF000000 & argb[ iw ]) )
					{
						// Transparent pixel: widen the range.
						min[ it ] = (min[ it ] > pix) ? pix : min[ it ];
						max[ it ] = (max[ it ] < pix) ? pix : max[ it ];
					}
					else
					if( pix >= min[ it ]
							&&
					 pix <= max[ it ] )
					{
						inside ++;
					}
				}

				// An opaque pixel inside all three ranges would fall inside the color range, so no
				// range is returned.
				if( 3 == inside )
				{
					return null;
				}
			}
		}

		// Pairs in red, green, blue order; for example, transparent reds of 10 and 20 give a red
		// range of 10 to 20.
		return new int[] {
			// red
				min[ 0 ],
				max[ 0 ],

			// green
				min[ 1 ],
				max[ 1 ],

			// blue
				min[ 2 ],
				max[ 2 ]
		};
	}

	private Iterator entryIterator( PdfName entry_name )
		throws PdfException, IOException
	{
		// A missing section yields EmptyIterator.EMPTY rather than null.
		final PdfDictionary2 entry ;

		entry = (PdfDictionary2) get( entry_name );
		if( null == entry )
		{
			return EmptyIterator.EMPTY;
		}

		return entry.keyIterator();
	}

	/**
	 * Uses the color model's hasAlpha, so it tells whether the image has an alpha channel, not
	 * whether any pixel is transparent.
	 */
	private boolean hasAlpha2(BufferedImage image)
	{
		return image.getColorModel().hasAlpha();
	}

	private BufferedImage toBufferedImage( final java.awt.Image img )
		throws PdfException
	{
		try
		{
			// null maps to null so that a missing mask image passes through buildPageFromImages.
			if( null == img )
			{
				return null;
			}

			if( false == (img instanceof BufferedImage) )
			{
				// Block until the image has been loaded.
				PixelGrabber pg = new PixelGrabber( img, 0, 0, 1, 1, false );

				// grabPixels blocks until the image is loaded, so the width and height read below
				// are known.
				pg.grabPixels();

				BufferedImage bufferedImage ;

				// The image is drawn into a new ARGB buffer; a BufferedImage is returned as it is.
				bufferedImage = new BufferedImage( img.getWidth( null ), img.getHeight( null ), BufferedImage.TYPE_INT_ARGB );

				Graphics g2 = bufferedImage.createGraphics();

				g2.drawImage( img, 0, 0, null );

				g2.dispose();

				return bufferedImage;
			}

			return (BufferedImage) img;
		}
		catch( InterruptedException ie )
		{
			// An interrupt while waiting becomes a PdfException with message strings[0].
			throw new PdfException( strings[ 0 ] );
		}
	}

	/**
	 * Gives obj a name in the section dictionary. It creates the section if missing, returns the
	 * existing key of an equal object, and otherwise registers obj if it is not indirect and files
	 * it under uniqueName.
	 */
	private PdfName findOrAddEntry( PdfName section, String pref_name, PdfObject obj )
		throws PdfException, IOException
	{
		PdfName ref_name ;

		PdfDictionary2 dict;

		dict = (PdfDictionary2) get( section );
		if( null == dict )
		{
			dict = new PdfDictionary2();
			put( section, dict );
		} else
		{
			final Iterator  entries = dict.keyIterator();

			while( entries.hasNext() )
			{
				ref_name = (PdfName) entries.next();

				final PdfObject entry_obj = dict.get( ref_name );

				// Matching uses equals, so an equal but distinct object shares the existing name
				// and is not added.
				if( obj.equals( entry_obj ) )
				{
					return ref_name;
				}
			}
		}

		// Register the object with the document unless it already is.
		if( false == obj.isIndirect() )
		{
			getDocument().register( obj );
		}

		// The new name is picked after the equality scan, so a name is added only for an object
		// not already present.
		ref_name = uniqueName( pref_name, dict );

		dict.put( ref_name, obj );

		return ref_name;
	}

	/**
	 * Name prefixes and messages used across the class, filled once by the static block below.
	 */
	static private final String[] strings;
	static
	{
		String[] s =
			{
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"" };

		for( int n = 0; n < s.length; n++ )
		{
			final char[] chars = s[ n ].toCharArray();
			for( int i = 0; i < chars.length; i++ )
			{
				int key ;
				// Each character is XORed with a key that cycles every five positions, for
				// instance key 8 at index 0 and again at index 5.
				switch( i % 5 )
				{
					case 0:
						key = 8;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 62;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 101;
						break;
				}
				chars[ i ] = (char) (chars[ i ] ^ key);
			}
			// Interned, so equal results share one String instance.
			s[ n ] = new String( chars ).intern();
		}

		strings = s;
	}
}
