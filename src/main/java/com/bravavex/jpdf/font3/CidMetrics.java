package com.bravavex.jpdf.font3;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font.truetype.FontProgram;
import com.bravavex.jpdf.font2.FontData;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * An embedded TrueType font: a java.awt.Font drawn from the glyph outlines of a parsed
 * TrueType {@link FontProgram}, given as the FONT attribute. Glyphs are addressed by glyph index.
 */
public class CidMetrics extends GlyphCachingFont {

    private final FontProgram program;
    private final FontData fontData;

    /**
     * The FONT attribute is either a CidMetrics, whose program is shared so derived fonts reuse
     * one parsed program, or the FontProgram itself.
     */
    public CidMetrics(Map attributes) {
        super(attributes);
        Object font = attributes.get(TextAttribute.FONT);
        if (font instanceof CidMetrics)
            program = ((CidMetrics) font).program;
        else
            program = (FontProgram) font;
        fontData = new ProgramData();
    }

    /** The outline (font units, y up) and the advance box of a glyph. */
    protected Pair createGlyph(int gid) {
        GeneralPath path = program.getGlyphOutline(gid);
        float advance = program.getAdvance(gid);
        Rectangle2D bounds = path.getBounds2D();
        // The box runs from 0, or further left if the outline does, to the advance: minX -20 with
        // advance 500 gives x -20, width 520.
        double minX = Math.min(0, bounds.getMinX());
        bounds.setRect(minX, bounds.getMinY(), advance - minX, bounds.getHeight());
        return new Pair(path, bounds);
    }

    protected Font deriveFromAttributes(Map map) {
        return new CidMetrics(map);
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public Encoding getProgram() {
        return program.getEncoding();
    }

    public FontData getFontData() {
        return fontData;
    }

    /**
     * Whether the cmap of the program maps character codes directly, i.e. it is not a symbol
     * cmap that keeps its glyphs in the private use range U+F000-U+F0FF.
     */
    public boolean isStandard() {
        // A null value means the cmap has not been scanned yet; the first call scans it once and
        // caches the answer.
        if (standard == null) {
            boolean symbolic = false;
            // The scan stops at the first mapped code from U+F020 to U+F0FF.
            for (int code = 0xf020; code <= 0xf0ff && !symbolic; code++)
                symbolic = program.getGlyphIndex(code) != 0;
            standard = Boolean.valueOf(!symbolic);
        }
        return standard.booleanValue();
    }

    /** The glyph index the cmap of the program gives a character code (0 when unmapped). */
    public int getGlyphWidth(int code) {
        return program.getGlyphIndex(code);
    }

    private Boolean standard;

    float glyphAdvance(int gid) {
        return program.getAdvance(gid) * unit();
    }

    float getAscent() {
        return program.getAscent() * unit();
    }

    float getDescent() {
        // Negated so that a descent given below the baseline as a negative y comes out positive.
        return -program.getDescent() * unit();
    }

    float getLeading() {
        return program.getLineGap() * unit();
    }

    /** Text space units per font unit at this font's size. */
    private float unit() {
        int unitsPerEm = program.getUnitsPerEm();
        // A units-per-em of 0 or less falls back to 1000. At size 12 with 2048 units per em, an
        // advance of 1024 units gives 6.
        return getSize2D() / (unitsPerEm > 0 ? unitsPerEm : 1000);
    }

    /** The glyphs of the program for the glyph table viewer. */
    private final class ProgramData implements FontData {

        public Pair getGlyph(int code) {
            // The code goes through the cmap first, so an unmapped code draws glyph 0.
            return createGlyph(program.getGlyphIndex(code));
        }

        public String getName() {
            return program.getName(6);
        }

        public int getGlyphCount() {
            return program.getGlyphCount();
        }

        public AffineTransform getTransform() {
            int unitsPerEm = program.getUnitsPerEm();
            double scale = 1.0 / (unitsPerEm > 0 ? unitsPerEm : 1000);
            // The same 1000 fallback applies here, and y is negated to turn the y-up outlines into
            // y-down space.
            return new AffineTransform(scale, 0, 0, -scale, 0, 0);
        }

        public boolean containsCode(int code) {
            return program.hasGlyph(code);
        }

        public String getCodeHex(int index) {
            // The index itself is shown in hex, not mapped through the cmap: 255 gives "ff".
            return Integer.toHexString(index);
        }
    }
}
