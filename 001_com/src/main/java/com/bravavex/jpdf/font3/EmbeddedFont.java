/*
 * Loads font programs from files or streams and wraps them as java.awt.Font subclasses, with the
 * parsed glyph data passed in through the attribute map. loadFontFile chooses a parser by format
 * code. Type 1 and CFF data become GlyphSource and TrueType becomes CidMetrics. A TrueType parse
 * that fails but hands back raw bytes is rewritten to a temporary file and retried as CFF.
 * loadFontStream copies a stream to disk first and flags the result as temporary, which is what
 * lets deleteTempFile act on it later.
 */
package com.bravavex.jpdf.font3;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.font2.CallCounter;
import com.bravavex.jpdf.font2.FontDataException;
import com.bravavex.jpdf.cff.CffFontParser;
import com.bravavex.jpdf.cff.CffReader;
import com.bravavex.jpdf.cff.GlyphRenderer;
import com.bravavex.jpdf.cff.Type1Parser;
import com.bravavex.jpdf.font.truetype.FontProgram;
import com.bravavex.jpdf.font.truetype.TrueTypeParser;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font.FontBase;

public abstract class EmbeddedFont
   extends Font
{
   /**
    * Read by getTempFile and deleteTempFile; deleteTempFile ignores it unless temporary is also
    * set.
    */
   private File tempFile;
   /**
    * Set only through setTemporary, which loadFontStream calls after loading from a copied stream.
    */
   private boolean temporary;
   /**
    * Matches the format value 1 that loadFontFile sends to the Type 1 parser.
    */
   public static final int FORMAT_TYPE1 = 1;
   /**
    * Format code for CFF data; loadFontFile also switches to it when TrueType parsing hands back
    * raw bytes.
    */
   public static final int FORMAT_OPENTYPE = 524289;
   private FontBase source;
   public static boolean opaqueFlag = false;
	/**
	 * Message and label text used by toString and the exception paths, indexed by position and
	 * filled once by the static initializer.
	 */
	private static final String[] strings;

   // string table, each entry XOR-decoded with a repeating five-value key
   static {
		String[] strarr = new String[13];
		char[] carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[0] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[1] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[2] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[3] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[4] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[5] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[6] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[7] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[8] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[9] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[10] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[11] = new String(carr).intern();
		carr = "".toCharArray();
		for (int i=0,len=carr.length; i<len; i++) {
			carr[i] ^= (int)((i%5 == 0)?0x78:
			((i%5 == 1)?0x49:((i%5 == 2)?0xb:((i%5 == 3)?0x6:0x59))));
		}
		strarr[12] = new String(carr).intern();
		strings = strarr;
   };
   /**
    * The map goes to Font first. Only an EmbeddedFont found under TextAttribute.FONT carries its
    * FontBase across, so any other value there leaves source null.
    */
   EmbeddedFont(final Map map)
   {
      super(map);
      Object o = map.get(TextAttribute.FONT);
      if (o instanceof EmbeddedFont)
         this.source = ((EmbeddedFont) o).getSource();
      o = map.get(TextAttribute.SIZE);

      // SIZE must be a Float when present, or the cast fails. The integer size is the point size
      // rounded half up: 11.6 gives 12, and the 1.0f that loadFontFile always passes gives (int)
      // 1.5 = 1.
      if (o != null)
         size = (int) ((pointSize = ((Float) o).floatValue()) + 0.5);
   }

   public FontBase getSource()
   {
      return source;
   }

   public void setSource(final FontBase source)
   {
      this.source = source;
   }

   public static final Font lookupFont(final String pfn)
   {
      // Throws on every call, so it never returns a font.
      throw new RuntimeException(strings[12]);
   }

   public static final Font deriveFamily(final String family, final Font f)
   {
      // Like lookupFont, this throws on every call, as do fromAttributes and fromName below.
      throw new RuntimeException(strings[8]);
   }

   public static final Font fromAttributes(final Map attrs)
   {
      throw new RuntimeException(strings[8]);
   }

   public static final Font fromName(final String pfn)
   {
      throw new RuntimeException(strings[8]);
   }

   public String toString()
   {
      String s = null;
      // Picks one of four style labels from the bold and italic flags: neither, italic only, bold
      // only, or both.
      boolean bold = isBold();
      if (!bold)
      {
         bold = isItalic();
         if (bold)
            s = strings[5];
         else
            s = strings[6];
      }
      else
      {
         if (isItalic())
            s = strings[7];
         else
            s = strings[2];
      }
      // The output order is class name, family, font name, style label, then the fractional point
      // size from getSize2D, with separators from the string table between them.
      return new StringBuffer().append(getClass().getName()).append(strings[3]).append(getFamily()).append(strings[4]).append(
         getName()).append(strings[1]).append(s).append(strings[0]).append(getSize2D()).append("").toString();
   }

   public Encoding getProgram()
   {
      return null;
   }

   public static final Font loadFontStream(final int format, final InputStream input)
      throws FontFormatException, IOException
   {
      try
      {
         // The parsers below take a File, so the stream is copied to a temporary file first.
         final File file = IoUtils.copyToTempFile(input);
         final EmbeddedFont font = (EmbeddedFont) loadFontFile(format, file);
         // The copy is deleted as soon as loadFontFile returns, before the font is marked
         // temporary.
         file.delete();
         font.setTemporary(true);
         return font;
      }
      catch (IOException ex)
      {
      }
      // An IOException from copying or loading is discarded and reported as a FontFormatException,
      // so callers never see its cause. A FontFormatException thrown by loadFontFile passes
      // through unchanged.
      throw new FontFormatException(strings[11]);
   }

   public static Font loadFontFile(
      int format,
      File file)
      throws FontFormatException, IOException
   {
      // Type 1: the parsed GlyphRenderer is handed to GlyphSource under TextAttribute.FONT with
      // unit size.
      if (format == 1)
      {
         final Type1Parser parser = Type1Parser.getInstance();
         final GlyphRenderer glyphs = parser.parseFile(file);
         final Map attributes = new HashMap();
         attributes.put(TextAttribute.FONT, glyphs);
         attributes.put(TextAttribute.SIZE, new Float(1.0f));
         return new GlyphSource(attributes);
      }
      // Format 0 is treated as TrueType.
      if (format == 0)
      {
         final TrueTypeParser parser = new TrueTypeParser();
         try
         {
            final FontProgram program = parser.openFont(file);
            final Map attributes = new HashMap();
            attributes.put(TextAttribute.FONT, program);
            attributes.put(TextAttribute.SIZE, new Float(1.0f));
            return new CidMetrics(attributes);
         }
         catch (final FontDataException ex)
         {
            // A FontDataException may carry raw font bytes; the parser is closed before they are
            // reused.
            final byte[] data = (byte[]) ex.getData();
            parser.close();
            // If there are bytes, they are written to a delete-on-exit temporary file and format
            // becomes FORMAT_OPENTYPE, so control falls into the CFF branch below with the new
            // file. Without bytes, format stays 0 and the call ends at FontFactory.createFont.
            if (data != null)
            {
               file = File.createTempFile(strings[10], strings[9], null);
               file.deleteOnExit();
               final FileOutputStream output = new FileOutputStream(file);
               output.write(data);
               output.close();
               format = FORMAT_OPENTYPE;
            }
         }
      }
      // Reached on an explicit FORMAT_OPENTYPE request or from the TrueType fallback above.
      if (format == FORMAT_OPENTYPE)
      {
         CffReader reader = null;
         GlyphRenderer glyphs = null;
         try
         {
            reader = new CffReader(file);
            final CffFontParser parser = CffFontParser.getInstance();
            glyphs = parser.parse(reader);
         }
         finally
         {
            // Runs whether or not parsing throws, so the reader is released on every path; a parse
            // exception still propagates out of this method.
            IoUtils.closeQuietly(reader);
         }
         final Map attributes = new HashMap();
         attributes.put(TextAttribute.FONT, glyphs);
         attributes.put(TextAttribute.SIZE, new Float(1.0f));
         return new GlyphSource(attributes);
      }
      // Every other format code goes to FontFactory, and so does format 0 when its failure carried
      // no bytes.
      return FontFactory.createFont(format, file);
   }

   public int getStyle()
   {
      // A null font name yields 0, the plain style, without consulting CallCounter.
      final String s = getFontName();
      if (s == null)
         return 0;
      return CallCounter.styleOf(s);
   }

   public File getTempFile()
   {
      return tempFile;
   }

   private void setTemporary(final boolean tempFlag)
   {
      this.temporary = tempFlag;
   }

   public void deleteTempFile()
      throws IOException
   {
      // Deletes only when the font is flagged temporary, a temp file is recorded and it still
      // exists as a regular file. The result of File.delete is not checked, so a failed delete
      // goes unnoticed.
      boolean tempFlag = this.temporary;
      if (tempFlag)
      {
         final File file = tempFile;
         if (file != null)
         {
            tempFlag = tempFile.isFile();
            if (tempFlag)
               tempFile.delete();
         }
      }
   }

}
