/*
 * Builds and caches glyph outlines for a font whose character codes are listed in a parallel
 * array. On a cache miss, getGlyph calls getAdvance, which maps the code to an array position,
 * picks a sub-font glyph table and decodes that position's data with GlyphDecoder into a path.
 * fitBoundsToWidth then sizes the glyph's bounds. Name, style and transform queries go to the
 * descriptor.
 */
package com.bravavex.jpdf.cff;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font2.FontData;
import com.bravavex.jpdf.util.GlyphCache;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class GlyphRenderer extends com.bravavex.jpdf.font.cff.FontProgram implements FontData {
  private Encoding font;
  /**
   * Positions in this array are the indexes used for subrData and fontIndex.
   */
  private int[] codes;
  private FontDescriptor descriptor;
  private GlyphCache glyphCache = new GlyphCache();
  private byte[][] subrData;
  private FontDescriptor[] subFonts;
  /**
   * Maps a code's position to an entry of subFonts; when null, subFonts[0] serves every code.
   */
  private int[] fontIndex;
  private int offset;
  private byte[][] charStrings;
  private AffineTransform cachedTransform = null;

  protected GlyphRenderer(int[] codes, Encoding font, byte[][] charStrings,
      FontDescriptor descriptor, byte[][] subrData,
      FontDescriptor[] subFonts, int fontIndex[]) {
    this.font = font;
    this.charStrings = charStrings;
    this.descriptor = descriptor;
    this.codes = codes;
    this.subrData = subrData;
    this.subFonts = subFonts;
    this.fontIndex = fontIndex;

    offset = 0;
    if (getFormatType() == 1)
      return;

    // the index offset depends on the number of entries
    if (this.charStrings == null)
      return;
    // These thresholds and offsets match the CFF subroutine bias: for example, 500 entries give
    // 107, so getGlyphBytes(-107) reads entry 0.
    if (charStrings.length < 1240)
      offset = 107;
    else if (charStrings.length < 33900)
      offset = 1131;
    else
      offset = 32768;
  }

  /**
   * Return the glyph for a given character
   */
  public Pair getGlyph(int code) throws FontFormatException {
    Pair p = (Pair) glyphCache.get(code);
    if (p == null) {
      // get the outline
      GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
      float advance = getAdvance(code, path, 0, 0);
      Rectangle2D bounds = fitBoundsToWidth(path, advance);
      p = new Pair(path, bounds);
      glyphCache.put(code, p);
    }
    return p;
  }

  public float getAdvance(int code, GeneralPath path,
      float xPos, float yPos) throws FontFormatException {
    int index;
    // Unlisted codes fall back to code 0, and indexOfCode then returns position 0 if code 0 is
    // unlisted too.
    if (containsCode(code) == false)
      code = 0;
    index = indexOfCode(code);

    GlyphTable table;
    if (fontIndex != null) {
      table = subFonts[fontIndex[index]].getGlyphTable();
    } else {
      table = subFonts[0].getGlyphTable();
    }
    byte[][] chars = table.getCharStrings();

    // render the glyph
    GlyphDecoder g = new GlyphDecoder(subrData[index], this, chars);
    float lsb = g.render(path, xPos, yPos);
    g.close();
    // A negative-infinity result is replaced by the table's default width, and the table's nominal
    // width is not added.
    if (lsb == Float.NEGATIVE_INFINITY)
      return table.getDefaultWidth();

    if (table != null)
      lsb += table.getWidth();

    return lsb;
  }

  public Rectangle2D fitBoundsToWidth(GeneralPath path, float width)
      throws FontFormatException {
    if (width != 0) {
      Rectangle2D bounds = path.getBounds2D();
      double minX = 0;
      // only a negative left edge is kept
      if (bounds.getMinX() < 0)
        minX = bounds.getMinX();
      double minY = bounds.getMinY();
      double maxX = minX + width;
      double maxY = bounds.getMaxY();
      bounds.setRect(minX, minY, maxX - minX, maxY - minY);
      return bounds;

    } else {
      // Zero width yields the shared empty bounds whatever the path holds.
      return FontData.EMPTY_BOUNDS;
    }
  }

  public Encoding getFont() {
    return font;
  }

  public String getName() {
    return descriptor.getName();
  }

  public String getFamilyName() {
    return descriptor.getFamilyName();
  }

  public boolean isFixedPitch() {
    return descriptor.isFixedPitch();
  }

  public float getItalicAngle() {
    return descriptor.getItalicAngle();
  }

  public String toString() {
    return descriptor.toString();
  }

  public int getFormatType() {
    return descriptor.getFormatType();
  }

  public Rectangle2D getBounds() {
    return descriptor.getBounds();
  }

  public int getGlyphCount() {
    return codes.length;
  }

  public boolean containsCode(int code) {
    // the replacement character is never mapped
    if (code == 65533)
      return false;
    for (int i = 0; i < codes.length; i++)
      if (code == codes[i])
        return true;
    return false;
  }

  private int indexOfCode(int code) {
    if (code == 65533)
      return 0;
    for (int i = 0; i < codes.length; i++)
      if (code == codes[i])
        return i;
    return 0;
  }

  public AffineTransform getTransform() {
    if (cachedTransform == null) {
      // flip the y-axis, then apply the font transform
      AffineTransform fontTransform = descriptor.getTransform();
      AffineTransform flip = AffineTransform.getScaleInstance(1, -1);
      // concatenate multiplies on the right, so a point goes through the font transform before the
      // y-flip.
      flip.concatenate(fontTransform);
      cachedTransform = flip;
    }
    // Returns a copy so that callers who modify the result leave the cached matrix unchanged.
    return new AffineTransform(cachedTransform);
  }

  public int getWeight() {
    return 0;
  }

  public int getStyle() {
    return 0;
  }

  byte[] getGlyphBytes(int code) {
    // There is no range check, so a code below -offset or past the end throws
    // ArrayIndexOutOfBoundsException.
    return charStrings[code + offset];
  }

  public String getCodeHex(int code) {
    // The argument is an index into codes, not a character code; for example, index 2 with
    // codes[2]=65 gives "41".
    return Integer.toHexString(codes[code]);
  }
}
