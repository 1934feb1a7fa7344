package com.bravavex.jpdf.font;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.font2.FontData;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A {@link PdfFont} drawn with a system font (java.awt): used for fonts without an embedded
 * program, see {@link FontLoader}. Glyph codes are characters; a character the system font lacks
 * is looked up in the private use range U+F000 (symbol fonts). Outlines are in text space at the
 * font size, y up.
 */
public class SystemFont extends PdfFont {

    /**
     * Identity transform with antialiasing and fractional metrics on, so advances are not rounded
     * to whole pixels.
     */
    private static final FontRenderContext CONTEXT = new FontRenderContext(new AffineTransform(), true, true);

    /** The system font at size 1. */
    private final Font base;

    /**
     * Derived lazily from base on first use; see sized().
     */
    private Font sized;

    public SystemFont(Font base, Map attributes) {
        super(attributes);
        this.base = base;
    }

    protected Font createFromAttributes(Map attributes) {
        Object font = attributes.get(TextAttribute.FONT);
        return new SystemFont(font instanceof SystemFont ? ((SystemFont) font).base : base, attributes);
    }

    private synchronized Font sized() {
        // Synchronized, so concurrent callers get the same derived font instead of each deriving
        // their own.
        if (sized == null)
            sized = base.deriveFont(getSize2D());
        return sized;
    }

    private GlyphVector glyph(int code) {
        char c = (char) code;
        Font font = sized();
        // Codes above 0xFFFF are truncated by the char cast. Code 0x41 missing from the font is
        // tried as U+F041; if that is missing too, the original character is drawn.
        if (!font.canDisplay(c) && font.canDisplay((char) (0xF000 | (c & 0xFF))))
            c = (char) (0xF000 | (c & 0xFF));
        return font.createGlyphVector(CONTEXT, new char[] { c });
    }

    protected Pair loadGlyph(int gc) {
        GlyphVector vector = glyph(gc);
        GeneralPath path = new GeneralPath(vector.getGlyphOutline(0));
        // AWT outlines are y-down; this flips them to y-up.
        path.transform(AffineTransform.getScaleInstance(1, -1));
        Rectangle2D bounds = path.getBounds2D();
        float advance = vector.getGlyphMetrics(0).getAdvance();
        // The bounds are widened to start at x 0 or at the ink, whichever is further left, and to
        // end at the advance. For example, ink at x 1..8 with advance 10 gives 0..10, and ink at
        // -2..8 gives -2..10.
        double minX = Math.min(0, bounds.getMinX());
        bounds.setRect(minX, bounds.getMinY(), advance - minX, bounds.getHeight());
        return new Pair(path, bounds);
    }

    float getGlyphAdvance(int glyphCode) {
        return glyph(glyphCode).getGlyphMetrics(0).getAdvance();
    }

    private LineMetrics metrics() {
        // Line metrics are measured on "X" at the sized font, so they scale with the font size.
        return sized().getLineMetrics("X", CONTEXT);
    }

    float getAscent() {
        return metrics().getAscent();
    }

    float getDescent() {
        return metrics().getDescent();
    }

    float getLeading() {
        return metrics().getLeading();
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontSource getFontSource() {
        return new FontDataSource(new SystemData());
    }

    /** The glyphs of the system font by character, for the glyph table viewer. */
    private final class SystemData implements FontData {

        public Pair getGlyph(int code) {
            return loadGlyph(code);
        }

        public String getName() {
            return base.getFontName();
        }

        public int getGlyphCount() {
            // The glyph table lists every 16-bit code; containsCode marks the ones the base font
            // can display.
            return 0x10000;
        }

        public AffineTransform getTransform() {
            return new AffineTransform();
        }

        public boolean containsCode(int code) {
            return base.canDisplay((char) code);
        }

        public String getCodeHex(int index) {
            // Unpadded lowercase hex: 65 gives "41" and 255 gives "ff".
            return Integer.toHexString(index);
        }
    }
}
