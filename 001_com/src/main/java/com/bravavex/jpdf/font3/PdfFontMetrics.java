/*
 * Implements AWT FontMetrics for a FontBase font by scaling its metrics, which are in thousandths
 * of the font size, by the AWT font's size and its transform's scale factors. The constructor
 * computes ascent, descent, leading and maximum advance once. Character and string widths go
 * through the FontBase and its Encoding on each call, except the 256-entry table from getWidths,
 * which is filled once. Width failures are logged and replaced by 10 per character, while bounds
 * failures become IndexOutOfBoundsException.
 */
package com.bravavex.jpdf.font3;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

public final class PdfFontMetrics
  extends FontMetrics
{
  private FontBase pdfFont;
  private float fontSize;
  private double ascent;
  private double descent;
  private double leading;
  private double maxAdvance;
  private int[] widthCache;
  private double scaleX;
  private double scaleY;
  /**
   * Entry 0 is the log tag for width failures and entries 1 to 4 are prefixes of the bounds-check
   * exception messages.
   */
  private static final String[] message;
  
  // Unmasks the XOR-encoded message strings.
  static
  {
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[5];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 88;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 85;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    message = decoded;
  }
  
  public PdfFontMetrics(Font font, FontBase fontBase)
  {
    super(font);
    this.pdfFont = fontBase;
    this.fontSize = font.getSize2D();
    AffineTransform transform = font.getTransform();
    this.scaleX = transform.getScaleX();
    this.scaleY = transform.getScaleY();
    try
    {
      Annotation fontInfo = this.pdfFont.getFontInfo();
      // Example: a value of 800 at size 12 with scaleY 1 gives 800*12*1/1000 = 9.6. The descent
      // value is negated, so a value of -200 gives 2.4.
      this.ascent = (fontInfo.getAppearanceNormal().getValue() * this.fontSize * this.scaleY / 1000.0D);
      this.descent = (-(fontInfo.getColor().getValue() * this.fontSize * this.scaleY) / 1000.0D);
      this.leading = (fontInfo.getBorderWidth() * this.fontSize * this.scaleY / 1000.0D);
      this.maxAdvance = (fontInfo.getBorder().getWidth() * this.fontSize * this.scaleX / 1000.0D);
    }
    catch (Exception e)
    {
      // If the font info cannot be read, all four metrics stay 0 and the getters return 0.
      e.printStackTrace();
    }
  }
  
  public int getAscent()
  {
    // Adding 0.9999 before truncating rounds positive values up: 9.6 * 1.1 = 10.56 gives 11. Only
    // the ascent gets the extra 10 percent, which also enlarges getHeight and the bounds' top
    // edge.
    return (int)(0.9999D + this.ascent * 1.1D);
  }
  
  public int getDescent()
  {
    return (int)(0.9999D + this.descent);
  }
  
  public int getLeading()
  {
    return (int)(0.9999D + this.leading);
  }
  
  public int getMaxAdvance()
  {
    return (int)(0.9999D + this.maxAdvance);
  }
  
  public int[] getWidths()
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    int[] widths = this.widthCache;
    if (!opaque)
    {
      if (widths == null)
      {
        // Covers chars 0 to 255 only; the same array is returned on later calls, so a caller's
        // changes to it are seen by all callers.
        this.widthCache = new int[256];
        char ch = '\0';
        int checkBound;
        if (opaque) {
          checkBound = 0;
        } else {
          checkBound = 1;
        }
        for (;;)
        {
          if (checkBound != 0)
          {
            if (ch >= 256) {
              break;
            }
            checkBound = 0;
          }
          else
          {
            this.widthCache[ch] = charWidth(ch);
            ch++;
            checkBound = 1;
          }
        }
      }
      widths = this.widthCache;
    }
    return widths;
  }
  
  public int charWidth(char ch)
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    try
    {
      Encoding encoding = this.pdfFont.getEncoding();
      StringBuffer buffer = new StringBuffer(2);
      if (!opaque)
      {
        // One-byte encodings get only the low byte; otherwise the high then the low byte go in as
        // two chars, e.g. 0x4E2D becomes 0x4E, 0x2D. Only the first decoded code is measured.
        if (encoding.getBytesPerCode() == 1)
        {
          buffer.append((char)(ch & 0xFF));
          if (opaque)
          {
            buffer.append((byte)(ch >> 8 & 0xFF));
            buffer.append((byte)(ch & 0xFF));
          }
        }
        else
        {
          buffer.append((char)(ch >> 8 & 0xFF));
          buffer.append((char)(ch & 0xFF));
        }
      }
      else
      {
        buffer.append((byte)(ch & 0xFF));
      }
      CodeBuffer codes = new CodeBuffer(1);
      encoding.decode(codes, buffer, 0);
      // Widths are truncated, unlike the vertical metrics: 556 at size 12 gives 6.672, returned as
      // 6.
      int width = (int)(this.pdfFont.getCharWidth(codes.charAt(0)) * this.fontSize * this.scaleX / 1000.0D);
      return width;
    }
    catch (Exception e)
    {
      DebugLog.info(message[0], e.toString());
      return 10;
    }
  }
  
  public int stringWidth(String text)
  {
    try
    {
      // Measures the string in one call, so it can exceed the sum of charWidth results, which
      // truncate each character.
      int width = (int)(this.pdfFont.stringWidth(text) * this.fontSize * this.scaleX / 1000.0D);
      return width;
    }
    catch (Exception e)
    {
      DebugLog.info(message[0], e.toString());
      return text.length() * 10;
    }
  }
  
  public Rectangle2D getStringBounds(String text, Graphics graphics)
  {
    char[] chars = text.toCharArray();
    return getStringBounds(chars, 0, chars.length, graphics);
  }
  
  public Rectangle2D getStringBounds(String text, int beginIndex, int limit, Graphics graphics)
  {
    return getStringBounds(text.substring(beginIndex, limit), graphics);
  }
  
  public Rectangle2D getStringBounds(char[] chars, int beginIndex, int limit, Graphics graphics)
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    int left = beginIndex;
    if (!opaque)
    {
      // Checks beginIndex >= 0, then limit <= chars.length, then beginIndex <= limit, each with
      // its own message prefix.
      if (left < 0) {
        throw new IndexOutOfBoundsException(message[2] + beginIndex);
      }
      left = limit;
    }
    int right = chars.length;
    if (!opaque)
    {
      if (left > right) {
        throw new IndexOutOfBoundsException(message[1] + limit);
      }
      left = beginIndex;
      right = limit;
    }
    if (left > right) {
      throw new IndexOutOfBoundsException(message[4] + (limit - beginIndex));
    }
    String text = new String(chars, beginIndex, limit - beginIndex);
    try
    {
      float scaled = (float)(this.pdfFont.stringWidth(text) * this.fontSize * this.scaleX);
      float width = scaled / 1000.0F;
      // The box starts at the baseline minus the ascent and spans getHeight(), which includes
      // leading; its width is not truncated.
      return new Rectangle2D.Float(0.0F, -getAscent(), width, getHeight());
    }
    catch (Exception e)
    {
      throw new IndexOutOfBoundsException(message[3]);
    }
  }
  
  public Rectangle2D getStringBounds(CharacterIterator iterator, int beginIndex, int limit, Graphics graphics)
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    int begin = iterator.getBeginIndex();
    int end = iterator.getEndIndex();
    int left = beginIndex;
    int right = begin;
    // Same three checks as the array overload, but against the iterator's own begin and end
    // indexes.
    if (!opaque)
    {
      if (left < right) {
        throw new IndexOutOfBoundsException(message[2] + beginIndex);
      }
      left = limit;
      right = end;
    }
    if (!opaque)
    {
      if (left > right) {
        throw new IndexOutOfBoundsException(message[1] + limit);
      }
      left = beginIndex;
      right = limit;
    }
    if (!opaque)
    {
      if (left > right) {
        throw new IndexOutOfBoundsException(message[4] + (limit - beginIndex));
      }
      left = limit;
      right = beginIndex;
    }
    char[] chars = new char[left - right];
    // Moves the caller's iterator, which is left at limit after the copy.
    iterator.setIndex(beginIndex);
    int pos = 0;
    int checkBound;
    if (opaque) {
      checkBound = 0;
    } else {
      checkBound = 1;
    }
    for (;;)
    {
      if (checkBound != 0)
      {
        if (pos >= chars.length) {
          return getStringBounds(chars, 0, chars.length, graphics);
        }
        checkBound = 0;
        continue;
      }
      chars[pos] = iterator.current();
      iterator.next();
      pos++;
      checkBound = 1;
    }
  }
  
  public Rectangle2D getMaxCharBounds(Graphics graphics)
  {
    // Bounds of an empty string: zero width with the full line height, not the widest glyph's box.
    return getStringBounds("", graphics);
  }
}
