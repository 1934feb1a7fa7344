package com.bravavex.jpdf.font;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.j.glyph.FontDescriptor;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;
import com.bravavex.jpdf.cmap.CMap;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

/**
 * A font metrics class for Pdf fonts.
 */
public final class PdfFontMetrics extends FontMetrics
{
  /**
   * The font program.
   */
  private FontDictionary fontProgram;

  /**
   * The font size.
   */
  private float fontSize;

  /**
   * The font max ascent.
   */
  private double ascent;

  /**
   * The font max descent.
   */
  private double descent;

  /**
   * The font leading.
   */
  private double leading;

  /**
   * The font maximum advance.
   */
  private double maxAdvance;

  /**
   * Cached widths of the first 256 characters.
   */
  private int[] widthCache;

  /**
   * The horizontal scale of the font transform.
   */
  private double scaleX;

  /**
   * The vertical scale of the font transform.
   */
  private double scaleY;

  public PdfFontMetrics(Font font, FontDictionary fontProgram)
  {
    super(font);

    this.fontProgram = fontProgram;
    fontSize = font.getSize2D();
    AffineTransform at = font.getTransform();
    scaleX = at.getScaleX();
    scaleY = at.getScaleY();
    try
    {
      FontDescriptor fd = this.fontProgram.getFontDescriptor();
      ascent = fd.getAscent() * fontSize * scaleY / 1000.0;
      descent =
        -(fd.getDescent() * fontSize * scaleY) / 1000.0;
      leading = fd.getLeadingValue() * fontSize * scaleY / 1000.0;
      maxAdvance =
        fd.getMaxWidth() * fontSize * scaleX / 1000.0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Gets the width of the character.
   */
  public int charWidth(char c)
  {

    try
    {
      CMap cmap = fontProgram.getCMap();

      StringBuffer buf = new StringBuffer(2);

      if (cmap.getByteCount() == 1)
      {
        buf.append((char)(c & 0xff));
      }
      else
      {
        buf.append((char)((c >> 8) & 0xff));
        buf.append((char)(c & 0xff));
      }

      CharCodeBuffer codeBuf = new CharCodeBuffer(1);
      cmap.decode(codeBuf, buf, 0);
      int cc = codeBuf.get(0);

      double gw = fontProgram.getGlyphWidth(cc);
      return (int)(gw * fontSize * scaleX);
    }
    catch (Exception e)
    {
      Logger.reportError(messages[4], e.toString());
    }
    return 10;
  }

  /**
   * Gets the ascent.
   */
  public int getAscent()
  {
    return (int)(0.9999 + ascent * 1.1);
  }

  /**
   * Gets the descent.
   */
  public int getDescent()
  {
    return (int)(0.9999 + descent);
  }

  /**
   * Gets the leading.
   */
  public int getLeading()
  {
    return (int)(0.9999 + leading);
  }

  /**
   * Gets the maximum advance.
   */
  public int getMaxAdvance()
  {
    return (int)(0.9999 + maxAdvance);
  }

  /**
   * Gets the max bounds, taken from the bounds of an empty string.
   */
  public Rectangle2D getMaxCharBounds(Graphics g)
  {
    return getStringBounds("", g);
  }

  /**
   * Gets the bounds of the characters from offset up to length.
   */
  public Rectangle2D getStringBounds(char[] text, int offset, int length,
    Graphics g)
  {
    if (offset < 0)
    {
      throw new IndexOutOfBoundsException(messages[3] + offset);
    }

    if (length > text.length)
    {
      throw new IndexOutOfBoundsException(messages[0] + length);
    }

    if (offset > length)
    {
      throw new IndexOutOfBoundsException(messages[1] + (length - offset));
    }

    String str = new String(text, offset, length - offset);
    try
    {
      float width =
        (float)(fontProgram.getStringWidth(str) * fontSize * scaleX) / 1000f;
      return new Rectangle2D.Float(0, -getAscent(), width, getHeight());
    }
    catch (Exception e)
    {
      throw new IndexOutOfBoundsException(messages[2]);
    }
  }

  /**
   * Gets the bounds of the iterated characters from beginIndex up to limit.
   */
  public Rectangle2D getStringBounds(CharacterIterator iterator,
    int beginIndex, int limit, Graphics g)
  {
    int startIndex = iterator.getBeginIndex();
    int endIndex = iterator.getEndIndex();

    if (beginIndex < startIndex)
    {
      throw new IndexOutOfBoundsException(messages[3] + beginIndex);
    }

    if (limit > endIndex)
    {
      throw new IndexOutOfBoundsException(messages[0] + limit);
    }

    if (beginIndex > limit)
    {
      throw new IndexOutOfBoundsException(messages[1] + (limit - beginIndex));
    }

    char[] text = new char[limit - beginIndex];

    int j = 0;
    iterator.setIndex(beginIndex);
    for (int i = 0; i < text.length; i++)
    {
      text[j++] = iterator.current();
      iterator.next();
    }

    return getStringBounds(text, 0, text.length, g);
  }

  /**
   * Gets the bounds of the string.
   */
  public Rectangle2D getStringBounds(String str, Graphics g)
  {
    //repackage as a char array
    char[] ca = str.toCharArray();
    return getStringBounds(ca, 0, ca.length, g);
  }

  /**
   * Gets the bounds of the portion of the string.
   */
  public Rectangle2D getStringBounds(String str, int beginIndex, int limit,
    Graphics g)
  {
    return getStringBounds(str.substring(beginIndex, limit), g);
  }

  /**
   * Gets all the widths.
   */
  public int[] getWidths()
  {
    if (widthCache == null)
    {
      widthCache = new int[256];
      for (char n = 0; n < 256; n++)
      {
        widthCache[n] = charWidth(n);
      }
    }

    return widthCache;
  }

  /**
   * Gets the width of the string.
   */
  public int stringWidth(String str)
  {
    try
    {
      double width = fontProgram.getStringWidth(str) * fontSize * scaleX;
      return (int)(width / 1000.0);
    }
    catch (Exception e)
    {
      Logger.reportError(messages[4], e.toString());
    }
    return str.length() * 10;
  }

  /**
   * The key the messages are encoded with.
   */
  private static final int[] KEYS = { 73, 48, 21, 71, 5 };

  /**
   * Messages used for logging and exceptions.
   */
  private static final String[] messages =
  {
    decrypt("".toCharArray(), KEYS),
    decrypt("".toCharArray(), KEYS),
    decrypt("".toCharArray(), KEYS),
    decrypt("".toCharArray(), KEYS),
    decrypt("".toCharArray(), KEYS)
  };

  private static String decrypt(char[] encrypted, int[] keys)
  {
    int keyLength = keys.length;
    for (int i = 0, len = encrypted.length; i < len; ++i)
    {
      encrypted[i] = (char)(encrypted[i] ^ keys[i % keyLength]);
    }

    return new String(encrypted)
      .intern();
  }
}
